/*
 * Stores unsent draft text per session id in two static HashMaps, one for secret sessions and one
 * for ordinary ones, chosen by the isSecret flag on every call. The same session id can hold a
 * separate draft in each map.
 */
package com.zallevan.virsical.message;

import com.zallevan.virsical.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存未发送的消息（草稿），按会话id保存，普通会话与密聊会话分开存放
 *
 */
public class TempMsgCache {
	private static Map<String, String> notSendMsgMap = new HashMap<>();
	private static Map<String, String> notSendMsgMapSecret = new HashMap<>();

	public static boolean saveNotSendMsg(String sessionId, String msg, boolean isSecret) {
		// Blank text is refused with false rather than stored, so clearing a draft needs
		// removeNotSendMsg.
		if (StringUtil.isBlank(sessionId) || StringUtil.isBlank(msg)) {
			return false;
		}
		if (isSecret) {
			notSendMsgMapSecret.put(sessionId, msg);
		} else {
			notSendMsgMap.put(sessionId, msg);
		}
		return true;
	}

	public static void removeNotSendMsg(String sessionId, boolean isSecret) {
		if (StringUtil.isBlank(sessionId)) {
			return;
		}
		if (isSecret) {
			notSendMsgMapSecret.remove(sessionId);
		} else {
			notSendMsgMap.remove(sessionId);
		}
	}

	public static String loadNotSendMsg(String sessionId, boolean isSecret) {
		if (StringUtil.isBlank(sessionId)) {
			// A blank id gives an empty string, but an id with no saved draft gives null from the
			// map.
			return "";
		}
		if (isSecret) {
			return notSendMsgMapSecret.get(sessionId);
		} else {
			return notSendMsgMap.get(sessionId);
		}
	}

	/**
	 * 是草稿
	 *
	 */
	public static class NotSendMsg {
		private String sessionId;
		private String content;
		private long time;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getSessionId() {
			return sessionId;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

	}
}
