package com.zallevan.virsical.activity.message.annex;

import java.io.Serializable;

/**
 * One attachment of AnnexList; timeType buckets it by age (1 week .. 5 older).
 */
public class AnnexInfo implements Serializable {
    private static final long serialVersionUID = 7386611937650204585L;
    private String annexName;
    private String annexUrl;
    private long annexSize;
    private long createTime;
    private int timeType;

    public String getAnnexName() {
        return annexName;
    }

    public void setAnnexName(String annexName) {
        this.annexName = annexName;
    }

    public String getAnnexUrl() {
        return annexUrl;
    }

    public void setAnnexUrl(String annexUrl) {
        this.annexUrl = annexUrl;
    }

    public long getAnnexSize() {
        return annexSize;
    }

    public void setAnnexSize(long annexSize) {
        this.annexSize = annexSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }
}
