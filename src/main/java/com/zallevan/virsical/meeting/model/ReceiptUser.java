package com.zallevan.virsical.meeting.model;

import java.io.Serializable;

/**
 * An attendee's reply to a meeting: status -1 no answer, 0 attend, 1 decline. Outside users carry
 * their name and mobile in fuName/fuMobile.
 */
public class ReceiptUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private int status = -1;
    private String fuName;
    private String fuMobile;
    private long receiptTime;
    private String remark;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFuName() {
        return fuName;
    }

    String getFuMobile() {
        return fuMobile;
    }

    public long getReceiptTime() {
        return receiptTime;
    }

    public String getRemark() {
        return remark;
    }
}
