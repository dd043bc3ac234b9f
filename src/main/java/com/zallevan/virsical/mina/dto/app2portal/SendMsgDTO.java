/*
 * Holds an outgoing chat message and serializes it as the APP2PORTAL prefix plus its JSON. Beside
 * the plain fields, typed accessors for attachments, locations, pictures and voice store their
 * values in the shared source, extAttr0 and content fields. Each instance therefore carries one
 * kind of payload at a time. create fills every field from a MessageVO, encrypting plain text when
 * the ENC_ON setting reads ON.
 */
package com.zallevan.virsical.mina.dto.app2portal;

import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.mina.MessageIntentType;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.AESUtil;
import com.zallevan.virsical.util.JSONUtils;

/**
 * @描述: 发送消息
 */
public class SendMsgDTO extends MainApp2PortalMsgDTO {

	/** 会话ID */
	private String sessionId;

	/**
	 * 消息内容 对应于end2endMessage内容 纯文本 文本+base64编码后的图片内容<br>
	 * 对应于特定实体定义的json字符串<br>
	 */
	private String content = "";

	/** 消息内容类型 */
	private ContentType contentType;

	/** 消息目标（服务号、用户等）*/
	private String target;

	/** 消息来源（用户、服务号、用户UUID等） */
	private String source;

	/**
	 * 扩展字段零
	 */
	private String extAttr0;

	/**
	 * 扩展字段一
	 */
	private String extAttr1;

	/**
	 * 扩展消息字段二
	 */
	private String extAttr2;

	/**
	 * 语音本地路径
	 */
	private String localPath;

	public SendMsgDTO() {
		setOperateType(OperateType.SENDMSG);
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getExtAttr0() {
		return extAttr0;
	}

	public void setExtAttr0(String extAttr0) {
		this.extAttr0 = extAttr0;
	}

	public String getExtAttr1() {
		return extAttr1;
	}

	public void setExtAttr1(String extAttr1) {
		this.extAttr1 = extAttr1;
	}

	public String getExtAttr2() {
		return extAttr2;
	}

	public void setExtAttr2(String extAttr2) {
		this.extAttr2 = extAttr2;
	}

	/**
	 * Attachment URL, picture URL, voice URL and latitude all live in source, so whichever of
	 * these setters runs last wins.
	 */
	public void setAnnexUrl(String annexUrl) {
		this.source = annexUrl;
	}

	/**
	 * Stored as decimal text in extAttr0, which it shares with longitude and voice duration; 2048
	 * becomes the string 2048.
	 */
	public void setAnnexSize(long annexSize) {
		this.extAttr0 = annexSize + "";
	}

	public String getAnnexUrl() {
		return source;
	}

	/**
	 * Parses extAttr0 back. It throws NumberFormatException when extAttr0 is null or holds
	 * non-integer text, for example a longitude such as 121.5.
	 */
	public long getAnnexSize() {
		return Long.parseLong(extAttr0);
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Double getLat() {
		// Double.parseDouble throws NullPointerException if source was never set, and
		// NumberFormatException if source holds a URL instead of a latitude.
		return Double.parseDouble(source);
	}

	public void setLat(Double lat) {
		this.source = lat + "";
	}

	public Double getLng() {
		return Double.parseDouble(extAttr0);
	}

	public void setLng(Double lng) {
		this.extAttr0 = lng + "";
	}

	/**
	 * The address description is the content field itself, so setContent and setAdrDesc overwrite
	 * each other.
	 */
	public String getAdrDesc() {
		return content;
	}

	public void setAdrDesc(String adrDesc) {
		this.content = adrDesc;
	}

	public String getPicUrl() {
		return source;
	}

	public void setPicUrl(String picUrl) {
		this.source = picUrl;
	}

	public String getWavUrl() {
		return source;
	}

	public void setWavUrl(String wavUrl) {
		this.source = wavUrl;
	}

	public long getWavDuration() {
		return Long.parseLong(extAttr0);
	}

	public void setWavDuration(long wavDuration) {
		this.extAttr0 = wavDuration + "";
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	@Override
	public String toString() {
		return MessageIntentType.APP2PORTAL + JSONUtils.toJsonString(this);
	}

	public static SendMsgDTO create(MessageVO messageVO) {
		// Only TEXT_PLAIN content is AES-encrypted, and only when ENC_ON reads ON in any letter
		// case. Encrypted content is relabelled TEXT_CYBER_AES, while every other case keeps its
		// content and type unchanged.
		SendMsgDTO sendMsgDTO = new SendMsgDTO();
		// 加密
		if (ServerUrlType.ENC_ON.getUrl().equalsIgnoreCase("ON")
				&& messageVO.getContentType() == ContentType.TEXT_PLAIN) {
			sendMsgDTO.setContent(AESUtil.Encrypt(messageVO.getMessage().getContent(), "YOUR_AES_KEY_16B"));
			sendMsgDTO.setContentType(ContentType.TEXT_CYBER_AES);
		} else {
			sendMsgDTO.setContent(messageVO.getMessage().getContent());
			sendMsgDTO.setContentType(messageVO.getContentType());
		}

		// The remaining fields are copied unchanged from the wrapped message; lang comes from the
		// current language setting rather than from the message.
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
