/*
 * Serializable record of one schedule reminder: an id, the type, amount and unit of the alert, a
 * preset reminder time, the schedule's start time, creator and description. It only stores values;
 * each getter returns what its setter last received.
 */
package com.zallevan.virsical.activity.calender.model;

import java.io.Serializable;

public class CalendarAlert implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the fields stay compatible;
     * getSerialVersionUID returns it.
     */
    private static final long serialVersionUID = 6799624053251490948L;

    public Long getId() {
        return id;
    }

    public CalendarAlert() {
        super();
    }

    /**
     * All fields except alertTime are boxed, so they are null until set; alertTime is a primitive
     * int and starts at 0.
     */
    private Long id;
    private Integer alertType;//提醒类型
    private int alertTime;//提醒时间
    private Long alertUnit;//提醒时间单位
    private String calCreater;//日程创建者
    private String calInfo;//日程说明
    private Long relTime;//预设的提醒时间
    private Long startTime;//日程时间

    public Integer getAlertType() {
        return alertType;
    }

    public void setAlertType(Integer alertType) {
        this.alertType = alertType;
    }

    public int getAlertTime() {
        return alertTime;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public void setAlertTime(int alertTime) {
        this.alertTime = alertTime;
    }

    public Long getAlertUnit() {
        return alertUnit;
    }

    public void setAlertUnit(Long alertUnit) {
        this.alertUnit = alertUnit;
    }


    public void setRelTime(Long relTime) {
        this.relTime = relTime;
    }

    public Long getRelTime() {
        return relTime;
    }

    public void setCalCreater(String calCreater) {
        this.calCreater = calCreater;
    }

    public String getCalCreater() {
        return calCreater;
    }

    public String getCalInfo() {
        return calInfo;
    }

    public void setCalInfo(String calInfo) {
        this.calInfo = calInfo;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
