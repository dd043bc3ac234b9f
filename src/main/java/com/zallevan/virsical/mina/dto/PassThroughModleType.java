package com.zallevan.virsical.mina.dto;

/**
 * Module of a pass-through message, stored in PassThroughCloudMsgDTO.modle.
 */
public enum PassThroughModleType{
   CAL,
   AD,
   CAS,
   IM,
   LTR,
   
   /** 消息 */
   MSG
}
