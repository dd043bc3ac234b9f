/*
 * Serializable repeat rule: a repeat type, an interval count, an end type, and an end time and
 * repeat count kept as strings. Values are stored and returned unchanged; nothing here parses the
 * strings.
 */
package com.zallevan.virsical.activity.calender.model;

import java.io.Serializable;

public class CalendarMonthRepeat implements Serializable {

    /**
     * Serialization checks this per class, so sharing the number with CalendarWeekRepeat does not
     * link the two classes.
     */
    private static final long serialVersionUID = 235236150783844506L;

    private int repeatType;
    private int repetition;//每几天、每几周、几月、几年
    private int endType;
    /**
     * Starts as the literal "nov" rather than null, so a new instance returns that text until a
     * setter replaces it.
     */
    private String repeateTime="nov";
    private String calEndTimeR;//结束时间
    private String calEndTimeRe;//重复次数

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getRepetition() {
        return repetition;
    }

    public void setRepetition(int repetition) {
        this.repetition = repetition;
    }

    public int getEndType() {
        return endType;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    public String getCalEndTimeRe() {
        return calEndTimeRe;
    }

    public void setCalEndTimeRe(String calEndTimeRe) {
        this.calEndTimeRe = calEndTimeRe;
    }

    public String getCalEndTimeR() {
        return calEndTimeR;
    }

    public void setCalEndTimeR(String calEndTimeR) {
        this.calEndTimeR = calEndTimeR;
    }

    public String getRepeateTime() {
        return repeateTime;
    }

    public void setRepeateTime(String repeateTime) {
        this.repeateTime = repeateTime;
    }
}
