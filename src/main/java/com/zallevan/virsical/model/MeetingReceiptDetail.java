package com.zallevan.virsical.model;

import java.io.Serializable;

/**
 * One attendee's reply to a meeting invitation.
 */
public class MeetingReceiptDetail implements Serializable {

    private String userId;
    private String userName;
    private int status;
    private String remark;
    private String resTime;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResTime() {
        return resTime;
    }

    public void setResTime(String resTime) {
        this.resTime = resTime;
    }
}
