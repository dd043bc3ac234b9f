package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

/**
 * One cost line of an expense request or reimbursement.
 */
public class CostReplyDetail implements Serializable {

    private String useFor;
    private String money;
    private String mark;
    private long startTime;
    private long endTime;

    public String getUseFor() {
        return useFor;
    }

    public void setUseFor(String useFor) {
        this.useFor = useFor;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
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
}
