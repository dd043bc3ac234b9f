/*
 * Unwraps a compressed message whose body field holds base64 text of gzip data. That text is
 * decoded to bytes, decompressed into a string, parsed as a new RawMessageDTO and handed, with the
 * same session, to the processor its type names. The timestamps logged around decoding and
 * decompression let verbose logs time each stage. An IOException or JSONException is printed and
 * the inner message is dropped.
 */
package com.zallevan.virsical.mina.processor.impl;

import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.processor.IMessageProcessor;
import com.zallevan.virsical.mina.utils.Base64Util;
import com.zallevan.virsical.mina.utils.GZIPUtil;
import com.zallevan.virsical.util.Util;

import java.io.IOException;

import org.apache.mina.core.session.IoSession;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gzip压缩消息处理器<br>
 * 消息先gzip压缩再转成base64<br>
 * 可以使任何类型消息均可拥有gzip压缩功能
 */
public class GzipMessageProcessorImpl implements IMessageProcessor {

    @Override
    public void process(RawMessageDTO originalMessage, IoSession session) {
        // 获取消息体内容
        JSONObject jsonObject;
        try {
            jsonObject = originalMessage.getMsgBody();
            Util.print("接收到的压缩消息:" + jsonObject.toString());
            String messageBase64 = jsonObject.getString("body");
            Util.printVerbose("原始消息长度：" + messageBase64.length());
            // 反base64
            Util.printVerbose("base 64 launchApp:" + System.currentTimeMillis());
            byte[] data = Base64Util.decryptToBytes(messageBase64);
            Util.printVerbose("base 64 end:" + System.currentTimeMillis());
            String message = GZIPUtil.uncompressToString(data);

            // getBytes uses the platform default charset, so this logs a byte count, which can
            // exceed the character count.
            Util.printVerbose("解压后消息长度：" + message.getBytes().length);
            Util.printVerbose("zip end:" + System.currentTimeMillis());
            // 处理元消息
            RawMessageDTO rawMessage = RawMessageDTO.create(message);
            // If the inner message's type maps back to this processor, decompression repeats on
            // its own body field.
            rawMessage.getType().getMessageProcessor().process(rawMessage, session);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
