package com.zallevan.virsical.mina.dto.app2portal;

import com.zallevan.virsical.mina.MessageIntentType;
import com.zallevan.virsical.mina.dto.BaseMsgDTO;
import com.zallevan.virsical.util.JSONUtils;

/**
 * Parent of every message the app sends to the portal.
 */
public abstract class MainApp2PortalMsgDTO extends BaseMsgDTO {
    private OperateType operateType;
    private String lang;
    private Integer msgType;

    public void setOperateType(OperateType operateType) {
        this.operateType = operateType;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    @Override
    public MessageIntentType getIntentType() {
        return MessageIntentType.APP2PORTAL;
    }

    @Override
    public String toString() {
        return MessageIntentType.APP2PORTAL + JSONUtils.toJsonString(this);
    }
}
