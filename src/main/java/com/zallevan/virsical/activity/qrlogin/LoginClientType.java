package com.zallevan.virsical.activity.qrlogin;

/**
 * @desc 二维码扫码登录类型
 */
public enum LoginClientType {
    /**
     * 电脑客户端
     */
    WinClient,
    /**
     * MAC客户端
     */
    MacClient,
    /**
     * Web端登录
     */
    WEB,
    /**
     * 电脑
     */
    pc,
    /**
     * Mac客户端
     */
    mac,
    /**
     * 其他
     */
    other,
    /**
     * 未知
     */
    none,
}
