package com.zallevan.virsical.meeting.model;

/**
 * A booked span of a room: time, the booking's creator and the holder's mobile.
 */
public class MeetingUsedTime {
    private long startTime;
    private long endTime;
    private String creator;
    private String holderMobile;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getHolderMobile() {
        return holderMobile;
    }
}
