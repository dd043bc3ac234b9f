/*
 * Wraps a MessageSession for session lists and never holds null, because the constructor and
 * setter substitute an empty MessageSession. Sorting puts a larger sortIndex first, then a newer
 * timestamp, and treats null as 0. The unread counts and content type are read from and written to
 * the wrapped session. getSessionTargetId picks the other party of a one-to-one chat.
 */
package com.zallevan.virsical.model.msg;

import android.support.annotation.NonNull;

import com.zallevan.virsical.MessageSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.StringUtil;

import java.io.Serializable;

public class MessageSessionVO implements Comparable<MessageSessionVO>, Serializable {
    private MessageSession messageSession;
    private long unReadSize;
    private long unReadSecretSize;

    /**
     * A null argument becomes an empty MessageSession, which is what lets getMessageSession
     * promise a non-null result.
     */
    public MessageSessionVO(MessageSession messageSession) {
        if (messageSession == null) {
            this.messageSession = new MessageSession();
        } else {
            this.messageSession = messageSession;
        }
    }

    @NonNull
    public MessageSession getMessageSession() {
        return messageSession;
    }

    public void setMessageSession(MessageSession messageSession) {
        if (messageSession == null) {
            this.messageSession = new MessageSession();
        } else {
            this.messageSession = messageSession;
        }
    }

    @Override
    public int compareTo(@NonNull MessageSessionVO o) {

        // Descending by sortIndex: this at 2 against other at 0 gives Long.compare(0, 2) = -1, so
        // this sorts first; equal values, including two nulls, fall through to compareTime.
        long otherValue = o.getMessageSession().getSortIndex() == null ? 0 : o.getMessageSession().getSortIndex();
        long thisValue = this.getMessageSession().getSortIndex() == null ? 0 : this.getMessageSession().getSortIndex();
        if (otherValue == thisValue) {
            return compareTime(o);
        }
        return Long.compare(otherValue, thisValue);
    }

    private int compareTime(MessageSessionVO o) {
        // Newest first by timestamp, with null taken as 0, so a session with no timestamp sorts
        // after any session with a positive one.
        Long otherValue = o.getMessageSession().getTimeStamp() == null ? 0 : o.getMessageSession().getTimeStamp();
        Long thisValue = this.getMessageSession().getTimeStamp() == null ? 0 : this.getMessageSession().getTimeStamp();
        return Long.compare(otherValue, thisValue);
    }

    public ContentType getContentType() {
        return ContentType.getType(messageSession.getContentType());
    }

    public void setContentType(ContentType contentType) {
        // A null type is stored as the string of ContentType.ACTION rather than left empty.
        if (contentType == null) {
            messageSession.setContentType(ContentType.ACTION.toString());
            return;
        }
        messageSession.setContentType(contentType.toString());
    }

    public long getUnReadSize() {
        // A null unread count in the session reads as 0.
        return messageSession.getUnreadCount() == null ? 0 : messageSession.getUnreadCount();
    }

    public void setUnReadSize(long unReadSize) {
        messageSession.setUnreadCount(unReadSize);
    }

    public long getUnReadSecretSize() {
        return messageSession.getSecretUnread() == null ? 0 : messageSession.getSecretUnread();
    }

    public void setUnReadSecretSize(long unReadSecretSize) {
        // The cast to int drops the high bits of values beyond the int range.
        this.messageSession.setSecretUnread((int)unReadSecretSize);
    }

    //判断会话是否置顶
    public boolean isTopSession() {
        // A null, zero or negative sortIndex counts as not pinned, which matches compareTo putting
        // positive indexes first.
        return this.messageSession.getSortIndex() != null && messageSession.getSortIndex() > 0;
    }

    /**
     * 因为同步会话时 一对一私聊时无法区分 与自己的会话还是
     * 别人的会话，所以需要加以区分防止出现乌龙版本
     *
     * @return targetId
     */
    public String getSessionTargetId() {
        //私聊
        if(messageSession.getMsgType().intValue() == 10){
            // For msgType 10, a blank senderId or one equal to the current user means the peer is
            // the target. With current user A, sender A and target B the result is B; with sender
            // B it is B.
            String senderId = getMessageSession().getSenderId();
            return StringUtil.isBlank(senderId) || PrefName.getCurrUserId().equals(senderId) ? getMessageSession().getTarget() : senderId;
        }
        return messageSession.getTarget();
    }
}
