/*
 * Requests the revocation of a message, identified by its user message ID and by the markId of the
 * message to revoke. The constructor fixes the operate type to REVOKE, and toString yields the
 * APP2PORTAL prefix followed by the object's JSON.
 */
package com.zallevan.virsical.mina.dto.app2portal;

import com.zallevan.virsical.mina.MessageIntentType;
import com.zallevan.virsical.util.JSONUtils;

/**
 * 消息撤销
 */
public class RevokeMsgDTO extends MainApp2PortalMsgDTO {

    /** 用户消息ID */
    private Long userMsgId;

    /** 需要撤销的消息标识 */
    private String revokeMarkId;

    public RevokeMsgDTO() {
        setOperateType(OperateType.REVOKE);
    }

    public Long getUserMsgId() {
        return userMsgId;
    }

    public void setUserMsgId(Long userMsgId) {
        this.userMsgId = userMsgId;
    }

    public String getRevokeMarkId() {
        return revokeMarkId;
    }

    public void setRevokeMarkId(String revokeMarkId) {
        this.revokeMarkId = revokeMarkId;
    }

    @Override
    public String toString() {
        return MessageIntentType.APP2PORTAL + JSONUtils.toJsonString(this);
    }
}
