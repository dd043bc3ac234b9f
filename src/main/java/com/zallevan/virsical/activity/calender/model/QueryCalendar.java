package com.zallevan.virsical.activity.calender.model;

/**
 * 日历查询条件：起始时间和读取天数（由 ObjectToMap 按 getter 转为请求参数）
 */
public class QueryCalendar {
    private long startTime;
    private int length;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
