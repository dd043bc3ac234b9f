/*
 * Carries a read receipt for one user message in a session, with isSnap telling secret messages
 * from ordinary ones. The constructor fixes the operate type to READMSG, and toString sends the
 * JSON form behind the APP2PORTAL prefix.
 */
package com.zallevan.virsical.mina.dto.app2portal;

import com.zallevan.virsical.mina.MessageIntentType;
import com.zallevan.virsical.util.JSONUtils;

/**
 * 已读消息
 */
public class ReadMsgDTO extends MainApp2PortalMsgDTO {

    /**
     * The two values isSnap takes; a new instance starts at IS_SNAP_NO until setIsSnap is called.
     */
    public static final int IS_SNAP_YES = 1;
    public static final int IS_SNAP_NO = 0;

    /**
     * 是否为密信：1表示密信，0表示非密信
     */
    private int isSnap = IS_SNAP_NO;

    /** 会话ID */
    private String sessionId;

    /** 用户消息ID */
    private Long userMsgId;

    public ReadMsgDTO() {
        setOperateType(OperateType.READMSG);
    }

    public int getIsSnap() {
        return isSnap;
    }

    public void setIsSnap(int isSnap) {
        this.isSnap = isSnap;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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
