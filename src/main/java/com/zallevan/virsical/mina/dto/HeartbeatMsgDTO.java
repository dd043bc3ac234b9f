/*
 * Keep-alive message with no fields, identified only by its HEARTBEAT intent.
 */
package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.mina.MessageIntentType;

public class HeartbeatMsgDTO extends BaseMsgDTO{

   @Override
   public MessageIntentType getIntentType() {
      return MessageIntentType.HEARTBEAT;
   }

}
