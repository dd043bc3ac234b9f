/*
 * Mutable holder for three int request values, dir, isListMode and offsetId, each 0 until set;
 * nothing here checks or interprets them.
 */
package com.zallevan.virsical.activity.calender.model;

public class CalQueryByIdSend {
    private int dir;
    /**
     * Kept as an int, not a boolean, so any value is accepted.
     */
    private int isListMode;
    private int offsetId;


    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public int getIsListMode() {
        return isListMode;
    }

    public void setIsListMode(int isListMode) {
        this.isListMode = isListMode;
    }

    public int getOffsetId() {
        return offsetId;
    }

    public void setOffsetId(int offsetId) {
        this.offsetId = offsetId;
    }
}
