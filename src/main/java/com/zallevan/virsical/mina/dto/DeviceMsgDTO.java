package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.mina.MessageIntentType;

/**
 * Device control message pushed from the portal (cloudMsgType 2).
 */
public class DeviceMsgDTO extends BaseMsgDTO {
   private DeviceMsgType type;

   public DeviceMsgType getType() {
      return type;
   }

   @Override
   public MessageIntentType getIntentType() {
      return MessageIntentType.PORTAL2APP;
   }
}
