/*
 * Device message kinds, of which RUINDATA is the only one.
 */
package com.zallevan.virsical.mina.dto;

public enum DeviceMsgType {
   RUINDATA
}
