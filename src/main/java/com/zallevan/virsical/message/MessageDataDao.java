package com.zallevan.virsical.message;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zallevan.virsical.DaoSession;
import com.zallevan.virsical.Message;
import com.zallevan.virsical.MessageDao;
import com.zallevan.virsical.MessageSession;
import com.zallevan.virsical.MessageSessionDao;
import com.zallevan.virsical.MessageSessionSort;
import com.zallevan.virsical.MessageSessionSortDao;
import com.zallevan.virsical.SecretMessage;
import com.zallevan.virsical.SecretMessageDao;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.model.ContentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Local store of messages, secret messages and sessions. Received messages are unread while
 * MSG_STATE is 0; the user's own sent messages stay at 1 until the other side reads them (2).
 */
public enum MessageDataDao {
    INSTANCE;

    private static final String MSG = MessageDao.TABLENAME;
    private static final String SECRET = SecretMessageDao.TABLENAME;
    private static final String SESSION = MessageSessionDao.TABLENAME;
    private static final String RECEIVED_UNREAD = "MSG_STATE = 0 and (SENDER_ID is null or SENDER_ID <> ?)";
    private static final String SENT_UNREAD = "MSG_STATE = 1 and SENDER_ID = ?";

    private DaoSession session() {
        return DaoManager.getDaoSession();
    }

    private SQLiteDatabase db() {
        return DaoManager.getDatabase();
    }

    private long count(String sql, String... args) {
        return DatabaseUtils.longForQuery(db(), sql, args);
    }

    private String me() {
        return PrefName.getCurrUserId();
    }

    private static SecretMessage toSecret(Message m) {
        return new SecretMessage(m.getCloudMsgType(), m.getUserMsgId(), m.getMsgType(), m.getContentType(), m.getTimeStamp(),
                m.getUserId(), m.getSenderId(), m.getSenderPic(), m.getSenderName(), m.getTarget(), m.getSessionIcon(),
                m.getSessionId(), m.getSessionName(), m.getMarkId(), m.getContent(), m.getSource(), m.getMsgState(),
                m.getExtAttr0(), m.getExtAttr1(), m.getExtAttr2(), m.getInterrupt(), m.getGunread(), m.getLocalPath(),
                m.getWavPlayed(), MessageVO.IS_SECRET_YES, m.getSendStatus(), m.getSortTimeStamp());
    }

    private static List<SecretMessage> toSecret(List<Message> messages) {
        List<SecretMessage> list = new ArrayList<>();
        for (Message m : messages) {
            list.add(toSecret(m));
        }
        return list;
    }

    private static boolean isSecret(Message message) {
        return message instanceof SecretMessage || MessageVO.IS_SECRET_YES.equals(message.getIsSecret());
    }

    private List<Message> queryMsg(String where, String... args) {
        return session().getMessageDao().queryRaw(where, args);
    }

    private List<Message> querySecret(String where, String... args) {
        return new ArrayList<Message>(session().getSecretMessageDao().queryRaw(where, args));
    }

    private static <T> List<T> reversed(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    // ---------------- existence ----------------

    public boolean isMsgExist(Long userMsgId) {
        return userMsgId != null && session().getMessageDao().load(userMsgId) != null;
    }

    public boolean isSecretMsgExist(Long userMsgId) {
        return userMsgId != null && session().getSecretMessageDao().load(userMsgId) != null;
    }

    public boolean isSessionIdExist(String sessionId) {
        return sessionId != null && session().getMessageSessionDao().load(sessionId) != null;
    }

    // ---------------- insert ----------------

    public void insertList(List<Message> messages) {
        if (messages != null && !messages.isEmpty()) {
            session().getMessageDao().insertOrReplaceInTx(messages);
        }
    }

    public void insertSecretList(List<Message> messages) {
        if (messages != null && !messages.isEmpty()) {
            session().getSecretMessageDao().insertOrReplaceInTx(toSecret(messages));
        }
    }

    public void insertMessage(Message message) {
        session().getMessageDao().insertOrReplace(message);
    }

    public void insertSecretMessage(Message message) {
        session().getSecretMessageDao().insertOrReplace(toSecret(message));
    }

    public void insertSession(MessageSession messageSession) {
        if (messageSession != null && messageSession.getSessionId() != null) {
            session().getMessageSessionDao().insertOrReplace(messageSession);
        }
    }

    public void insertSessions(List<MessageSession> sessions) {
        if (sessions == null) {
            return;
        }
        for (MessageSession s : sessions) {
            insertSession(s);
        }
    }

    // ---------------- load ----------------

    public Message loadMesssage(String userMsgId) {
        try {
            return session().getMessageDao().load(Long.valueOf(userMsgId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Message loadSecretMesssage(String userMsgId) {
        try {
            return session().getSecretMessageDao().load(Long.valueOf(userMsgId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public List<Message> getMessageById(Long userMsgId) {
        if (userMsgId == null) {
            return new ArrayList<>();
        }
        return queryMsg("where USER_MSG_ID = ?", String.valueOf(userMsgId));
    }

    public Message getNewstMsgBySession(String sessionId) {
        List<Message> list = queryMsg("where SESSION_ID = ? order by SORT_TIME_STAMP desc, TIME_STAMP desc limit 1", sessionId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The newest {@code count} messages older than fromTimeStamp, oldest first.
     */
    public List<Message> loadSessionMsg(String sessionId, long fromTimeStamp, int count) {
        return reversed(queryMsg("where SESSION_ID = ? and TIME_STAMP < ? order by SORT_TIME_STAMP desc, TIME_STAMP desc limit ?",
                sessionId, String.valueOf(fromTimeStamp), String.valueOf(count)));
    }

    /**
     * The messages older than fromTimeStamp back to toTimeStamp (inclusive), oldest first.
     */
    public List<Message> loadSessionMsg(String sessionId, long fromTimeStamp, long toTimeStamp) {
        return queryMsg("where SESSION_ID = ? and TIME_STAMP < ? and TIME_STAMP >= ? order by SORT_TIME_STAMP, TIME_STAMP",
                sessionId, String.valueOf(fromTimeStamp), String.valueOf(toTimeStamp));
    }

    /**
     * Secret messages exchanged with target, the newest {@code count} older than fromTimeStamp,
     * oldest first.
     */
    public List<Message> loadSecretMsgByTarget(String target, long fromTimeStamp, int count) {
        return reversed(querySecret("where (TARGET = ? or SENDER_ID = ?) and TIME_STAMP < ? order by SORT_TIME_STAMP desc, TIME_STAMP desc limit ?",
                target, target, String.valueOf(fromTimeStamp), String.valueOf(count)));
    }

    /**
     * Pages through a session's messages from the newest: skips fromCount, returns count, oldest
     * first.
     */
    public List<Message> loadSystem(String target, int fromCount, int count, String sessionId) {
        return reversed(queryMsg("where (SESSION_ID = ? or (SESSION_ID is null and TARGET = ?)) order by TIME_STAMP desc limit ? offset ?",
                sessionId, target, String.valueOf(count), String.valueOf(fromCount)));
    }

    /**
     * Messages whose content contains key: chat messages (private and group) when chatMsg is
     * true, the other (application) messages otherwise. Newest first.
     */
    public List<Message> searchMsg(String key, boolean chatMsg) {
        return queryMsg("where CONTENT like ? and MSG_TYPE " + (chatMsg ? "" : "not ") + "in (?, ?) order by TIME_STAMP desc",
                "%" + key + "%", String.valueOf(MessageType.MESSAGE_TYPE_PRIVATE), String.valueOf(MessageType.MESSAGE_TYPE_GROUP));
    }

    public List<Message> loadAllPicMsg(String sessionId) {
        return queryMsg("where SESSION_ID = ? and CONTENT_TYPE = ? order by SORT_TIME_STAMP, TIME_STAMP",
                sessionId, ContentType.PIC.toString());
    }

    public List<SecretMessage> loadAllSecretPicMsg(String sessionId) {
        return session().getSecretMessageDao().queryRaw("where SESSION_ID = ? and CONTENT_TYPE = ? order by SORT_TIME_STAMP, TIME_STAMP",
                sessionId, ContentType.PIC.toString());
    }

    // ---------------- temporary outgoing rows (same markId, local id) ----------------

    public Message getTempMsgByMarkId(Message message) {
        List<Message> list = queryMsg("where MARK_ID = ? and USER_MSG_ID <> ? limit 1",
                message.getMarkId(), String.valueOf(message.getUserMsgId_()));
        return list.isEmpty() ? null : list.get(0);
    }

    public SecretMessage getTempSecretMsgByMarkId(Message message) {
        List<SecretMessage> list = session().getSecretMessageDao().queryRaw("where MARK_ID = ? and USER_MSG_ID <> ? limit 1",
                message.getMarkId(), String.valueOf(message.getUserMsgId_()));
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteTempMsgByMarkId(Message message) {
        if (message.getMarkId() == null) {
            return;
        }
        Object[] args = {message.getMarkId(), message.getUserMsgId_()};
        db().execSQL("delete from " + MSG + " where MARK_ID = ? and USER_MSG_ID <> ?", args);
        db().execSQL("delete from " + SECRET + " where MARK_ID = ? and USER_MSG_ID <> ?", args);
    }

    // ---------------- update / delete ----------------

    public void updateMessage(Message message) {
        if (message == null) {
            return;
        }
        if (isSecret(message)) {
            session().getSecretMessageDao().insertOrReplace(toSecret(message));
        } else {
            session().getMessageDao().insertOrReplace(message);
        }
    }

    public void setMessageSendFailed(String markId) {
        Object[] args = {MsgSendStatus.FAILED.toString(), markId};
        db().execSQL("update " + MSG + " set SEND_STATUS = ? where MARK_ID = ?", args);
        db().execSQL("update " + SECRET + " set SEND_STATUS = ? where MARK_ID = ?", args);
    }

    public void deleteMsg(Message message) {
        if (message.getUserMsgId() != null) {
            session().getMessageDao().deleteByKey(message.getUserMsgId());
        }
    }

    public void deleteSecretMsg(Message message) {
        if (message.getUserMsgId() != null) {
            session().getSecretMessageDao().deleteByKey(message.getUserMsgId());
        }
    }

    // ---------------- read state ----------------

    private void readSent(String table, String sessionId, long timeStamp) {
        db().execSQL("update " + table + " set MSG_STATE = 2 where SESSION_ID = ? and " + SENT_UNREAD + " and TIME_STAMP <= ?",
                new Object[]{sessionId, me(), timeStamp});
    }

    private void readReceived(String table, String sessionId, long timeStamp) {
        db().execSQL("update " + table + " set MSG_STATE = 2 where SESSION_ID = ? and " + RECEIVED_UNREAD + " and TIME_STAMP <= ?",
                new Object[]{sessionId, me(), timeStamp});
    }

    public void readSendMsgBySession(String sessionId, long timeStamp) {
        readSent(MSG, sessionId, timeStamp);
    }

    public void readSendSecretMsgBySession(String sessionId, long timeStamp) {
        readSent(SECRET, sessionId, timeStamp);
    }

    public void readRecieveMsgByTime(String sessionId, long timeStamp) {
        readReceived(MSG, sessionId, timeStamp);
    }

    public void readRecieveSecretMsgByTime(String sessionId, long timeStamp) {
        readReceived(SECRET, sessionId, timeStamp);
    }

    public void readRecieveMsg(String sessionId) {
        readReceived(MSG, sessionId, Long.MAX_VALUE);
    }

    public void readRecieveSecretMsg(String sessionId) {
        readReceived(SECRET, sessionId, Long.MAX_VALUE);
    }

    public void readMessageById(Long userMsgId) {
        db().execSQL("update " + MSG + " set MSG_STATE = 2 where USER_MSG_ID = ?", new Object[]{userMsgId});
    }

    /**
     * Every group message up to userMsgId has been read by all members.
     */
    public void updateGroupMsgToAllRead(String sessionId, long userMsgId) {
        db().execSQL("update " + MSG + " set GUNREAD = 0 where SESSION_ID = ? and USER_MSG_ID <= ?",
                new Object[]{sessionId, userMsgId});
    }

    public void updateGroupMsgNotReadCount(String sessionId, long userMsgId, int gunread) {
        db().execSQL("update " + MSG + " set GUNREAD = ? where SESSION_ID = ? and USER_MSG_ID = ?",
                new Object[]{gunread, sessionId, userMsgId});
    }

    // ---------------- counts ----------------

    /**
     * Unread received messages, normal and secret, outside muted sessions.
     */
    public long getUnreadMsgSize() {
        List<String> muted = MessageInterruptStatusCache.getInstance().getMuteSessionIds();
        StringBuilder notMuted = new StringBuilder();
        List<String> args = new ArrayList<>();
        args.add(me());
        if (!muted.isEmpty()) {
            notMuted.append(" and (SESSION_ID is null or SESSION_ID not in (");
            for (int i = 0; i < muted.size(); i++) {
                notMuted.append(i == 0 ? "?" : ",?");
            }
            notMuted.append("))");
            args.addAll(muted);
        }
        String[] a = args.toArray(new String[0]);
        return count("select count(*) from " + MSG + " where " + RECEIVED_UNREAD + notMuted, a)
                + count("select count(*) from " + SECRET + " where " + RECEIVED_UNREAD + notMuted, a);
    }

    public long getSessionCount() {
        return session().getMessageSessionDao().count();
    }

    public long getSessionUnreadCount(String sessionId) {
        return count("select count(*) from " + MSG + " where SESSION_ID = ? and " + RECEIVED_UNREAD, sessionId, me());
    }

    public long getSessionUnreadSecretCount(String sessionId) {
        return count("select count(*) from " + SECRET + " where SESSION_ID = ? and " + RECEIVED_UNREAD, sessionId, me());
    }

    public int getSessionUnreadMsgSize(String sessionId) {
        return (int) getSessionUnreadCount(sessionId);
    }

    public long getSessionSentUnreadCount(String sessionId) {
        return count("select count(*) from " + MSG + " where SESSION_ID = ? and " + SENT_UNREAD, sessionId, me());
    }

    public long getSessionSentUnreadSecretCount(String sessionId) {
        return count("select count(*) from " + SECRET + " where SESSION_ID = ? and " + SENT_UNREAD, sessionId, me());
    }

    public void setSessionUnreadCount(String sessionId, long count) {
        db().execSQL("update " + SESSION + " set UNREAD_COUNT = ? where SESSION_ID = ?", new Object[]{count, sessionId});
    }

    public void setSessionSecretUnreadCount(String sessionId, long count) {
        db().execSQL("update " + SESSION + " set SECRET_UNREAD = ? where SESSION_ID = ?", new Object[]{count, sessionId});
    }

    public long getSessionFirstUnReadTime(String sessionId) {
        return count("select min(TIME_STAMP) from " + MSG + " where SESSION_ID = ? and " + RECEIVED_UNREAD, sessionId, me());
    }

    public long getSecretSessionFirstUnReadTime(String sessionId) {
        return count("select min(TIME_STAMP) from " + SECRET + " where SESSION_ID = ? and " + RECEIVED_UNREAD, sessionId, me());
    }

    // ---------------- sessions ----------------

    public MessageSession loadSessions(String sessionId) {
        return sessionId == null ? null : session().getMessageSessionDao().load(sessionId);
    }

    public List<MessageSession> loadAllSessions() {
        return session().getMessageSessionDao().loadAll();
    }

    public List<MessageSession> loadPrivateGroupSessions() {
        return session().getMessageSessionDao().queryBuilder()
                .where(MessageSessionDao.Properties.MsgType.in(MessageType.MESSAGE_TYPE_PRIVATE, MessageType.MESSAGE_TYPE_GROUP)).list();
    }

    /**
     * Removes the session with its messages and its top setting.
     */
    public void deleteSession(String sessionId) {
        session().getMessageSessionDao().deleteByKey(sessionId);
        clearSessionMsg(sessionId);
        removeSessionTop(sessionId);
    }

    public void clearSessionMsg(String sessionId) {
        db().execSQL("delete from " + MSG + " where SESSION_ID = ?", new Object[]{sessionId});
        db().execSQL("delete from " + SECRET + " where SESSION_ID = ?", new Object[]{sessionId});
    }

    private String sessionIdByTarget(String table, String target) {
        Cursor c = db().rawQuery("select SESSION_ID from " + table
                        + " where SESSION_ID is not null and (TARGET = ? or (SENDER_ID = ? and MSG_TYPE = ?)) order by TIME_STAMP desc limit 1",
                new String[]{target, target, String.valueOf(MessageType.MESSAGE_TYPE_PRIVATE)});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The session with this group or user, from the sessions first, then from the messages.
     */
    public String getSessionIdByTarget(String target) {
        List<MessageSession> sessions = session().getMessageSessionDao().queryBuilder()
                .where(MessageSessionDao.Properties.Target.eq(target)).limit(1).list();
        if (!sessions.isEmpty()) {
            return sessions.get(0).getSessionId();
        }
        return sessionIdByTarget(MSG, target);
    }

    public String getSessionIdByTargetFromSecret(String target) {
        return sessionIdByTarget(SECRET, target);
    }

    // ---------------- top pinning ----------------

    /**
     * The newest pinned session gets the highest sort index.
     */
    public void setSessionTop(String sessionId) {
        removeSessionTop(sessionId);
        session().getMessageSessionSortDao().insert(new MessageSessionSort(null, sessionId, System.currentTimeMillis()));
    }

    public void removeSessionTop(String sessionId) {
        session().getMessageSessionSortDao().queryBuilder()
                .where(MessageSessionSortDao.Properties.SessionId.eq(sessionId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public Long getSessionTop(String sessionId) {
        List<MessageSessionSort> list = session().getMessageSessionSortDao().queryBuilder()
                .where(MessageSessionSortDao.Properties.SessionId.eq(sessionId)).limit(1).list();
        return list.isEmpty() || list.get(0).getSortIndex() == null ? 0L : list.get(0).getSortIndex();
    }
}
