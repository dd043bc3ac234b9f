package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

/**
 * Form data of a leave request being edited.
 */
public class EditQJMain implements Serializable {

    private String mark;
    private String days;
    private String holidayTypeName;
    private String holidayTypeId;
    private boolean allDay;
    private long startTime;
    private long endTime;
    private String picUrl;
    private String docUrl;

    public String getMark() {
        return mark;
    }

    public String getDays() {
        return days;
    }

    public String getHolidayTypeName() {
        return holidayTypeName;
    }

    public String getHolidayTypeId() {
        return holidayTypeId;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDocUrl() {
        return docUrl;
    }
}
