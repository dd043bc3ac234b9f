package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

/**
 * A booked period of a meeting room.
 */
public class IdleTime implements Serializable {

    private long startTime;
    private long endTime;
    private String creatorId;
    private String contact;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getContact() {
        return contact;
    }
}
