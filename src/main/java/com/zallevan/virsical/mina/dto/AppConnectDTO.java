package com.zallevan.virsical.mina.dto;

/**
 * Device login carrying the device type besides the token.
 */
public class AppConnectDTO extends DeviceLoginDTO {
   private String deviceType;

   public AppConnectDTO(int tokenSn, String deviceType) {
      super(tokenSn);
      this.deviceType = deviceType;
   }
}
