package com.zallevan.virsical.activity.calender.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 周视图中的一天及其日程
 */
public class WeekDate {
    private Calendar calendar;
    private String dateString;
    private boolean today;
    private String weekDayString;
    private List<CalendarRecord> calendarRecords = new ArrayList<>();

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public String getWeekDayString() {
        return weekDayString;
    }

    public void setWeekDayString(String weekDayString) {
        this.weekDayString = weekDayString;
    }

    public List<CalendarRecord> getCalendarRecords() {
        return calendarRecords;
    }
}
