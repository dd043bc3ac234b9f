package com.zallevan.virsical.model.msg.throwpass;

import java.io.Serializable;

public class MessageThrowPassSendFailDTO extends BaseThrowPassMsgDto implements Serializable {
    private static final long serialVersionUID = -6127960365237395322L;
    private String markId;

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }
}
