/*
 * Pass-through message under the same PORTAL2APP intent as NormalCloudMsgDTO. It carries an opaque
 * ext payload along with the modle it belongs to. cloudMsgType defaults to 1, where the normal
 * message uses 0.
 */
package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.mina.MessageIntentType;

/**
 * 透传消息对象
 */
public class PassThroughCloudMsgDTO extends BaseMsgDTO{
   private Integer cloudMsgType = 1;
   private String domain;
   private String userId;
   private Long timeStamp;
   /**
    * Typed as Object, so ext holds whatever structure deserialization produces for it.
    */
   private Object ext;
   private PassThroughModleType modle;

   
   @Override
	public MessageIntentType getIntentType() {
		return MessageIntentType.PORTAL2APP;
	}
   
   public Integer getCloudMsgType() {
      return cloudMsgType;
   }
   public void setCloudMsgType(Integer cloudMsgType) {
      this.cloudMsgType = cloudMsgType;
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
   public Long getTimeStamp() {
      return timeStamp;
   }
   public void setTimeStamp(Long timeStamp) {
      this.timeStamp = timeStamp;
   }
   public Object getExt() {
      return ext;
   }
   public void setExt(Object ext) {
      this.ext = ext;
   }
   public PassThroughModleType getModle() {
      return modle;
   }
   public void setModle(PassThroughModleType modle) {
      this.modle = modle;
   }
   
   public static enum IMType{
      PCLOGIN,
      KICKOUT,
      MODIFYPASS
   }
   
   public static enum MsgOpeateType{
      READMSG,
      GUNREADSIZE,
      REVOKE,
      SYNCREAD,
      SENDFAIL
   }
   
   public enum ADType{
      CHANGEPHOTO,
      UPDATEADDRESS
   }
}
