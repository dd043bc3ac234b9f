/*
 * Inserts date tip entries into a chat message list wherever messages are more than five minutes
 * apart. It offers the same gap test for single timestamps and tells group messages by their type
 * code 61.
 */
package com.zallevan.virsical.message;

import android.util.SparseArray;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.TimeUtil;

import java.util.List;
import java.util.UUID;

public class MessageDataTools {
	public static final int MSG_TYPE_CHAT = 10;
	public static final int MSG_TYPE_GROUP = 61;
	public static final String SYSTEM_MSG_SENDER_ID = "group_system";
	public static List<MessageVO> addTimeTip(List<MessageVO> result, long preMsgTime) {
        if (result == null) {
            return null;
        }
        long timeStamp;
        SparseArray<MessageVO> newItem = new SparseArray<>();
        MessageVO item;
        // preMsgTime advances on every message, so each gap is measured from the previous message,
        // and a start value of 0 always tips the first one. Example: times 1,000,000, 1,100,000
        // and 1,500,000 ms starting from 0 get tips before the first and the third.
        for (int i = 0; i < result.size(); i++) {
            timeStamp = result.get(i).getMessage().getTimeStamp();
            // 与上一条消息间隔超过5分钟才插入时间提示
            if (preMsgTime != 0 && timeStamp - preMsgTime <= 300000L) {
                preMsgTime = timeStamp;
                continue;
            }
            preMsgTime = timeStamp;
            item = new MessageVO(new Message());
            item.getMessage().setContent(TimeUtil.getMessageDate(timeStamp));
            item.getMessage().setSenderId(SYSTEM_MSG_SENDER_ID);
            item.getMessage().setMsgType(9999);
            item.setContentType(ContentType.TIP);
            item.getMessage().setMarkId(UUID.randomUUID().toString());
            item.getMessage().setTimeStamp(timeStamp);
            item.getMessage().setSortTimeStamp(timeStamp);
            item.getMessage().setUserId(PrefName.getCurrUserId());
            newItem.append(i, item);
        }
        // Inserting from the highest index down keeps the lower recorded indexes valid, giving
        // [tip, m1, m2, tip, m3] in that example.
        for (int i = newItem.size() - 1; i >= 0; i--) {
        	result.add(newItem.keyAt(i), newItem.valueAt(i));
        }
        return result;
    }
	public static boolean isNeedTimeTip(long preMsgTime, long timestamp) {
		if (timestamp == 0)
		{
			return false;
		}
		// A gap of exactly five minutes gives false, matching addTimeTip, which also skips a gap
		// of 300000.
		if (timestamp - preMsgTime > 300000L) {
			return true;
		}
		return false;
	}
	public static List<MessageVO> addTimeTip(List<MessageVO> result) {
		return addTimeTip(result, 0);
	}

	public static boolean isGroupMsg(Message msg) {
		boolean result = false;
		if (msg != null && MSG_TYPE_GROUP == msg.getMsgType_())
			result = true;
		return result;
	}
}
