/*
 * Receives an APP2Portal message together with its session and leaves both untouched, so any such
 * message is consumed without effect.
 */
package com.zallevan.virsical.mina.processor.impl;

import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.processor.IMessageProcessor;

import org.apache.mina.core.session.IoSession;

/**
 * 门户消息APP2Portal消息处理器，不做任何处理
 */
public class APP2PortalMessageProcessorImpl implements IMessageProcessor {

    @Override
    public void process(RawMessageDTO originalMessage, IoSession session) {

    }

}
