/*
 * Routes a pushed portal message by the integer cloudMsgType in its body. The whole body goes to
 * the handler that MsgCloudTypeHandlerFactory returns for that value.
 */
package com.zallevan.virsical.mina.processor.impl;

import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.portal2appmsghandler.MsgCloudTypeHandlerFactory;
import com.zallevan.virsical.mina.processor.IMessageProcessor;

import org.apache.mina.core.session.IoSession;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Portal到App主动推送消息处理器
 */
public class Portal2APPMessageProcessorImpl implements IMessageProcessor {

    @Override
    public void process(RawMessageDTO originalMessage, IoSession session) {
        // 根据cloudMsgType交给相应的处理器
        JSONObject object = originalMessage.getMsgBody();
        try {
            // A missing or non-integer cloudMsgType throws JSONException before any handler is
            // looked up, so the message is only printed and dropped.
            MsgCloudTypeHandlerFactory.getHandler(object.getInt("cloudMsgType")).handle(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
