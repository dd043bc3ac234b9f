package com.zallevan.virsical.mina.dto.app2portal;

/**
 * 指令录入类型
 */
public enum OperateType {
    /**
     * 发送消息
     */
    SENDMSG,
    /**
     * 发送密信
     */
    SNAPMSG,
    /**
     * 消息转发
     */
    FORWARDMSG,
    /**
     * 清除消息
     */
    DELETEMSG,
    /**
     * 读消息
     */
    READMSG,
    /**
     * 清除会话
     */
    DELETESESSION,
    /**
     * 同步未读数
     */
    SYNCUNREADSIZE,
    /**
     * 撤销消息
     */
    REVOKE,
    /**
     * 长连接
     */
    LTRINTCT,
    /**
     * 未知类型
     */
    UNKNOW;

}
