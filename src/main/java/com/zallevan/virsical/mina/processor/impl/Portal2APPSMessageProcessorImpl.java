/*
 * Unpacks a composite message whose body field is a JSON array. Each element is routed, in array
 * order, by its own cloudMsgType to the handler MsgCloudTypeHandlerFactory returns, and the
 * element itself is what gets handled.
 */
package com.zallevan.virsical.mina.processor.impl;

import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.portal2appmsghandler.MsgCloudTypeHandlerFactory;
import com.zallevan.virsical.mina.processor.IMessageProcessor;
import com.zallevan.virsical.util.Util;

import org.apache.mina.core.session.IoSession;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门户消息Portal2APPS消息处理器<br>
 * 复合消息处理器 复合消息格式：json对象包装json数组
 */
public class Portal2APPSMessageProcessorImpl implements IMessageProcessor {
    @Override
    public void process(RawMessageDTO originalMessage, IoSession session) {
        // 获取消息体内容
        JSONObject jsonObject = originalMessage.getMsgBody();
        Util.print("接收到的复合消息:" + jsonObject.toString());
        // Stays null when body is absent or not an array, and then the loop is skipped.
        JSONArray mergerBody = null;
        try {
            mergerBody = jsonObject.getJSONArray("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mergerBody != null && mergerBody.length() > 0) {
            for (int i = 0; i < mergerBody.length(); i++) {
                // Each element has its own try, so a malformed entry is printed and skipped while
                // the rest still run. For example, with three entries and a bad second one, the
                // first and third still reach their handlers.
                try {
                    MsgCloudTypeHandlerFactory.getHandler(mergerBody.getJSONObject(i).getInt("cloudMsgType")).handle(mergerBody.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
