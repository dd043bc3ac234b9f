package com.zallevan.virsical.model.msg.throwpass;

import java.io.Serializable;

public class MessageThrowPassSyncReadDTO extends BaseThrowPassMsgDto implements Serializable {
    private static final long serialVersionUID = 2931558402160227641L;
    private int isSnap;
    private long timestamp;

    public int getIsSnap() {
        return isSnap;
    }

    public void setIsSnap(int isSnap) {
        this.isSnap = isSnap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
