package com.zallevan.virsical.message;

/**
 * 消息状态
 * 
 */
public class MessageStatus {

	/** 未发送 */
	public static final int STATE_NEW = 0;
	/** 已发送 */
	public static final int STATE_HAD_SENT = 1;
	/** 已读 */
	public static final int STATE_HAD_READ = 2;
	/** 阅后即焚 */
	public static final int STATE_SECRET = 7;
	/** 已删除 */
	public static final int STATE_HAD_DELETE = 9;
	
}
