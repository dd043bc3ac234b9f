/*
 * Holds one alert's settings as a serializable value object: a long time value, an integer id, a
 * before-time amount with an integer type code, a text and a checked flag. Each field is private
 * and is read and written through its paired getter and setter.
 */
package com.zallevan.virsical.protocol.send;

import java.io.Serializable;

public class Alert implements Serializable {

    private long alertTime;
    private int alertId;
    private int beforeTime;
    private int typeOfBeforeTime;
    private String alertStr;
    private boolean isChecked;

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

    public String getAlertStr() {
        return alertStr;
    }

    public void setAlertStr(String alertStr) {
        this.alertStr = alertStr;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Leaves every field at its Java default (0, null or false), so callers fill the object
     * through the setters.
     */
    public Alert() {

    }

    /**
     * Sets four of the six fields. alertId stays 0 and alertStr stays null until their setters are
     * called.
     */
    public Alert(long alertTime, int beforeTime, int typeOfBeforeTime, boolean isChecked) {
        this.alertTime = alertTime;
        this.beforeTime = beforeTime;
        this.typeOfBeforeTime = typeOfBeforeTime;
        this.isChecked = isChecked;
    }
}
