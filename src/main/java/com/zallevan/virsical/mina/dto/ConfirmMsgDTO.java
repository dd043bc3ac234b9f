/*
 * Confirmation message under the APPCONFIRM intent. It pairs a markId with a ConfirmState, a
 * reason and an optional attachment, and MinaSendMsgCallbackCacheMgr.triggerCallback reads these
 * to choose success or error. Three factories cover three cases: parsing a received JSON
 * confirmation and overriding its state and reason, building one for a markId and the current
 * user, or wrapping a Message as SUCCESS.
 */
package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.mina.MessageIntentType;
import com.zallevan.virsical.util.JSONUtils;

import org.json.JSONObject;

public class ConfirmMsgDTO extends BaseMsgDTO{
   private String userId;
   private String domain;
   private ConfirmState state;
   private String reason;
   private Object attachMent;
   
   public ConfirmMsgDTO() {
   }
   
   @Override
   public String toString() {
      return JSONUtils.toJsonString(this);
   }
   
   public String getUserId() {
      return userId;
   }

   public void setUserId(String userId) {
      this.userId = userId;
   }

   public String getDomain() {
      return domain;
   }

   public void setDomain(String domain) {
      this.domain = domain;
   }

   public ConfirmState getState() {
      return state;
   }

   public void setState(ConfirmState state) {
      this.state = state;
   }

   public String getReason() {
      return reason;
   }

   public void setReason(String reason) {
      this.reason = reason;
   }
   
   public Object getAttachMent() {
      return attachMent;
   }
   
   public void setAttachMent(Object attachMent) {
      this.attachMent = attachMent;
   }
   
   public static ConfirmMsgDTO create(JSONObject confirmMsg, ConfirmState state, String reason){
      // Any state and reason in the JSON are overwritten by the arguments, so the caller decides
      // the outcome whatever the payload says.
      ConfirmMsgDTO confirmMsgDTO = JSONUtils.fromJson(confirmMsg.toString(), ConfirmMsgDTO.class);
      confirmMsgDTO.setState(state);
      confirmMsgDTO.setReason(reason);
      return confirmMsgDTO;
   }

   public static ConfirmMsgDTO create(String markId, ConfirmState state, String reason){      
      ConfirmMsgDTO confirmMsgDTO = new ConfirmMsgDTO();
      confirmMsgDTO.setMarkId(markId);
      confirmMsgDTO.setUserId(PrefName.getCurrUserId());
      confirmMsgDTO.setState(state);
      confirmMsgDTO.setReason(reason);
      return confirmMsgDTO;
   }
   
   /**
    * 以消息为附件创建状态为SUCCESS的确认消息
    */
   public static ConfirmMsgDTO createByMessage(Message message){
      // The Message itself becomes the attachment that triggerCallback hands to onSuccess. message
      // must be non-null, because its markId is read.
      ConfirmMsgDTO confirmMsgDTO = new ConfirmMsgDTO();
      confirmMsgDTO.setAttachMent(message);
      confirmMsgDTO.setMarkId(message.getMarkId());
      confirmMsgDTO.setState(ConfirmState.SUCCESS);
      confirmMsgDTO.setUserId(PrefName.getCurrUserId());
      return confirmMsgDTO;
   }
   
   /**
    * In triggerCallback, SUCCESS leads to onSuccess, INVALID to onError plus log-off, and FAIL to
    * onError.
    */
   public enum ConfirmState{
      SUCCESS,
      FAIL,
      INVALID
   }

   @Override
   public MessageIntentType getIntentType() {
      return MessageIntentType.APPCONFIRM;
   }
}
