/*
 * Serializable weekly repeat rule with the same shape as CalendarMonthRepeat, except that the
 * repeated days are a List<Integer> and repeatType starts at 4 instead of 0. The end time and
 * repeat count stay as unparsed strings.
 */
package com.zallevan.virsical.activity.calender.model;

import java.io.Serializable;
import java.util.List;

public class CalendarWeekRepeat implements Serializable {

    private static final long serialVersionUID = 235236150783844506L;

    private int repeatType = 4;
    private int repetition;//每几天、每几周、几月、几年
    private int endType;
    /**
     * Null until set; the setter keeps the caller's list itself, so later changes to that list
     * show through the getter.
     */
    private List<Integer> repeateTime;//每周重复几天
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

    public List<Integer> getRepeateTime() {
        return repeateTime;
    }

    public void setRepeateTime(List<Integer> repeateTime) {
        this.repeateTime = repeateTime;
    }
}
