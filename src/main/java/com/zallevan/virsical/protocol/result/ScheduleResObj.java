/*
 * Serializable pair of a CalenderQuery and an int id; the id is 0 until set, and serializing
 * succeeds only if the stored CalenderQuery is Serializable or null.
 */
package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

public class ScheduleResObj implements Serializable {

	private CalenderQuery calendarInfo;
	private int calendarInfoId;

	public CalenderQuery getCalendarInfo() {
		return calendarInfo;
	}

	public void setCalendarInfo(CalenderQuery calendarInfo) {
		this.calendarInfo = calendarInfo;
	}

	public int getCalendarInfoId() {
		return calendarInfoId;
	}

	public void setCalendarInfoId(int calendarInfoId) {
		this.calendarInfoId = calendarInfoId;
	}
}
