/*
 * Ordinary cloud message received under the PORTAL2APP intent, holding sender, session, content,
 * state and extension fields. createMessage copies most of them into a new Message. It shares that
 * intent with PassThroughCloudMsgDTO, and its cloudMsgType defaults to 0 where the pass-through
 * one defaults to 1. Boxed fields stay null until they are set, while interrupt, gunread and mute
 * are primitives that default to 0.
 */
package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.mina.MessageIntentType;
import com.zallevan.virsical.model.ContentType;

public class NormalCloudMsgDTO extends BaseMsgDTO {
   /**
    * Only matters under Java serialization. Keeping it fixed lets forms serialized earlier still
    * be read after compatible field changes.
    */
   private static final long serialVersionUID = 8372118401758704875L;
   private String userId;
   private String domain;
   /**
    * Starts at 0, so an instance whose cloudMsgType is never set still reports 0 rather than null.
    */
   private Integer cloudMsgType = 0;
   private Long userMsgId;
   private Integer msgType;
   /**
    * Used twice by createMessage, as both the Message's timeStamp and its sortTimeStamp.
    */
   private Long timeStamp;
   private String senderId;
   private String senderPic;
   private String senderName;
   private String target;
   private String sessionId;
   private String sessionName;
   private String sessionIcon;
   private String content;
   private ContentType contentType;            //消息内容类型
   private String source;                      //消息来源
   private Integer msgState;                    //消息状态
   private Integer unreadSize;
   private String extAttr0;	                  //拓展字段
   private String extAttr1;
   private String extAttr2;
   /**
    * Primitive ints, so they read 0 rather than null when never set.
    */
   private int interrupt;
   private int gunread;
   private int mute;
   
   public String getSessionName() {
      return sessionName;
   }
   
   public String getSenderPic() {
		return senderPic;
	}

   public void setSenderPic(String senderPic) {
		this.senderPic = senderPic;
	}

   public void setSessionName(String sessionName) {
      this.sessionName = sessionName;
   }

   public int getGunread() {
      return gunread;
   }
   
   public void setGunread(int gunread) {
      this.gunread = gunread;
   }
   public int getInterrupt() {
      return interrupt;
   }
   public void setInterrupt(int interrupt) {
      this.interrupt = interrupt;
   }
   public Integer getCloudMsgType() {
      return cloudMsgType;
   }

   public void setCloudMsgType(Integer cloudMsgType) {
      this.cloudMsgType = cloudMsgType;
   }
   public String getContent() {
      return content;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public ContentType getContentType() {
      return contentType;
   }

   public void setContentType(ContentType contentType) {
      this.contentType = contentType;
   }

   public String getDomain() {
      return domain;
   }

   public void setDomain(String domain) {
      this.domain = domain;
   }

   public String getUserId() {
      return userId;
   }

   public void setUserId(String userId) {
      this.userId = userId;
   }

   public String getSessionIcon() {
      return sessionIcon;
   }

   public void setSessionIcon(String sessionIcon) {
      this.sessionIcon = sessionIcon;
   }

   public String getSenderId() {
      return senderId;
   }

   public void setSenderId(String senderId) {
      this.senderId = senderId;
   }

   public String getSenderName() {
      return senderName;
   }

   public void setSenderName(String senderName) {
      this.senderName = senderName;
   }

   public String getTarget() {
      return target;
   }

   public void setTarget(String target) {
      this.target = target;
   }

   public Long getUserMsgId() {
      return userMsgId;
   }

   public void setUserMsgId(Long userMsgId) {
      this.userMsgId = userMsgId;
   }

   public String getSessionId() {
      return sessionId;
   }

   public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   public Integer getMsgState() {
      return msgState;
   }

   public void setMsgState(Integer msgState) {
      this.msgState = msgState;
   }
   public Integer getMsgType() {
      return msgType;
   }

   public void setMsgType(Integer msgType) {
      this.msgType = msgType;
   }

   public Integer getUnreadSize() {
      return unreadSize;
   }

   public void setUnreadSize(Integer unreadSize) {
      this.unreadSize = unreadSize;
   }

   public Long getTimeStamp() {
      return timeStamp;
   }

   public void setTimeStamp(Long timeStamp) {
      this.timeStamp = timeStamp;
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
   public int getMute() {
      return mute;
   }

   public void setMute(int mute) {
      this.mute = mute;
   }

   @Override
   public MessageIntentType getIntentType() {
      return MessageIntentType.PORTAL2APP;
   }
   
   /**
    * Builds a fresh Message by copying the fields one by one. Only contentType is transformed:
    * null becomes "", otherwise its enum name is used, so a TEXT-like constant becomes its name
    * string. unreadSize, mute, domain and cloudMsgType are not carried over.
    */
   public Message createMessage(){
      Message message = new Message();
      message.setUserMsgId(getUserMsgId());
      message.setMsgType(getMsgType());
      message.setContentType(getContentType() == null ? "" : getContentType().toString());
      message.setTimeStamp(getTimeStamp());
      // The sort timestamp starts equal to the message timestamp.
      message.setSortTimeStamp(getTimeStamp());
      message.setSenderId(getSenderId());
      message.setSenderPic(getSenderPic());
      message.setSenderName(getSenderName());
      message.setTarget(getTarget());
      message.setSessionIcon(getSessionIcon());
      message.setSessionId(getSessionId());
      message.setSessionName(getSessionName());
      // markId comes from the base DTO, and it is the same key that confirmations and handled
      // notices refer to.
      message.setMarkId(getMarkId());
      message.setUserId(getUserId());
      message.setContent(getContent());
      message.setSource(getSource());
      message.setMsgState(getMsgState());
      message.setExtAttr0(getExtAttr0());
      message.setExtAttr1(getExtAttr1());
      message.setExtAttr2(getExtAttr2());
      message.setInterrupt(getInterrupt());
      message.setGunread(gunread);      
      return message;
   }
}
