package com.zallevan.virsical.activity.calender.model;

/**
 * 按时间段查询日程
 */
public class SearchCalendarByTime {
    private long startTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
