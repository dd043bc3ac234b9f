/*
 * Send states stored by name in a message; fromStr reads a blank name as SUCCESS and passes any
 * other name to valueOf.
 */
package com.zallevan.virsical.message;

import com.zallevan.virsical.util.StringUtil;

/**
 * 消息状态
 *
 */
public enum MsgSendStatus {
	SENDING, // 发送中
	SUCCESS, // 发送成功
	FAILED, // 发送失败
	NOTSEND; // 未发送

	public static MsgSendStatus fromStr(String statusName) {
		if (StringUtil.isBlank(statusName)) {
			return SUCCESS;
		} else {
			return MsgSendStatus.valueOf(statusName);
		}
	}
}
