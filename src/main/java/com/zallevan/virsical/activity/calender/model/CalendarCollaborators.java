package com.zallevan.virsical.activity.calender.model;

import java.io.Serializable;

/**
 * 日历共享成员
 */
public class CalendarCollaborators implements Serializable {
    private String userID;

    public String getUserID() {
        return userID;
    }
}
