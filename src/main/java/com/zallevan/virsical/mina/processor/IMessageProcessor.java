package com.zallevan.virsical.mina.processor;

import com.zallevan.virsical.mina.dto.RawMessageDTO;

import org.apache.mina.core.session.IoSession;

/**
 * 消息处理器
 */
public interface IMessageProcessor {

    /**
     * 处理消息
     *
     * @param message 接收到的消息
     * @param session 当前Session
     */
    void process(RawMessageDTO message, IoSession session);

}
