/*
 * DEVICELOGIN message that adds only the integer tokenSn to the base message fields.
 */
package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.mina.MessageIntentType;

/**
 * 设备登录DTO，用于设备上线时通知服务器
 */
public class DeviceLoginDTO extends BaseMsgDTO{
   private int tokenSn;

   public DeviceLoginDTO(int tokenSn) {
      super();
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
      return MessageIntentType.DEVICELOGIN;
   }

}
