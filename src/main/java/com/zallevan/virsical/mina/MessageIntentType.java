/*
 * Maps the text prefix of each inbound message to an intent type and to the processor that handles
 * it. praseMessageIntentType classifies incoming strings, and AppClientHandler then calls the
 * processor of the matching constant. Outbound DTOs also carry a type, which MinaConnectHandler
 * checks before login. Each constant holds one processor instance, created when the enum is
 * initialised and shared by every message of that type.
 */
package com.zallevan.virsical.mina;

import com.zallevan.virsical.mina.processor.IMessageProcessor;
import com.zallevan.virsical.mina.processor.impl.APP2PortalMessageProcessorImpl;
import com.zallevan.virsical.mina.processor.impl.ConfirmHeartbeatMessageProcessorImpl;
import com.zallevan.virsical.mina.processor.impl.EmptyMessageProcessorImpl;
import com.zallevan.virsical.mina.processor.impl.GzipMessageProcessorImpl;
import com.zallevan.virsical.mina.processor.impl.HeartbeatMessageProcessorImpl;
import com.zallevan.virsical.mina.processor.impl.KickOutMessageProcessorImpl;
import com.zallevan.virsical.mina.processor.impl.MinaConfirmMessageProcessorImpl;
import com.zallevan.virsical.mina.processor.impl.Portal2APPMessageProcessorImpl;
import com.zallevan.virsical.mina.processor.impl.Portal2APPSMessageProcessorImpl;
import com.zallevan.virsical.mina.processor.impl.SplitMsgProcessorImpl;
import com.zallevan.virsical.util.StringUtil;

public enum MessageIntentType {

    DEVICECONNECT(new EmptyMessageProcessorImpl(), "DEVICECONNECT") /**
     * MINA链接
     */,
    DEVICELOGIN(new EmptyMessageProcessorImpl(), "DEVICELOGIN") /**
     * 登录
     */,
    DEVICELOGOUT(new EmptyMessageProcessorImpl(), "DEVICELOGOUT") /**
     * P:退出登录
     */,
    APP2PORTAL(new APP2PortalMessageProcessorImpl(), "APP2PORTAL") /**
     * APP到P
     */,
    @Deprecated
    APPCONNECT(new EmptyMessageProcessorImpl(), "APPCONNECT") /**
     * APP:MINA链接
     */,
    @Deprecated
    APPDISCONNECT(new EmptyMessageProcessorImpl(), "APPDISCONNECT") /**
     * P:MINA断开
     */,
    APPCONFIRM(new EmptyMessageProcessorImpl(), "APPCONFIRM") /**
     * APP:确认收到
     */,
    APPHANDLED(new EmptyMessageProcessorImpl(), "APPHANDLED") /**
     * APP:已处理
     */,
    PORTAL2APP(new Portal2APPMessageProcessorImpl(), "PORTAL2APP") /**
     * P到APP
     */,
    PORTAL2APPS(new Portal2APPSMessageProcessorImpl(), "PORTAL2APPS") /**
     * P到多个APP
     */,
    GZIP(new GzipMessageProcessorImpl(), "GZIP") /**
     * 压缩
     */,
    HEARTBEAT(new HeartbeatMessageProcessorImpl(), "HEARTBEAT") /**
     * 心跳
     */,
    CONFIRMHEARTBEAT(new ConfirmHeartbeatMessageProcessorImpl(), "CONFIRMHEARTBEAT") /**
     * 心跳确认
     */,
    MINACONFIRM(new MinaConfirmMessageProcessorImpl(), "MINACONFIRM") /**
     * mina确认收到
     */,
    EMPTY(new EmptyMessageProcessorImpl(), "EMPTY") /**
     * 空消息
     */,
    SPLITMSGPACKET(new SplitMsgProcessorImpl(), "SPLITMSGPACKET") /**
     * 分段消息包
     */,
    KICKOUT(new KickOutMessageProcessorImpl(), "KICKOUT") /**
     * 被踢出
     */;

    private IMessageProcessor messageProcessor;

    /**
     * For every constant declared here the prefix equals the constant's name.
     */
    private String preffix;

    MessageIntentType(IMessageProcessor messageProcessor, String preffix) {
        this.messageProcessor = messageProcessor;
        this.preffix = preffix;
    }

    public String getPreffix() {
        return preffix;
    }

    public IMessageProcessor getMessageProcessor() {
        return messageProcessor;
    }

    /**
     * 解析消息意图
     */
    public static MessageIntentType praseMessageIntentType(String message) {
        // Input that StringUtil.isNotBlank rejects falls through to EMPTY.
        if (StringUtil.isNotBlank(message)) {
            // Constants are tried in declaration order, and the first match wins.
            for (MessageIntentType type : values()) {
                String preffix = type.getPreffix();
                // A message matches when it is the prefix followed by '{' (case-sensitive), or the
                // bare prefix in any case. Examples: "HEARTBEAT{...}" and "heartbeat" both give
                // HEARTBEAT. "heartbeat{...}" passes neither test and gives EMPTY.
                // "PORTAL2APPS{...}" is not taken as PORTAL2APP, because the character after that
                // prefix is 'S', not '{'.
                if (message.startsWith(preffix + "{") || message.equalsIgnoreCase(preffix)) {
                    return type;
                }
            }
        }
        // EMPTY also stands for unrecognised text, so callers cannot tell an unknown prefix from a
        // real EMPTY message.
        return EMPTY;
    }

}
