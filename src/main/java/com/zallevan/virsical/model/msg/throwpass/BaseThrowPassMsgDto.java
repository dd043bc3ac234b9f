/*
 * Holds the fields shared by pass-through message payloads: an operation type from
 * PassThroughCloudMsgDTO.MsgOpeateType and the session id and user message id it refers to.
 * Subclasses add data for particular operations.
 */
package com.zallevan.virsical.model.msg.throwpass;

import com.zallevan.virsical.mina.dto.PassThroughCloudMsgDTO;

import java.io.Serializable;

public class BaseThrowPassMsgDto implements Serializable {
    private static final long serialVersionUID = -5955739282345150828L;
    private PassThroughCloudMsgDTO.MsgOpeateType msgOpeateType;
    private String sessionId;
    /**
     * Kept as a String here, unlike the Long in MessageData and the long in GUnRead, so comparing
     * it against those needs a conversion.
     */
    private String userMsgId;

    public PassThroughCloudMsgDTO.MsgOpeateType getMsgOpeateType() {
        return msgOpeateType;
    }

    public void setMsgOpeateType(PassThroughCloudMsgDTO.MsgOpeateType msgOpeateType) {
        this.msgOpeateType = msgOpeateType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserMsgId() {
        return userMsgId;
    }

    public void setUserMsgId(String userMsgId) {
        this.userMsgId = userMsgId;
    }
}
