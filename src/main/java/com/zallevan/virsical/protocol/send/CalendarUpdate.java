/*
 * Carries the same calendar fields as CalendarSend plus calId and editAll. It is a separate class
 * rather than a subclass, so a field added or renamed in one is not picked up by the other. Values
 * pass through the getters and setters unchanged, and nothing checks ranges or relations such as
 * start before end.
 */
package com.zallevan.virsical.protocol.send;

public class CalendarUpdate {
    private String title;
    private String content;
    private long startTime;
    private long endTime;
    private int isAllDay;
    private int calType;
    private int belongs;
    private int contentType;
    private String inviteList;
    private String alertList;
    private String repeateString;
    private String lang;
    private String tokenSn;
    /**
     * Public, like its counterpart in CalendarSend, so a direct write and setRemindType both
     * change the same field.
     */
    public int remindType;
    /**
     * Stays 0 until setCalId is called. Nothing in this class rejects that value.
     */
    private int calId;
    /**
     * The only field here with a non-default initial value. A new instance reports getEditAll() as
     * 1 unless setEditAll replaces it.
     */
    private int editAll = 1;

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

    public int getCalId() {
        return calId;
    }

    public void setCalId(int calId) {
        this.calId = calId;
    }

    public int getEditAll() {
        return editAll;
    }

    public void setEditAll(int editAll) {
        this.editAll = editAll;
    }

    public String getTokenSn() {
        return tokenSn;
    }

    public void setTokenSn(String tokenSn) {
        this.tokenSn = tokenSn;
    }
}
