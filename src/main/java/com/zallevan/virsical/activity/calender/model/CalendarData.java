/*
 * Builds lists of WeekDate entries, either seven consecutive days next to a reference Calendar or
 * one entry per distinct day among CalendarRecord objects. Each entry gets its own Calendar, an
 * "MM-dd" string in the default locale, a weekday label from the cycleWeek string array and a
 * false today flag; only getCurrentWeekDates then marks its first entry as today.
 */
package com.zallevan.virsical.activity.calender.model;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarData {

    private static final String CALENDAR_DATE_FORMAT = "MM-dd";

    /**
     * Steps back one day and then takes the seven days after it, so the list starts today: on a
     * Wednesday it runs Wednesday to Tuesday, keeping the current time of day rather than
     * midnight.
     */
    public static List<WeekDate> getCurrentWeekDates() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        List<WeekDate> list = getNextWeekDates(calendar);
        list.get(0).setToday(true);
        return list;
    }

    /**
     * 获取上一周的时间
     */
    public static List<WeekDate> getPrevWeekDates(Calendar cal) {
        if (cal == null) {
            return null;
        }
        List<WeekDate> result = new ArrayList<>();
        // Offsets -7 to -1 give the seven days before cal, oldest first, without cal's own day; a
        // null cal returns null.
        for (int i = -7; i <= -1; i++) {
            Calendar calendar = Calendar.getInstance();
            // Copying the millis into a fresh Calendar leaves cal unchanged and gives each
            // WeekDate its own instance.
            calendar.setTimeInMillis(cal.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, i);
            WeekDate weekDate = new WeekDate();
            weekDate.setCalendar(calendar);
            weekDate.setDateString(getDateStr(calendar));
            weekDate.setToday(false);
            weekDate.setWeekDayString(getWeekDayStr(calendar));
            result.add(weekDate);
        }
        return result;
    }

    /**
     * 获得下周七天时间
     */
    public static List<WeekDate> getNextWeekDates(Calendar cal) {
        if (cal == null) {
            return null;
        }
        List<WeekDate> result = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cal.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, i);
            WeekDate weekDate = new WeekDate();
            weekDate.setCalendar(calendar);
            weekDate.setDateString(getDateStr(calendar));
            weekDate.setToday(false);
            weekDate.setWeekDayString(getWeekDayStr(calendar));
            result.add(weekDate);
        }
        return result;
    }


    /**
     * 根据日期获取星期几 周日为1周六为7
     */

    private static String getWeekDayStr(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 yields indexes 0 to
        // 6; the array needs seven entries starting with Sunday.
        return BaseApplication.getContext().getResources().getStringArray(R.array.cycleWeek)[calendar
                .get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 获取日期字符串
     */
    private static String getDateStr(Calendar calendar) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the pattern has no
        // year, so the same day in two years prints alike.
        SimpleDateFormat sdf = new SimpleDateFormat(CALENDAR_DATE_FORMAT, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * 根据日程列表生成周日期列表
     */
    public static List<WeekDate> getDatesByCalRecords(List<CalendarRecord> calendars) {
        List<WeekDate> weekDates = new ArrayList<>();
        WeekDate weekDate;
        boolean exist;
        for (CalendarRecord calendar1 : calendars) {
            Calendar calendar = Calendar.getInstance();
            // Records are grouped by the value TimeUtil.getDayStart returns for their start time,
            // and Calendar.equals compares millis and calendar settings. Entries follow the order
            // in which each day first appears in the input, not sorted by date.
            calendar.setTimeInMillis(TimeUtil.getDayStart(calendar1.getStartTime()));
            exist = false;
            for (WeekDate date : weekDates) {
                if (date.getCalendar().equals(calendar)) {
                    exist = true;
                    date.getCalendarRecords().add(calendar1);
                    break;
                }
            }
            if (!exist) {
                weekDate = new WeekDate();
                weekDate.setCalendar(calendar);
                weekDate.setDateString(getDateStr(calendar));
                weekDate.setToday(false);
                weekDate.setWeekDayString(getWeekDayStr(calendar));
                weekDate.getCalendarRecords().add(calendar1);
                weekDates.add(weekDate);
            }
        }
        return weekDates;
    }
}
