package com.zallevan.virsical.webapp;

/**
 * 业务错误码
 *
 */
public class ErrorCode {

    /**
     * 连接相关
     **/
    public static final String ERROR_CODE_TIME_OUT = "200";

    /**
     * 未配置该功能
     **/
    public static final int ERROR_CODE_NOT_CONFIG = 201;

    /**
     * 客户端取消
     **/
    public static final String ERROR_CODE_USER_CANCEL = "202";

    /**
     * 服务中断
     **/
    public static final String ERROR_CODE_SERVER_ERROR = "203";

    /**
     * 未知错误
     **/
    public static final String ERROR_CODE_UN_KNOW = "1000";

}
