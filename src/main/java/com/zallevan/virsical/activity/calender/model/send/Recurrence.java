package com.zallevan.virsical.activity.calender.model.send;

import java.io.Serializable;

/**
 * 日程重复规则。type: 0 不重复，1 天，2 周，3 月，4 年；rangeType: 1 永不结束，2 到 endDate 结束；
 * daysOfWeek 形如 "1,3,5"（1 为周日）；month 从 0 开始
 */
public class Recurrence implements Serializable {
    private int type;
    private int recurrenceInterval;
    private long startDate;
    private long endDate;
    private int rangeType;
    private String daysOfWeek;
    private int dayOfMonth;
    private int month;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRecurrenceInterval() {
        return recurrenceInterval;
    }

    public void setRecurrenceInterval(int recurrenceInterval) {
        this.recurrenceInterval = recurrenceInterval;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getRangeType() {
        return rangeType;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    public String getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(String daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
