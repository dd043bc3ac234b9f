/*
 * Result of creating a schedule: the BaseResult fields plus the new entry's id and a
 * ScheduleResObj, each set and read directly.
 */
package com.zallevan.virsical.activity.calender.model;

import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.ScheduleResObj;

import java.io.Serializable;

/**
 * 创建日程返回的信息
 * 
 */
public class CreateSchedulResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = -5153546842004802738L;

	/**
     * 创建的日程id
     */
	private int calendarInfoId;
	/**
	 * resObj starts null and stays so until setResObj is called.
	 */
	private ScheduleResObj resObj;

	public int getCalendarInfoId() {
		return calendarInfoId;
	}

	public void setCalendarInfoId(int calendarInfoId) {
		this.calendarInfoId = calendarInfoId;
	}

	public ScheduleResObj getResObj() {
		return resObj;
	}

	public void setResObj(ScheduleResObj resObj) {
		this.resObj = resObj;
	}

}
