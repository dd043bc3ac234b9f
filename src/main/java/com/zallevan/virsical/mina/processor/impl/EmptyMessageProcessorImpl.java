/*
 * Logs the received message's string form, labelled as unknown, and takes no other action, so the
 * session is never used.
 */
package com.zallevan.virsical.mina.processor.impl;

import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.processor.IMessageProcessor;
import com.zallevan.virsical.util.Util;

import org.apache.mina.core.session.IoSession;

/**
 * 空消息处理器
 */
public class EmptyMessageProcessorImpl implements IMessageProcessor {

    @Override
    public void process(RawMessageDTO originalMessage, IoSession session) {
        // String concatenation turns a null message into the text null instead of throwing.
        Util.print("空消息处理器 process unkwon msg :" + originalMessage);
    }
}
