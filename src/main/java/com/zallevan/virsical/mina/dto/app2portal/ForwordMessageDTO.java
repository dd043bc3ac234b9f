/*
 * Builds the request that forwards an existing message to another target account. The constructor
 * fixes the operate type to FORWARDMSG. create copies the message type and target from a Message,
 * and copies its user message ID into extMsgId. It also adds the current language and a newly
 * generated markId.
 */
package com.zallevan.virsical.mina.dto.app2portal;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.mina.utils.MinaUtils;

/**
 * 转发消息
 */
public class ForwordMessageDTO extends MainApp2PortalMsgDTO {

    /**
     * 原始消息ID
     */
    private Long extMsgId;

    /**
     * 目标账户
     */
    private String target;

    public ForwordMessageDTO() {
        this.setOperateType(OperateType.FORWARDMSG);
    }

    public void setExtMsgId(Long extMsgId) {
        this.extMsgId = extMsgId;
    }

    public Long getExtMsgId() {
        return extMsgId;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public static ForwordMessageDTO create(Message msg) {
        ForwordMessageDTO forwordMessageDTO = new ForwordMessageDTO();
        forwordMessageDTO.setLang(LanguageSetting.getCurrLangStr());// 国际化
        forwordMessageDTO.setMsgType(msg.getMsgType());
        // A new markId is generated on every call instead of being taken from the forwarded
        // message, so each forward request gets its own identifier.
        forwordMessageDTO.setMarkId(MinaUtils.generateUUID());
        forwordMessageDTO.setTarget(msg.getTarget());
        forwordMessageDTO.setExtMsgId(msg.getUserMsgId());
        return forwordMessageDTO;
    }

}
