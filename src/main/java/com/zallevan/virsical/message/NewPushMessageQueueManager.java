/*
 * Starts one MessageReceiveThread when the class is first loaded. Its static methods hand new
 * cloud messages, clear requests and pass-through strings to that thread's handler, so the
 * handling runs on that thread rather than on the caller's.
 */
package com.zallevan.virsical.message;

import com.zallevan.virsical.message.process.MessageReceiveThread;
import com.zallevan.virsical.mina.dto.NormalCloudMsgDTO;
import com.zallevan.virsical.util.Util;

/**
 * 新消息队列管理类
 * */
public class NewPushMessageQueueManager {
    // 新消息通知延时时间
    private static final long NEW_MESSAGE_NOTIFY_DELAY = 1000;

    private static MessageReceiveThread thread;

    static {
        Util.print("启动新消息出队线程");
        thread = new MessageReceiveThread("Virsical:thread.new_message");
        thread.start();
    }
	
	/**
	 * 推送单个消息 并存储
	 */
	public static void receiveNewMsg(NormalCloudMsgDTO dto) {
		thread.getHandler().postAdd(dto);
	}

	public static void clear() {
		thread.getHandler().postClear();
	}

	public static void receiveNewPassThrouhMsg(String message) {
		thread.getHandler().postPassThrouh(message);
	}

}
