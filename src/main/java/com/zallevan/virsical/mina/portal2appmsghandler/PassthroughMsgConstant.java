package com.zallevan.virsical.mina.portal2appmsghandler;

/**
 * 透传消息常量
 */
public final class PassthroughMsgConstant {

    /**
     * 广播，接收解决器接收到的控制消息
     */
    public static final String ACTION_RECEIVE_CONTRAL_MSG = "action.receive.contral.msg";
    /**
     * 广播可带着的bundle的key:消息体json
     */
    public static final String EXT_CONTRAL_MSG = "ext.contral.msg";

    /**
     * 广播，接收解决器接收到的日历相关消息
     */
    public static final String ACTION_RECEIVE_CAL_MSG = "action.receive.cal.msg";

}
