package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.mina.MessageIntentType;
import com.zallevan.virsical.mina.utils.MinaUtils;
import com.zallevan.virsical.util.JSONUtils;

import java.io.Serializable;

/**
 * Parent of every MINA message. The wire text is the intent prefix followed by the JSON body.
 */
public abstract class BaseMsgDTO implements Serializable {
   private String markId = MinaUtils.generateUUID();

   public abstract MessageIntentType getIntentType();

   public String getMarkId() {
      return markId;
   }

   public void setMarkId(String markId) {
      this.markId = markId;
   }

   @Override
   public String toString() {
      return getIntentType() + JSONUtils.toJsonString(this);
   }
}
