/*
 * Splits a raw incoming string of the form prefix+JSON into its MessageIntentType and JSONObject
 * body. create detects the intent from the prefix, strips that prefix and parses the rest.
 * getMsgMarkId then reads markId from the body.
 */
package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.mina.MessageIntentType;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RawMessageDTO {
   /**
    * Shared instance returned for null or blank input, with type EMPTY and an empty body. Because
    * it is shared, a setter call on it changes every later empty result.
    */
   public static final RawMessageDTO EMPTYRAWMESSAGE = new RawMessageDTO(); //空消息
   
   private MessageIntentType type = MessageIntentType.EMPTY; //消息前缀指明的类型
   private JSONObject msgBody = new JSONObject(); //消息体内容
   
   public RawMessageDTO(MessageIntentType type, JSONObject msgBody) {
      super();
      this.type = type;
      this.msgBody = msgBody;
   }

   public RawMessageDTO() {
      super();
   }

   public MessageIntentType getType() {
      return type;
   }

   public void setType(MessageIntentType type) {
      this.type = type;
   }

   public JSONObject getMsgBody() {
      return msgBody;
   }

   public void setMsgBody(JSONObject msgBody) {
      this.msgBody = msgBody;
   }

   public String getMsgMarkId(){
      // A body without markId is logged and gives an empty string instead of throwing.
      try {
         return msgBody.getString("markId");
      } catch (JSONException e) {
         Util.print("消息中不包含markid");
         return "";
      }
   }
   
   @Override
   public String toString() {
      return type + msgBody.toString();
   }
   
   public static RawMessageDTO create(Object obj){
      if(obj == null || StringUtil.isBlank(obj.toString())){
         return EMPTYRAWMESSAGE;
      }
      
      String msg = obj.toString();
      MessageIntentType msgIntent = MessageIntentType.praseMessageIntentType(msg);
      // Length of the detected intent's prefix. For example, a 3-character prefix on "ABC{...}"
      // leaves "{...}" to parse.
      int prefLen =  msgIntent.getPreffix().length();
      
      // 去掉类型前缀，剩余部分为JSON消息体
      if(msg.length() >= prefLen){
         msg = msg.substring(prefLen);
      }
      // A body that isn't valid JSON is printed and gives null, which is distinct from
      // EMPTYRAWMESSAGE for blank input.
      try {
         return new RawMessageDTO(msgIntent, new JSONObject(msg));
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return null;
   }

   
}
