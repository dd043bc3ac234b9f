/*
 * Handles a confirmation by mapping the body to ConfirmMsgDTO. If the reason is
 * REPEAT_MESSAGE_STATE_SUCCESS, only a log line is written. Otherwise the pending resend event for
 * the markId is removed from SendMsgManager, and then the callback cached for that confirmation in
 * MinaSendMsgCallbackCacheMgr is triggered.
 */
package com.zallevan.virsical.mina.processor.impl;

import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.mina.dto.ConfirmMsgDTO;
import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.processor.IMessageProcessor;
import com.zallevan.virsical.mina.processor.send.SendMsgManager;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.Util;

import org.apache.mina.core.session.IoSession;

/**
 * Mina 确认消息处理器实现<br>
 * 当收到确认消息时，删除自动重发队列中相应的消息，并触发相应的回调
 */
public class MinaConfirmMessageProcessorImpl implements IMessageProcessor {

    @Override
    public void process(RawMessageDTO originalMessage, IoSession session) {
        // The string constant is the receiver of equals, so a null reason takes the else branch
        // instead of throwing.
        ConfirmMsgDTO confirmMessage = JSONUtils.fromJson(originalMessage.getMsgBody(), ConfirmMsgDTO.class);
        // 重复消息的确认，忽略
        if ("REPEAT_MESSAGE_STATE_SUCCESS".equals(confirmMessage.getReason())) {
            // This branch touches neither the resend queue nor the callback cache.
            Util.print("接收到REPEAT_MESSAGE_STATE_SUCCESS mina confirm消息，忽略：" + confirmMessage.getMarkId());
        } else {
            // 根据markId删除自动重发队列里的事件
            SendMsgManager.INSTANCE.removeEvent(confirmMessage.getMarkId());
            MinaSendMsgCallbackCacheMgr.INSTANCE.triggerCallback(confirmMessage);
        }

    }
}
