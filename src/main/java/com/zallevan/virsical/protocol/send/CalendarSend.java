/*
 * Carries the fields of a calendar entry to be sent: title and content text, start and end times
 * as long values, several integer codes, invite and alert lists held as single strings, a repeat
 * string, a language and a token. The class declares no constructor and no checks. Every field
 * starts at 0 or null and holds whatever the caller passes to its setter.
 */
package com.zallevan.virsical.protocol.send;

public class CalendarSend {
    private String title;
    private String content;
    private long startTime;
    private long endTime;
    /**
     * Kept as an int rather than a boolean, so this field accepts any integer value and nothing
     * here limits it to two states.
     */
    private int isAllDay;
    private int calType;
    private int belongs;
    private int contentType;
    /**
     * The invite and alert lists are each stored as one String. This class does no parsing or
     * format checking of them.
     */
    private String inviteList;
    private String alertList;
    private String repeateString;
    private String lang;
    private String tokenSn;
    /**
     * Unlike the other fields, this one is public. It can be written directly as well as through
     * setRemindType, and both paths change the same value.
     */
    public int remindType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsAllDay() {
        return isAllDay;
    }

    public void setIsAllDay(int isAllDay) {
        this.isAllDay = isAllDay;
    }

    public int getCalType() {
        return calType;
    }

    public void setCalType(int calType) {
        this.calType = calType;
    }

    public int getBelongs() {
        return belongs;
    }

    public void setBelongs(int belongs) {
        this.belongs = belongs;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getInviteList() {
        return inviteList;
    }

    public void setInviteList(String inviteList) {
        this.inviteList = inviteList;
    }

    public String getAlertList() {
        return alertList;
    }

    public void setAlertList(String alertList) {
        this.alertList = alertList;
    }

    public String getRepeateString() {
        return repeateString;
    }

    public void setRepeateString(String repeateString) {
        this.repeateString = repeateString;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public String getTokenSn() {
        return tokenSn;
    }

    public void setTokenSn(String tokenSn) {
        this.tokenSn = tokenSn;
    }
}
