/*
 * Holds one user's presence as three integer flags, for mobile, PC and meeting. getStatus compares
 * each flag against STATUS_ONLINE. The cache keys these records by userId and ranks the flags into
 * an OnlineStatus.
 */
package com.zallevan.virsical.contacts.online;

public class UserOnlineStatus
{
    /**
     * getStatus tests only for STATUS_ONLINE, so any value other than 1 counts as not active on
     * that channel.
     */
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;

    private String userId;
    private int activeStateOfMobile;
    private int activeStateOfPc;
    private int activeStateOfMeeting;

    public UserOnlineStatus()
    {
    }

    /**
     * Copies the id and the three flags from a pushed status entry. dto must not be null.
     */
    public UserOnlineStatus(OnlineStatusDto dto)
    {
        userId = dto.getUserId();
        activeStateOfMobile = dto.getStateOfMobile();
        activeStateOfPc = dto.getStateOfPc();
        activeStateOfMeeting = dto.getStateOfMeeting();
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public int getActiveStateOfMobile()
    {
        return activeStateOfMobile;
    }

    public void setActiveStateOfMobile(int activeStateOfMobile)
    {
        this.activeStateOfMobile = activeStateOfMobile;
    }

    public int getActiveStateOfPc()
    {
        return activeStateOfPc;
    }

    public void setActiveStateOfPc(int activeStateOfPc)
    {
        this.activeStateOfPc = activeStateOfPc;
    }

    public int getActiveStateOfMeeting()
    {
        return activeStateOfMeeting;
    }

    public void setActiveStateOfMeeting(int activeStateOfMeeting)
    {
        this.activeStateOfMeeting = activeStateOfMeeting;
    }
}
