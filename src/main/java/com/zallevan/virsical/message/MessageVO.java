/*
 * Wraps a Message and exposes typed views onto its generic text fields, where the meaning of
 * content, source and extAttr0 to extAttr2 depends on the content type. For example, source holds
 * a voice URL, a picture URL, a latitude or an attachment URL, while extAttr0 holds a duration, a
 * preview, a longitude or a size. Numeric getters parse the stored text and return a fixed default
 * when parsing fails for any reason, and setters write numbers back as decimal text. The
 * constructor and setMessage never leave the wrapped message null, so every accessor can
 * dereference it directly. Instances sort by message timestamp and clone together with their
 * Message.
 */
package com.zallevan.virsical.message;

import android.support.annotation.NonNull;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageVO implements Comparable<MessageVO>, Serializable,
		Cloneable {
	private static final long serialVersionUID = -4485956217391811860L;
	// 消息实体类
	private Message message;
	private static final int WAV_NOT_PLAY = 0; // 未被播放过
	private static final int WAV_HAD_PLAY = 1;// 已经被播放过
	public static final Integer IS_SECRET_YES = 1;
	public static final int SESSION_ENABLE_INPUT = 0;
	public static final int SESSION_DISABLE_INPUT = 1;
	/**
	 * Held only on this wrapper, not in the Message, so it is lost when a new wrapper is built
	 * from the same Message.
	 */
	private boolean sendTemp;

	/**
	 * A null argument is replaced by an empty Message so accessors never need a null check.
	 */
	public MessageVO(Message message) {
		if (message == null) {
			this.message = new Message();
		} else {
			this.message = message;
		}
	}

	/**
	 * Uses no instance state; a null list yields an empty list, and null elements become wrappers
	 * around empty Messages through the constructor.
	 */
	public List<MessageVO> getFromMessages(List<Message> messages) {
		List<MessageVO> voMessages = new ArrayList<MessageVO>();
		if (messages == null) {
			return voMessages;
		}
		for (Message message : messages) {
			voMessages.add(new MessageVO(message));
		}
		return voMessages;
	}

	@NonNull
	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		if (message == null) {
			this.message = new Message();
		} else {
			this.message = message;
		}
	}

	// 获取发送状态
	public MsgSendStatus getSendStatus() {
		// A blank stored status reads as SUCCESS; any other text that is not an enum constant name
		// makes valueOf throw IllegalArgumentException.
		return MsgSendStatus.fromStr(message.getSendStatus());
	}

	// 设置发送状态
	public void setSendStatus(MsgSendStatus status) {
		message.setSendStatus(status.toString());
	}

	public boolean isSendTemp() {
		return sendTemp;
	}

	public void setSendTemp(boolean sendTemp) {
		this.sendTemp = sendTemp;
	}

	public String getWavUrl() {
		return message.getSource();
	}

	public void setWavUrl(String url) {
		message.setSource(url);
	}

	public long getWavDuration() {
		try {
			// extAttr0 holds the duration as decimal text; null or non-numeric text gives 0.
			long duration = Long.parseLong(message.getExtAttr0());
			return duration;
		} catch (Exception e) {
			return 0;
		}
	}

	public void setWavDuration(long duration) {
		message.setExtAttr0(duration + "");
	}

	public long getWavSize() {
		try {
			long size = Long.parseLong(message.getExtAttr1());
			return size;
		} catch (Exception e) {
			return 0;
		}
	}

	public void setWavSize(long size) {
		message.setExtAttr1(size + "");
	}

	public String getPicPre() {
		return message.getExtAttr0();
	}

	public void setPicPre(String url) {
		message.setExtAttr0(url);
	}

	public String getPicUrl() {
		return message.getSource();
	}

	public void setPicUrl(String url) {
		message.setSource(url);
	}

	public int getPicWidth() {
		int width = 0;
		try {
			// extAttr1 holds "width,height", so "640,480" gives 640; a missing field or bad number
			// leaves 0.
			width = Integer.parseInt(message.getExtAttr1().split(",")[0]);
		} catch (Exception e) {
		}
		return width;
	}

	public int getPicHeight() {
		int height = 0;
		try {
			// For "640" with no comma, index 1 throws, the exception is swallowed and the height
			// stays 0.
			height = Integer.parseInt(message.getExtAttr1().split(",")[1]);
		} catch (Exception e) {
		}
		return height;
	}

	public void setPicSize(int width, int height) {
		message.setExtAttr1(width + "," + height);
	}

	public void setPicLength(long size) {
		// The byte length goes to extAttr2, which keeps extAttr1 free for the dimensions written
		// by setPicSize.
		message.setExtAttr2(size + "");
	}

	public String getLocationAddress() {
		return message.getContent();
	}

	public void setLocationAddress(String address) {
		message.setContent(address);
	}

	public double getLocationLat() {
		try {
			// Latitude is stored as text in source, so "31.2" gives 31.2; unparsable text gives 0.
			double lat = Double.parseDouble(message.getSource());
			return lat;
		} catch (Exception e) {
			return 0;
		}
	}

	public void setLocationLat(double lat) {
		message.setSource(lat + "");
	}

	public double getLocationLng() {
		try {
			double lng = Double.parseDouble(message.getExtAttr0());
			return lng;
		} catch (Exception e) {
			return 0;
		}
	}

	public void setLocationLng(double lng) {
		message.setExtAttr0(lng + "");
	}

	public String getAnnexName() {
		return message.getContent();
	}

	public void setAnnexName(String url) {
		message.setContent(url);
	}

	public String getAnnexUrl() {
		return message.getSource();
	}

	public void setAnnexUrl(String url) {
		message.setSource(url);
	}

	public long getAnnexSize() {
		try {
			long size = Long.parseLong(message.getExtAttr0());
			return size;
		} catch (Exception e) {
			return 0;
		}
	}

	public void setAnnexSize(String url) {
		// Concatenating with an empty string turns a null argument into the text "null", which
		// getAnnexSize then reads as 0.
		message.setExtAttr0(url + "");
	}

	public String getAction() {
		return message.getExtAttr0();
	}

	public void setAction(String url) {
		message.setExtAttr0(url);
	}

	public String getLinkUrl() {
		return message.getContent();
	}

	public void setLinkUrl(String url) {
		message.setContent(url);
	}

	public String getVideoPic() {
		return message.getSource();
	}

	public void setVideoPic(String url) {
		message.setSource(url);
	}

	public String getVideoUrl() {
		return message.getExtAttr0();
	}

	public void setVideoUrl(String url) {
		message.setExtAttr0(url);
	}

	public long getVideoDuration() {
		try {
			long duration = Long.parseLong(message.getExtAttr1());
			return duration;
		} catch (Exception e) {
			return 0;
		}
	}

	public void setVideoDuration(int duration) {
		message.setExtAttr1(duration + "");
	}

	public int getVideoWidth() {
		int width = 0;
		try {
			// Video dimensions use extAttr2 in the same "width,height" form, because extAttr1
			// already holds the duration.
			width = Integer.parseInt(message.getExtAttr2().split(",")[0]);
		} catch (Exception e) {
		}
		return width;
	}

	public int getVideoHeight() {
		int height = 0;
		try {
			height = Integer.parseInt(message.getExtAttr2().split(",")[1]);
		} catch (Exception e) {
		}
		return height;
	}

	public void setVideoSize(int width, int height) {
		message.setExtAttr2(width + "," + height);
	}

	/**
	 * The attribute has the form "videoPath,picPath": "a.mp4,a.jpg" gives "a.mp4", while a value
	 * with no comma gives an empty string even if it holds a path.
	 */
	public static String getVideoLocalPath(String localPathAttr) {
		String path = "";
		if (!StringUtil.isBlank(localPathAttr)
				&& localPathAttr.contains(",")) {
			String[] pathArrays = localPathAttr.split(",");
			path = pathArrays[0];
		}
		return path;
	}

	public static String getVideoPicLocalPath(String localPathAttr) {
		String path = "";
		if (!StringUtil.isBlank(localPathAttr)
				&& localPathAttr.contains(",")) {
			String[] pathArrays = localPathAttr.split(",");
			// split drops trailing empty strings, so "a.mp4," yields one element and the result
			// stays empty.
			if (pathArrays.length > 1) {
				path = pathArrays[1];
			}
		}
		return path;
	}

	public String getAppBackKey() {
		return message.getSource();
	}

	public void setAppBackKey(String value) {
		message.setSource(value);
	}

	/**
	 * 
	 * 函数名称 : getArticleTitle 功能描述 : 文章标题
	 */
	public String getArticleTitle() {
		return message.getContent();
	}

	/**
	 * 
	 * 函数名称 : setArticleTitle 功能描述 : 文章标题
	 * 
	 * @param value
	 */
	public void setArticleTitle(String value) {
		message.setContent(value);
	}

	/**
	 * 
	 * 函数名称 : getArticleContentUrl 功能描述 : 外链文章内容
	 */
	public String getArticleContentUrl() {
		return message.getSource();
	}

	/**
	 * 
	 * 函数名称 : setArticleContentUrl 功能描述 :外链文章内容
	 * 
	 * @param value
	 */
	public void setArticleContentUrl(String value) {
		message.setSource(value);
	}

	/**
	 * 
	 * 函数名称 : getArticleContentPre 功能描述 : 文章简介
	 */
	public String getArticleContentPre() {
		return message.getExtAttr0();
	}

	/**
	 * 
	 * 函数名称 : setArticleContentPre 功能描述 : 文章简介
	 * 
	 * @param value
	 */
	public void setArticleContentPre(String value) {
		message.setExtAttr0(value);
	}

	/**
	 * 
	 * 函数名称 : getArticleContentPicPre 功能描述 : 文章背景图片
	 */
	public String getArticleContentPicPre() {
		return message.getExtAttr1();
	}

	/**
	 * 
	 * 函数名称 : setArticleContentPicPre 功能描述 : 文章背景图片
	 * 
	 * @param value
	 */
	public void setArticleContentPicPre(String value) {
		message.setExtAttr1(value);
	}

	public ContentType getContentType() {
		return ContentType.getType(message.getContentType());
	}

	public void setContentType(ContentType type) {
		if (type == null) {
			message.setContentType(ContentType.ACTION.toString());
		} else {
			message.setContentType(type.toString());
		}
	}

	/**
	 * 
	 * 函数名称 : isSelfSend 功能描述 : 是否是自己发送的消息
	 */
	public boolean isSelfSend() {
		// Compares the logged-in user id from PrefName with the sender id; the current user id is
		// the receiver of equals.
		return PrefName.getCurrUserId().equals(message.getSenderId());
	}

	/**
	 * 
	 * 函数名称 : isRecMsg 功能描述 : 是否是自己接收的消息
	 */
	public boolean isRecMsg() {
		// A message from another user whose type is MESSAGE_TYPE_UN_KNOW (9999) counts as neither
		// self-sent nor received.
		return !isSelfSend() && message.getMsgType_() != MessageType.MESSAGE_TYPE_UN_KNOW;
	}

	/**
	 * 
	 * 函数名称 : getMsgState 功能描述 : 获得信息的状态，未设置时返回0
	 */
	public int getMsgState() {
		Integer msgState = message.getMsgState();
		return msgState != null ? msgState : 0;
	}
	@Override
	public int compareTo(MessageVO another) {
		// Both timestamps are unboxed, so a null timestamp on either side throws
		// NullPointerException; the order is ascending, oldest first.
		return message.getTimeStamp() < another.getMessage().getTimeStamp() ? -1
				: (message.getTimeStamp().longValue() == another.getMessage().getTimeStamp().longValue() ? 0
						: 1);
	}
	
	 /**
     * 获取消息的动作类型
     * @return 0：可输入 1：不可输入，解析失败时返回0
     */
    public int getActionType() {
        try {
            // A parse failure returns 0, which equals SESSION_ENABLE_INPUT, so a message without a
            // numeric action lets the session accept input.
            return Integer.parseInt(message.getExtAttr0());
        } catch (Exception e) {
            return 0;
        }
    }

	// 会话是否可输入
	public boolean isSessionCanInput() {
		return getActionType() == SESSION_ENABLE_INPUT;
	}

	public long getUserMsgId() {
		Long userMsgId = message.getUserMsgId();
		if (userMsgId == null) {
			return 0;
		} else {
			return userMsgId;
		}
	}

	// 是否已经下载附件
	public boolean hasDownloadAnnex() {
		// The status is looked up by the attachment URL held in source, so it follows the URL
		// rather than the message.
		int state = FileDownLoad.getFileDownloadStatus(getAnnexUrl());
		return state == 3;
	}

	public boolean isWavHadPlay() {
		// False for any non-voice message and whenever the played flag is unset.
		return getContentType() == ContentType.WAV
				&& getMessage().getWavPlayed() != null
				&& getMessage().getWavPlayed() == WAV_HAD_PLAY;
	}

	public void setWavHadPlay() {
		// Does nothing unless the content type is WAV, so the flag is only set on voice messages.
		if (getContentType() == ContentType.WAV) {
			getMessage().setWavPlayed(WAV_HAD_PLAY);
		}
	}

	// 投票id
	public String getVoteId() {
		return getMessage().getExtAttr0();
	}

	@Override
	public MessageVO clone() {
		MessageVO vo = null;
		try {
			// super.clone copies fields shallowly and would share the Message, so the copy is
			// given the Message's own clone; if the exception is caught the method returns null.
			vo = (MessageVO) super.clone();
			vo.setMessage(vo.getMessage().clone());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return vo;
	}

	public String getLotteryTitle() {
		return message.getContent();
	}

	public long getLotteryId() {
		try {
			// Returns -1 rather than 0 when extAttr0 is not a number.
			return Long.parseLong(message.getExtAttr0());
		} catch (Exception e) {
			return -1;
		}
	}

	public int getLotteryCount() {
		try {
			// Defaults to a count of 1 when extAttr1 cannot be parsed.
			return Integer.parseInt(message.getExtAttr1());
		} catch (Exception e) {
			return 1;
		}
	}

	public long getLotteryTime() {
		try {
			return Long.parseLong(message.getExtAttr2());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 获得目标跳转地址
	 */
	public String getActionScheme() {
		return message.getSource();
	}

	public String getActionKey() {
		return message.getExtAttr1();
	}
}
