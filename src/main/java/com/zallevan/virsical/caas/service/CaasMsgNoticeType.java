package com.zallevan.virsical.caas.service;

/**
 * 消息通知类型
 */
public enum CaasMsgNoticeType {
    ACTION, // 动作
    MSG // 被叫状态
}
