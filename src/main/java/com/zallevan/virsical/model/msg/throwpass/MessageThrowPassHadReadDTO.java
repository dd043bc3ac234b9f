package com.zallevan.virsical.model.msg.throwpass;

import java.io.Serializable;

public class MessageThrowPassHadReadDTO extends BaseThrowPassMsgDto implements Serializable {
    private static final long serialVersionUID = 4146213785927431104L;
    private int isSnap;
    private long timeStamp;

    public int getIsSnap() {
        return isSnap;
    }

    public void setIsSnap(int isSnap) {
        this.isSnap = isSnap;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
