/*
 * DEVICELOGOUT counterpart of the login message, adding the same single tokenSn field.
 */
package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.mina.MessageIntentType;

/**
 * @Description: 设备登出的实体类
 */
public class DeviceLogoutDTO extends BaseMsgDTO{
   private int tokenSn;
   
   public DeviceLogoutDTO(int tokenSn) {
      this.tokenSn = tokenSn;
   }

   public int getTokenSn() {
      return tokenSn;
   }

   public void setTokenSn(int tokenSn) {
      this.tokenSn = tokenSn;
   }
   
   @Override
   public MessageIntentType getIntentType() {
      return MessageIntentType.DEVICELOGOUT;
   }
}
