/*
 * Serializable value object for one reminder option: an absolute alert time as a long, an id, an
 * offset amount with a separate int for its kind, and a checked flag. The constructor sets all
 * five fields at once, and each setter replaces one of them afterwards; no value is checked or
 * converted.
 */
package com.zallevan.virsical.activity.calender.model;

import java.io.Serializable;

public class AlertTime implements Serializable {
    private long alertTime;

    private int alertId;

    /**
     * Stored exactly as passed, with no range check against the choices listed here.
     */
    private int beforeTime;   //0分钟|5分钟|15分钟|30分钟|1小时|2小时

    private int typeOfBeforeTime;		

    private boolean isChecked;

    public AlertTime(long alertTime, int alertId, int beforeTime, int typeOfBeforeTime,
                     boolean isChecked) {
        super();
        this.alertTime = alertTime;
        this.alertId = alertId;
        this.beforeTime = beforeTime;
        this.typeOfBeforeTime = typeOfBeforeTime;
        this.isChecked = isChecked;
    }

    public long getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(long alertTime) {
        this.alertTime = alertTime;
    }

    public int getAlertId() {
        return alertId;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public int getBeforeTime() {
        return beforeTime;
    }

    public void setBeforeTime(int beforeTime) {
        this.beforeTime = beforeTime;
    }

    public int getTypeOfBeforeTime() {
        return typeOfBeforeTime;
    }

    public void setTypeOfBeforeTime(int typeOfBeforeTime) {
        this.typeOfBeforeTime = typeOfBeforeTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Named setChecked and isChecked rather than after the field, following the JavaBeans naming
     * for boolean properties.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

}
