/*
 * Builds the APPHANDLED message, whose handled field carries the markIds of messages the app has
 * processed. It can be built from one Message, one markId string, or a list of received cloud
 * messages.
 */
package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.mina.MessageIntentType;

import java.util.List;

public class AppHandledMsgDTO extends BaseMsgDTO{
   private String handled;
   
   @Override
   public MessageIntentType getIntentType() {
      return MessageIntentType.APPHANDLED;
   }
   
   public String getHandled() {
      return handled;
   }
   
   public void setHandled(String handled) {
      this.handled = handled;
   }
   
   public static AppHandledMsgDTO createByMessage(Message message){
      AppHandledMsgDTO appHandledMsgDTO = new AppHandledMsgDTO();
      // A null message leaves handled null.
      if(message != null){
         appHandledMsgDTO.setHandled(message.getMarkId());
      }
      
      return appHandledMsgDTO;
   }
   
   public static AppHandledMsgDTO createByMessage(String handledMarkId){
      AppHandledMsgDTO appHandledMsgDTO = new AppHandledMsgDTO();
      appHandledMsgDTO.setHandled(handledMarkId);
      return appHandledMsgDTO;
   }
   
   public static AppHandledMsgDTO createByMessage(List<NormalCloudMsgDTO> portal2AppMsgDTOs){
      AppHandledMsgDTO appHandledMsgDTO = new AppHandledMsgDTO();
      StringBuffer handled = new StringBuffer();
      if(portal2AppMsgDTOs != null && !portal2AppMsgDTOs.isEmpty()){
         for(NormalCloudMsgDTO portal2AppMsgDTO : portal2AppMsgDTOs){
            handled.append(";");
            handled.append(portal2AppMsgDTO.getMarkId());
         }
      }
      // Each markId is appended after a ';' and the first separator is then dropped, so ids "a"
      // and "b" give "a;b". A null or empty list leaves handled null.
      if(handled.length() > 1){
         appHandledMsgDTO.setHandled(handled.substring(1));
      }
      
      return appHandledMsgDTO;
   }   
}
