package com.zallevan.virsical.mina.dto.app2portal;

/**
 * 删除会话
 */
public class DeleteSessionDTO extends MainApp2PortalMsgDTO {
    private String sessionId;

    public DeleteSessionDTO() {
        setOperateType(OperateType.DELETESESSION);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
