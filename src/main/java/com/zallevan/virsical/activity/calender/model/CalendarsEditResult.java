/*
 * Extends BaseResult with an edited schedule as a CalendarRecord, null until set, and an int
 * calendarInfoId that is 0 until set; both are stored and returned unchanged.
 */
package com.zallevan.virsical.activity.calender.model;

import com.zallevan.virsical.protocol.result.BaseResult;

public class CalendarsEditResult extends BaseResult {
    private CalendarRecord calendarInfo; // 日程

    private int calendarInfoId;

    public CalendarRecord getCalendarInfo() {
        return calendarInfo;
    }

    public void setCalendarInfo(CalendarRecord calendarInfo) {
        this.calendarInfo = calendarInfo;
    }

    public int getCalendarInfoId() {
        return calendarInfoId;
    }

    public void setCalendarInfoId(int calendarInfoId) {
        this.calendarInfoId = calendarInfoId;
    }

}
