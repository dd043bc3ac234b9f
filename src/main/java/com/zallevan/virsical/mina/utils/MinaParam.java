/*
 * Holds the MINA server address and timing settings as static values. The server IP and port come
 * from ServerUrlType. When a value equals the fixed string in the checks, the saved preferences
 * minaServer and minaPort are used instead, with defaults of an empty string and 9999. The
 * reconnect cycles derive from the 3000 ms error delay: MINA_RECONNECT_CYCLE_F is 3000 ms and
 * MINA_RECONNECT_CYCLE_B is 3000 × 20 = 60000 ms. RECHECK_CONNECT_DELAY is 300000 ms.
 */
package com.zallevan.virsical.mina.utils;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.PreferencesUtils;

/**
 * <p/>
 * MINA消息处理——参数配置
 */
public final class MinaParam {

    /**
     * Mina服务器IP
     */
    public static String MINA_IP = ServerUrlType.MINA_SERVER.getUrl();

    static {
        // Static initialisers run once at class load, so a later preference change is not seen by
        // these fields in the same process.
        if (MINA_IP.equals("https://portal.example")) {
            MINA_IP = PreferencesUtils.getString(BaseApplication.getContext(), "minaServer", "");
        }
    }

    /**
     * Mina服务器端口
     */
    public static Integer MINA_PORT;

    static {
        if (ServerUrlType.MINA_PORT.getUrl().equals("https://portal.example")) {
            MINA_PORT = 0;
        } else {
            // Any other value must parse as an integer, or class initialisation fails with
            // NumberFormatException.
            MINA_PORT = Integer.parseInt(ServerUrlType.MINA_PORT.getUrl());
        }
        // Reached with 0 either from the check above or from a configured 0. The stored minaPort
        // is then used, or 9999 if none is saved.
        if (MINA_PORT == 0) {
            MINA_PORT = PreferencesUtils.getInt(BaseApplication.getContext(), "minaPort", 9999);
        }
    }

    /**
     * IDLE的过期时间
     */
    public static Integer IDLE_TIME = 10;

    /**
     * 后台状态下的IDLE次数
     */
    public static int BACKGROUND_IDLE_TIMES_COUNT = 30;

    /**
     * 网络层每个包的最大字符数
     */
    public static Integer MAX_MESSAGE_LENGTH = 10000;

    /**
     * 消息重试发送等待时间
     */
    public static Integer MSG_RETRY_GAP = 3000;

    /**
     * 消息重试发送次数
     */
    public static Integer MSG_RETRY_COUNT = 30;

    /**
     * 网络请求超时时间
     */
    public static long CONNECTION_TIME_OUT = 60000;
    /**
     * 上次重连完成5分钟后重新检查是否连接
     */
    public static long RECHECK_CONNECT_DELAY = 5 * 60 * 1000;

    /**
     * 出错3秒后重连mina
     */
    public static long MINA_RECONNECT_DELAY_ON_ERROR = 3000;

    /**
     * 3秒重连一次
     */
    public static long MINA_RECONNECT_CYCLE_F = MINA_RECONNECT_DELAY_ON_ERROR;
    /**
     * 1分钟重连一次
     */
    public static long MINA_RECONNECT_CYCLE_B = MINA_RECONNECT_DELAY_ON_ERROR * 20;

    /**
     * getToken
     *
     * @return the token
     */
    public static String getToken() {
        return PrefName.getToken();
    }

    /**
     * getTokenSn
     *
     * @return the tokenSn
     */
    public static int getTokenSn() {
        return PrefName.getTokenId();
    }

}
