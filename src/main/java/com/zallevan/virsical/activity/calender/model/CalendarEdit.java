/*
 * Holds a single int schedule id, 0 until set.
 */
package com.zallevan.virsical.activity.calender.model;

public class CalendarEdit {

    private int calId;// 日程id

    public int getCalId() {
        return calId;
    }

    public void setCalId(int calId) {
        this.calId = calId;
    }
}
