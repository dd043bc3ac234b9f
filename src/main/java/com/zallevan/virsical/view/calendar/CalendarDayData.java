/*
 * Base for one day's page data; its day lets a page match a clicked date to its record.
 */
package com.zallevan.virsical.view.calendar;

import java.util.Calendar;

public abstract class CalendarDayData {

    /**
     * 返回日历数据的日期
     *
     * @return
     */
    public abstract Calendar getDay();

    /**
     * 设置日历数据的日期
     *
     * @param day
     */
    public abstract void setDay(Calendar day);

}
