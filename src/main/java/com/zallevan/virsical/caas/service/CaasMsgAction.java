package com.zallevan.virsical.caas.service;

/**
 * 推送的通话动作
 */
public enum CaasMsgAction {
    PREPAREIN, // 邀请加入
    PREPAREOUT, // 离开
    MUTE, // 静音
    UNMUTE // 取消静音
}
