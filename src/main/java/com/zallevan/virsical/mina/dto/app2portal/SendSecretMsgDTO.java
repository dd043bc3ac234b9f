/*
 * Sends a secret message. It reuses every field and the JSON serialization of SendMsgDTO and
 * differs only in carrying the SNAPMSG operate type.
 */
package com.zallevan.virsical.mina.dto.app2portal;

import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.AESUtil;

/**
 * 发送密信
 */
public class SendSecretMsgDTO extends SendMsgDTO {
	/**
	 * SendMsgDTO's constructor runs first and sets SENDMSG; this call then overwrites it with
	 * SNAPMSG.
	 */
	public SendSecretMsgDTO() {
		setOperateType(OperateType.SNAPMSG);
	}

	/**
	 * Repeats SendMsgDTO.create step for step, because that method builds a plain SendMsgDTO while
	 * this one must return a SendSecretMsgDTO. Any change to the field mapping or the encryption
	 * rule must be made in both.
	 */
	public static SendSecretMsgDTO create(MessageVO messageVO) {
		SendSecretMsgDTO sendMsgDTO = new SendSecretMsgDTO();
		// 加密
		if (ServerUrlType.ENC_ON.getUrl().equalsIgnoreCase("ON")
				&& messageVO.getContentType() == ContentType.TEXT_PLAIN) {
			sendMsgDTO.setContent(AESUtil.Encrypt(messageVO.getMessage().getContent(), "YOUR_AES_KEY_16B"));
			sendMsgDTO.setContentType(ContentType.TEXT_CYBER_AES);
		} else {
			sendMsgDTO.setContent(messageVO.getMessage().getContent());
			sendMsgDTO.setContentType(messageVO.getContentType());
		}
		sendMsgDTO.setLang(LanguageSetting.getCurrLangStr());// 国际化
		sendMsgDTO.setMsgType(messageVO.getMessage().getMsgType());
		sendMsgDTO.setSessionId(messageVO.getMessage().getSessionId());
		sendMsgDTO.setTarget(messageVO.getMessage().getTarget());
		sendMsgDTO.setMarkId(messageVO.getMessage().getMarkId());
		sendMsgDTO.setSource(messageVO.getMessage().getSource());
		sendMsgDTO.setExtAttr0(messageVO.getMessage().getExtAttr0());
		sendMsgDTO.setExtAttr1(messageVO.getMessage().getExtAttr1());
		sendMsgDTO.setExtAttr2(messageVO.getMessage().getExtAttr2());
		sendMsgDTO.setLocalPath(messageVO.getMessage().getLocalPath());
		return sendMsgDTO;
	}
}
