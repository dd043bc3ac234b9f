/*
 * Holds one session's matching messages for a search result and builds the highlighted summary
 * text shown for it. getContent picks the text: the single message's own content when there is
 * exactly one match. Otherwise it uses a count sentence from one of two string resources, chosen
 * by the first message's type. signKeyInContent then colors the keyword inside that text.
 */
package com.zallevan.virsical.activity.search.dto;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.Serializable;
import java.util.List;

public class MessageSearchGroup implements Serializable {
	private String sessionName;
	private List<MessageVO> msgs;
	private int msgCount;
	private String photoUrl;
	private int msgType;
	private String key;

	/**
	 * Resolved once when the class loads, so the application context must already be available
	 * before this class is first used.
	 */
	private static int KEY_COLOR = BaseApplication.getContext().getResources()
			.getColor(R.color.common_color_blue);

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public List<MessageVO> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<MessageVO> msgs) {
		this.msgs = msgs;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Returns null when there are no messages, or when the chosen text or the key is blank. For
	 * three messages whose first has type 10 or 61 and key "abc", the group-content resource is
	 * formatted with 3 and "abc". Any other first type uses the app-content resource with the same
	 * arguments.
	 */
	public SpannableStringBuilder getContent() {
		if (msgs == null || msgs.size() == 0) {
			return null;
		}
		if (msgs.size() == 1) {
			return signKeyInContent(msgs.get(0).getMessage().getContent(), key);
		}else if (msgs.get(0).getMessage().getMsgType_() == 10 ||
				msgs.get(0).getMessage().getMsgType_() == 61){
			return signKeyInContent(BaseApplication.getContext().getString(R.string.search_result_group_content, msgs.size(), key), key);
		}else {
			return signKeyInContent(BaseApplication.getContext().getString(R.string.search_result_group_app_content, msgs.size(), key), key);
		}
	}

	private static SpannableStringBuilder signKeyInContent(String content,
			String key) {
		if (StringUtil.isBlank(content) || StringUtil.isBlank(key)) {
			return null;
		}
		Util.printVerbose("添加关键字高亮：" + content + "|" + key);
		// Matching ignores case and takes the last occurrence. Content "Abc and abc" with key
		// "ABC" lower-cases to "abc and abc", giving index 8, so characters 8 up to 11 are
		// colored.
		int keyIndex = content.toLowerCase().lastIndexOf(key.toLowerCase());
		int keyLength = key.length();
		SpannableStringBuilder spannable = new SpannableStringBuilder(content);
		// Without a match the text is still returned, just uncolored, so callers get plain content
		// rather than null.
		if (keyIndex>=0 && keyLength>0) {
			spannable.setSpan(new ForegroundColorSpan(KEY_COLOR), keyIndex,
					keyIndex + keyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			Util.printVerbose("未找到关键字。。。。");
		}
		return spannable;
	}
}
