package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.mina.MessageIntentType;

/**
 * First message on a new session: announces the device before login.
 */
public class DeviceConnectDTO extends BaseMsgDTO {
   private String deviceId;
   private String deviceType;

   public DeviceConnectDTO(String deviceId, String deviceType) {
      this.deviceId = deviceId;
      this.deviceType = deviceType;
   }

   @Override
   public MessageIntentType getIntentType() {
      return MessageIntentType.DEVICECONNECT;
   }
}
