package com.zallevan.virsical.contacts.online;

/**
 * One changed user in a pushed USERSTATEUPDATE message.
 */
public class OnlineStatusDto
{
    private String userId;
    private int stateOfMobile;
    private int stateOfPc;
    private int stateOfMeeting;

    public String getUserId()
    {
        return userId;
    }

    public int getStateOfMobile()
    {
        return stateOfMobile;
    }

    public int getStateOfPc()
    {
        return stateOfPc;
    }

    public int getStateOfMeeting()
    {
        return stateOfMeeting;
    }
}
