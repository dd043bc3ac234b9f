/*
 * Carries the user message ID of a message to delete. The constructor fixes the operate type to
 * DELETEMSG, and toString yields the APP2PORTAL prefix followed by the object's JSON.
 */
package com.zallevan.virsical.mina.dto.app2portal;

import com.zallevan.virsical.mina.MessageIntentType;
import com.zallevan.virsical.util.JSONUtils;

/**
 * 删除消息
 */
public class DeleteMsgDTO extends MainApp2PortalMsgDTO {

    /** 用户消息ID */
    private Long userMsgId;

    public DeleteMsgDTO() {
        setOperateType(OperateType.DELETEMSG);
    }

    public Long getUserMsgId() {
        return userMsgId;
    }

    public void setUserMsgId(Long userMsgId) {
        this.userMsgId = userMsgId;
    }

    @Override
    public String toString() {
        return MessageIntentType.APP2PORTAL + JSONUtils.toJsonString(this);
    }

}
