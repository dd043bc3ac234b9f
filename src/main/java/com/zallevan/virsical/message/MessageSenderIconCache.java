/*
 * Keeps, per sender id, the avatar picture from the newest message seen so far, in a static map
 * shared by all callers, so older messages display the latest picture.
 */
package com.zallevan.virsical.message;

import android.support.annotation.NonNull;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.util.StringUtil;

import java.util.HashMap;

public class MessageSenderIconCache {
	public static HashMap<String, IconInfo> mSenderIconMap = new HashMap<String, MessageSenderIconCache.IconInfo>();
	/**
	 * <b>Function:</b> <br>
	 * 如果map中id值没有，则放入当前消息的pic，且返回pic<br>
	 * map中已经存在且当前消息时间戳大于现存消息，则放入当前消息的pic,且返回pic<br>
	 * map中已经存在且当前消息时间戳小于等于现存消息，则不替换，返回map中的pic<br>
	 * @param msg
	 * @return
	 */
	public static String getNewIconById(@NonNull Message msg) {
		if(StringUtil.isBlank(msg.getSenderId())){
			return msg.getSenderPic();
		}
		IconInfo newIcon = new IconInfo(msg.getSenderPic(), msg.getTimeStamp());
		IconInfo preIcon = mSenderIconMap.get(msg.getSenderId());
		// Example: with picture A cached at time 200, a message at 150 with B returns A, one at
		// 200 also returns A, and one at 300 with C stores and returns C.
		if(preIcon == null || newIcon.newThan(preIcon)){
			mSenderIconMap.put(msg.getSenderId(), newIcon);
			return msg.getSenderPic();
		}
		return preIcon.icon;
	}
	
	private static class IconInfo{
		private String icon;
		private long time;
		
		public IconInfo(String icon,long time){
			this.icon = icon;
			this.time = time;
		}
		
		public boolean newThan(IconInfo other){
			if(other == null){
				return true;
			}
			if(this.time > other.time){
				return true;
			}
			return false;
		}

	}
}
