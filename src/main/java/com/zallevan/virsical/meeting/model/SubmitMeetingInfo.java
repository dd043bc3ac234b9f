package com.zallevan.virsical.meeting.model;

/**
 * The form sent to synMeeting: every field goes out under its name through its getter. meetingId
 * is set when an existing meeting is edited.
 */
public class SubmitMeetingInfo {
    private String meetingId;
    private String roomIds;
    private String roomNames;
    private long startTime;
    private long endTime;
    private String holdId;
    private String holder;
    private String name;
    private String members;
    private String fuIds;

    public SubmitMeetingInfo() {
    }

    public SubmitMeetingInfo(MeetingInfo info) {
        meetingId = info.getId() + "";
        roomIds = info.getRoomIds();
        roomNames = info.getRoomNames();
        startTime = info.getStartTime();
        endTime = info.getEndTime();
        holdId = info.getHoldId();
        holder = info.getHolder();
        name = info.getName();
        members = info.getMembers();
        fuIds = info.getFuIds();
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getRoomIds() {
        return roomIds;
    }

    public void setRoomIds(String roomIds) {
        this.roomIds = roomIds;
    }

    public String getRoomNames() {
        return roomNames;
    }

    public void setRoomNames(String roomNames) {
        this.roomNames = roomNames;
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

    public String getHoldId() {
        return holdId;
    }

    public void setHoldId(String holdId) {
        this.holdId = holdId;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getFuIds() {
        return fuIds;
    }

    public void setFuIds(String fuIds) {
        this.fuIds = fuIds;
    }
}
