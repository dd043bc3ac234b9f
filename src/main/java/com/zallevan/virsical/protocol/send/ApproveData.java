package com.zallevan.virsical.protocol.send;

import java.io.Serializable;

/**
 * Serialized with the default serial version id, which is derived from the class shape, so any
 * field change alters it.
 */
public class ApproveData implements Serializable {

    /**
     * Both times are 0 until set, and nothing here enforces that startTime comes before endTime.
     */
    private long endTime;
    private long startTime;
    /**
     * The accessors keep the underscores, so the bean properties are all_day, holiday_type and
     * request_base; renaming a field or accessor renames the property.
     */
    private boolean all_day;
    private String holiday_type;
    /**
     * days is text, not a number; nothing here parses it or checks it against startTime and
     * endTime.
     */
    private String days;
    private String mark;
    private String request_base;
    private String ccFixPersons;
    /**
     * Defaults to 0 and accepts any int.
     */
    private int state;
    private String attach;
    private String content;

    /**
     * @return the endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the all_day
     */
    public boolean isAll_day() {
        return all_day;
    }

    /**
     * @param all_day the all_day to set
     */
    public void setAll_day(boolean all_day) {
        this.all_day = all_day;
    }

    /**
     * @return the holiday_type
     */
    public String getHoliday_type() {
        return holiday_type;
    }

    /**
     * @param holiday_type the holiday_type to set
     */
    public void setHoliday_type(String holiday_type) {
        this.holiday_type = holiday_type;
    }

    /**
     * @return the mark
     */
    public String getMark() {
        return mark;
    }

    /**
     * @param mark the mark to set
     */
    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * @return the days
     */
    public String getDays() {
        return days;
    }

    /**
     * @param days the days to set
     */
    public void setDays(String days) {
        this.days = days;
    }

    /**
     * @return the request_base
     */
    public String getRequest_base() {
        return request_base;
    }

    /**
     * @param request_base the request_base to set
     */
    public void setRequest_base(String request_base) {
        this.request_base = request_base;
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * @param state the state to set
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * @return the ccFixPersons
     */
    public String getCcFixPersons() {
        return ccFixPersons;
    }

    /**
     * @param ccFixPersons the ccFixPersons to set
     */
    public void setCcFixPersons(String ccFixPersons) {
        this.ccFixPersons = ccFixPersons;
    }

    /**
     * @return the attach
     */
    public String getAttach() {
        return attach;
    }

    /**
     * @param attach the attach to set
     */
    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }
}
