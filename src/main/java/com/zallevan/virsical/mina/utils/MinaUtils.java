/*
 * Small helpers for the MINA link: ending outgoing text with a backspace-character delimiter,
 * generating compact ids, and formatting session addresses for logs.
 */
package com.zallevan.virsical.mina.utils;

import java.net.InetSocketAddress;
import java.util.UUID;

import org.apache.mina.core.session.IoSession;

/**
 * <p/>
 * mina工具类
 */
public final class MinaUtils {

    /**
     * A backspace character ends each message to the server. wrapMsg4App appends it only when it
     * is missing, so abc becomes abc followed by the backspace, and text that already ends with
     * one is unchanged.
     */
    public static final String MSGSPLITTER = "\b";

    /**
     * 构造函数
     */
    private MinaUtils() {
    }

    /**
     * 向服务器发送消息如果没有消息分割符，加上消息分割符
     *
     * @param msg 发送的消息
     * @return 以消息分割符结尾的消息
     */
    public static String wrapMsg4App(String msg) {
        return msg.endsWith(MSGSPLITTER) ? msg : msg + MSGSPLITTER;
    }

    /**
     * 生成去掉横线的UUID
     *
     * @return uuid
     */
    public static String generateUUID() {
        // Removing the four hyphens leaves the 32 hex digits of a random UUID.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取一些简单和服务器连接的信息
     *
     * @param se 会话
     * @return 本地和远端地址信息，出错时为空串
     */
    public static String getSessionInfo(IoSession se) {
        try {
            InetSocketAddress clientIA = (InetSocketAddress) se.getRemoteAddress();
            InetSocketAddress serverIA = (InetSocketAddress) se.getLocalAddress();
            String info = "session info:";
            if (serverIA != null) {
                // The local address comes first, then ||| and the remote address, each as
                // host|address|port. Any exception, such as a failed InetSocketAddress cast,
                // yields an empty string; getHostName may do a reverse name lookup.
                info += serverIA.getHostName() + "|" + serverIA.getAddress() + "|"
                        + serverIA.getPort();
            }
            if (clientIA != null) {
                info += "|||" + clientIA.getHostName() + "|" + clientIA.getAddress() + "|"
                        + clientIA.getPort();
            }
            return info;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取消息最大长度限制
     *
     * @return 消息最大长度限制
     */
    public static int getMsgMaxLength() {
        return 1000;
    }

}
