package com.zallevan.virsical.meeting.model;

import java.io.Serializable;

/**
 * A bookable room of the meeting service.
 */
public class MeetingRoomRoom implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /** 会议室类型，见 MeetingRoomCapacity */
    private int capacity;
    /** 会议间隔时间（分钟） */
    private int intervalTime;
    /** 1：预订需要审批 */
    private int audit;
    private String logo;
    private String remark;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public int getAudit() {
        return audit;
    }

    public String getLogo() {
        return logo;
    }

    public String getRemark() {
        return remark;
    }
}
