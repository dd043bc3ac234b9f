/*
 * Handles a heartbeat confirmation by writing one fixed log line through Util.print, passing 2 as
 * the third argument; neither the message nor the session is read.
 */
package com.zallevan.virsical.mina.processor.impl;

import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.processor.IMessageProcessor;
import com.zallevan.virsical.util.Util;

import org.apache.mina.core.session.IoSession;

/**
 * 门户消息确认心跳消息处理器实现
 */
public class ConfirmHeartbeatMessageProcessorImpl implements IMessageProcessor {

    @Override
    public void process(RawMessageDTO originalMessage, IoSession session) {
        Util.print(this.getClass(), "-------process  ConfirmHeartbeatMessage------------", 2);
    }

}
