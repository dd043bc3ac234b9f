package com.zallevan.virsical.activity.calender.model.send;

import java.io.Serializable;

/**
 * 日程共享人。userState: 0 待确认，1 已同意，2 已拒绝
 */
public class Share implements Serializable {
    private String userId;
    private String userName;
    private String avatar;
    private int userState;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserState() {
        return userState;
    }
}
