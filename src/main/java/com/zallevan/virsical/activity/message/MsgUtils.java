/*
 * Turns the content of three message shapes into display text, decrypting it with AES when the
 * content type is TEXT_CYBER_AES. Each decodeMsg overload reads the content type first and returns
 * an empty string when it is null. The session and cloud DTO overloads take the key from
 * PrefName.getMsgAesKey(), and the MessageData overload takes it from
 * ServerUrlType.WFERMSGKEY.getUrl(). When the key is blank, the content is returned undecrypted.
 * The single INSTANCE holds no state.
 */
package com.zallevan.virsical.activity.message;

import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.mina.dto.NormalCloudMsgDTO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.model.msg.MessageData;
import com.zallevan.virsical.model.msg.MessageSessionVO;
import com.zallevan.virsical.util.AESUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

/**
 * 消息处理工具类
 *
 */
public enum MsgUtils {
    /**
     * 实例
     */
    INSTANCE;

    /**
     * 解码消息
     *
     * @param messageSessionPO 消息实体
     * @return String
     */
    public String decodeMsg(MessageSessionVO messageSessionPO) {
        ContentType contentType = messageSessionPO.getContentType();
        if (null == contentType) {
            return "";
        }
        // result starts empty, then holds the key, then the decrypted text. Any type other than
        // TEXT_CYBER_AES leaves it empty, so this overload returns "" for plain messages, unlike
        // the DTO overload.
        String result = "";
        switch (messageSessionPO.getContentType()) {
            case TEXT_CYBER_AES:
                String original;
                original = messageSessionPO.getMessageSession().getContent();
                Util.print("decoder soundconfig, original msg is:" + original);

                //加密解密使用本地保存的消息AES KEY
                if (StringUtil.isBlank(result)) {
                    // result is still empty at this point, so the stored key is always read here.
                    result = PrefName.getMsgAesKey();
                }

                // With a non-blank key, result is replaced by the decryption of original. With a
                // blank key, the raw content is returned unchanged.
                if (StringUtil.isNotBlank(result)) {
                    result = AESUtil.Decrypt(original, result);
                    Util.print("decoder soundconfig, result msg is:" + result);
                } else {
                    Util.print("无法获取消息加密的key");
                    result = original;
                }
                break;
            default:

        }
        return result;
    }

    /**
     * 解码消息
     *
     * @param messageData 消息实体
     * @return String
     */
    public String decodeMsg(MessageData messageData) {
        ContentType contentType = messageData.getContentType();
        if (null == contentType) {
            return "";
        }
        // As in the session overload, a type other than TEXT_CYBER_AES yields "" here.
        String result = "";
        switch (messageData.getContentType()) {
            case TEXT_CYBER_AES:
                String original;
                original = messageData.getContent();
                Util.print("decoder messageData, original msg is:" + original);

                //加密解密使用服务器地址作为KEY
                if (StringUtil.isBlank(result)) {
                    // Here the key is the value of ServerUrlType.WFERMSGKEY.getUrl(), not the
                    // stored preference key.
                    result = ServerUrlType.WFERMSGKEY.getUrl();
                }

                if (StringUtil.isNotBlank(result)) {
                    result = AESUtil.Decrypt(original, result);
                    Util.print("decoder messageData, result msg is:" + result);
                    // If decryption gives a blank string, the original content is returned
                    // instead. Non-blank input is therefore never turned into a blank result.
                    if (StringUtil.isBlank(result)) {
                        result = original;
                    }
                } else {
                    Util.print("无法获取消息加密的key");
                    result = original;
                }
                break;
            default:

        }
        return result;
    }

    /**
     * 解码消息
     *
     * @param normalCloudMsgDTO 消息实体
     * @return String
     */
    public String decodeMsg(NormalCloudMsgDTO normalCloudMsgDTO) {
        ContentType contentType = normalCloudMsgDTO.getContentType();
        if (null == contentType) {
            return "";
        }
        String result = "";
        String original;
        switch (normalCloudMsgDTO.getContentType()) {
            case TEXT_CYBER_AES:
                original = normalCloudMsgDTO.getContent();
                Util.print("decoder messageData, original msg is:" + original);

                //加密解密使用本地保存的消息AES KEY
                if (StringUtil.isBlank(result)) {
                    result = PrefName.getMsgAesKey();
                }

                if (StringUtil.isNotBlank(result)) {
                    result = AESUtil.Decrypt(original, result);
                    Util.print("decoder messageData, result msg is:" + result);
                } else {
                    Util.print("无法获取消息加密的key");
                    result = original;
                }
                break;
            default:
                // Any type other than TEXT_CYBER_AES passes the content through as is, so plain
                // messages from this DTO are shown as received.
                result = normalCloudMsgDTO.getContent();
        }
        return result;
    }
}
