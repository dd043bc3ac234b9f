/*
 * Groups one search response: a to-do count plus two lists, recurrence deletion details and
 * schedule entries, both created empty. The count is stored separately and is not derived from
 * either list's size.
 */
package com.zallevan.virsical.activity.calender.model.Result;

import com.zallevan.virsical.protocol.result.CalenderQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalenderSearch implements Serializable {

	/**
     * 待办个数
     */
	private int todoCount;

	/**
     * 重复列表删除明细
     */
	private List<RecurrenceDelInfo> recurrenceDelInfo = new ArrayList<RecurrenceDelInfo>();

	/**
     * 日程列表
     */
	private List<CalenderQuery> scheduleInfo = new ArrayList<CalenderQuery>();

	public int getTodoCount() {
		return todoCount;
	}

	public void setTodoCount(int todoCount) {
		this.todoCount = todoCount;
	}

	public List<RecurrenceDelInfo> getRecurrenceDelInfo() {
		return recurrenceDelInfo;
	}

	public void setRecurrenceDelInfo(List<RecurrenceDelInfo> recurrenceDelInfo) {
		this.recurrenceDelInfo = recurrenceDelInfo;
	}

	/**
	 * Returns the live list, so a caller adding entries changes this object directly.
	 */
	public List<CalenderQuery> getScheduleInfo() {
		return scheduleInfo;
	}

	public void setScheduleInfo(List<CalenderQuery> scheduleInfo) {
		this.scheduleInfo = scheduleInfo;
	}

}
