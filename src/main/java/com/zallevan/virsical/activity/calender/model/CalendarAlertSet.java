/*
 * Serializable record of one arranged reminder with the same set of fields as CalendarAlert but
 * different types: primitives instead of boxed values, and alertTime as a String rather than an
 * int. Values are stored as given and read back unchanged.
 */
package com.zallevan.virsical.activity.calender.model;

import java.io.Serializable;

/**
 * 安排提醒实体类
 *
 */
public class CalendarAlertSet implements Serializable {
    /**
     * Primitive fields start at 0 when unset, so a 0 id or time cannot be told apart from a value
     * that was never set.
     */
    private int id;
    private int alertType;//提醒类型
    /**
     * Held as text; nothing here parses it into a number.
     */
    private String alertTime;//提醒时间
    private int alertUnit;//提醒时间单位
    private long relTime;//预设的提醒时间
    private String calInfo;//日程说明
    private long startTime;//日程时间
    private String calCreater;//日程创建者

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    public int getAlertUnit() {
        return alertUnit;
    }

    public void setAlertUnit(int alertUnit) {
        this.alertUnit = alertUnit;
    }

    public long getRelTime() {
        return relTime;
    }

    public void setRelTime(long relTime) {
        this.relTime = relTime;
    }

    public String getCalInfo() {
        return calInfo;
    }

    public void setCalInfo(String calInfo) {
        this.calInfo = calInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getCalCreater() {
        return calCreater;
    }

    public void setCalCreater(String calCreater) {
        this.calCreater = calCreater;
    }

}
