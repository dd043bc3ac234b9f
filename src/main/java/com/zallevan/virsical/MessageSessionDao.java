package com.zallevan.virsical;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE_SESSION".
*/
public class MessageSessionDao extends AbstractDao<MessageSession, String> {

    public static final String TABLENAME = "MESSAGE_SESSION";

    /**
     * Properties of entity MessageSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property UserMsgId = new Property(0, Long.class, "userMsgId", false, "USER_MSG_ID");
        public final static Property MsgType = new Property(1, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property ContentType = new Property(2, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property TimeStamp = new Property(3, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property SenderId = new Property(4, String.class, "senderId", false, "SENDER_ID");
        public final static Property SenderName = new Property(5, String.class, "senderName", false, "SENDER_NAME");
        public final static Property Target = new Property(6, String.class, "target", false, "TARGET");
        public final static Property SessionIcon = new Property(7, String.class, "sessionIcon", false, "SESSION_ICON");
        public final static Property SessionId = new Property(8, String.class, "sessionId", true, "SESSION_ID");
        public final static Property SessionName = new Property(9, String.class, "sessionName", false, "SESSION_NAME");
        public final static Property MarkId = new Property(10, String.class, "markId", false, "MARK_ID");
        public final static Property Content = new Property(11, String.class, "content", false, "CONTENT");
        public final static Property Source = new Property(12, String.class, "source", false, "SOURCE");
        public final static Property MsgState = new Property(13, Integer.class, "msgState", false, "MSG_STATE");
        public final static Property ExtAttr0 = new Property(14, String.class, "extAttr0", false, "EXT_ATTR0");
        public final static Property ExtAttr1 = new Property(15, String.class, "extAttr1", false, "EXT_ATTR1");
        public final static Property ExtAttr2 = new Property(16, String.class, "extAttr2", false, "EXT_ATTR2");
        public final static Property SortIndex = new Property(17, Long.class, "sortIndex", false, "SORT_INDEX");
        public final static Property SecretUnread = new Property(18, Integer.class, "secretUnread", false, "SECRET_UNREAD");
        public final static Property Disable = new Property(19, Integer.class, "disable", false, "DISABLE");
        public final static Property SendStatus = new Property(20, String.class, "sendStatus", false, "SEND_STATUS");
        public final static Property NotSentMsg = new Property(21, String.class, "notSentMsg", false, "NOT_SENT_MSG");
        public final static Property NotSentSecretMsg = new Property(22, String.class, "notSentSecretMsg", false, "NOT_SENT_SECRET_MSG");
        public final static Property SortTimeStamp = new Property(23, Long.class, "sortTimeStamp", false, "SORT_TIME_STAMP");
        public final static Property UnreadCount = new Property(24, Long.class, "unreadCount", false, "UNREAD_COUNT");
    };


    public MessageSessionDao(DaoConfig config) {
        super(config);
    }
    
    public MessageSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_SESSION' (" + //
                "'USER_MSG_ID' INTEGER," + // 0: userMsgId
                "'MSG_TYPE' INTEGER," + // 1: msgType
                "'CONTENT_TYPE' TEXT," + // 2: contentType
                "'TIME_STAMP' INTEGER," + // 3: timeStamp
                "'SENDER_ID' TEXT," + // 4: senderId
                "'SENDER_NAME' TEXT," + // 5: senderName
                "'TARGET' TEXT," + // 6: target
                "'SESSION_ICON' TEXT," + // 7: sessionIcon
                "'SESSION_ID' TEXT PRIMARY KEY NOT NULL," + // 8: sessionId
                "'SESSION_NAME' TEXT," + // 9: sessionName
                "'MARK_ID' TEXT," + // 10: markId
                "'CONTENT' TEXT," + // 11: content
                "'SOURCE' TEXT," + // 12: source
                "'MSG_STATE' INTEGER," + // 13: msgState
                "'EXT_ATTR0' TEXT," + // 14: extAttr0
                "'EXT_ATTR1' TEXT," + // 15: extAttr1
                "'EXT_ATTR2' TEXT," + // 16: extAttr2
                "'SORT_INDEX' INTEGER," + // 17: sortIndex
                "'SECRET_UNREAD' INTEGER," + // 18: secretUnread
                "'DISABLE' INTEGER," + // 19: disable
                "'SEND_STATUS' TEXT," + // 20: sendStatus
                "'NOT_SENT_MSG' TEXT," + // 21: notSentMsg
                "'NOT_SENT_SECRET_MSG' TEXT," + // 22: notSentSecretMsg
                "'SORT_TIME_STAMP' INTEGER," + // 23: sortTimeStamp
                "'UNREAD_COUNT' INTEGER);"); // 24: unreadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE_SESSION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageSession entity) {
        stmt.clearBindings();
 
        Long userMsgId = entity.getUserMsgId();
        if (userMsgId != null) {
            stmt.bindLong(1, userMsgId);
        }
 
        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(2, msgType);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(3, contentType);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(4, timeStamp);
        }
 
        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(5, senderId);
        }
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(6, senderName);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(7, target);
        }
 
        String sessionIcon = entity.getSessionIcon();
        if (sessionIcon != null) {
            stmt.bindString(8, sessionIcon);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(9, sessionId);
        }
 
        String sessionName = entity.getSessionName();
        if (sessionName != null) {
            stmt.bindString(10, sessionName);
        }
 
        String markId = entity.getMarkId();
        if (markId != null) {
            stmt.bindString(11, markId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(12, content);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }
 
        Integer msgState = entity.getMsgState();
        if (msgState != null) {
            stmt.bindLong(14, msgState);
        }
 
        String extAttr0 = entity.getExtAttr0();
        if (extAttr0 != null) {
            stmt.bindString(15, extAttr0);
        }
 
        String extAttr1 = entity.getExtAttr1();
        if (extAttr1 != null) {
            stmt.bindString(16, extAttr1);
        }
 
        String extAttr2 = entity.getExtAttr2();
        if (extAttr2 != null) {
            stmt.bindString(17, extAttr2);
        }
 
        Long sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            stmt.bindLong(18, sortIndex);
        }
 
        Integer secretUnread = entity.getSecretUnread();
        if (secretUnread != null) {
            stmt.bindLong(19, secretUnread);
        }
 
        Integer disable = entity.getDisable();
        if (disable != null) {
            stmt.bindLong(20, disable);
        }
 
        String sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindString(21, sendStatus);
        }
 
        String notSentMsg = entity.getNotSentMsg();
        if (notSentMsg != null) {
            stmt.bindString(22, notSentMsg);
        }
 
        String notSentSecretMsg = entity.getNotSentSecretMsg();
        if (notSentSecretMsg != null) {
            stmt.bindString(23, notSentSecretMsg);
        }
 
        Long sortTimeStamp = entity.getSortTimeStamp();
        if (sortTimeStamp != null) {
            stmt.bindLong(24, sortTimeStamp);
        }
 
        Long unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(25, unreadCount);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }    

    /** @inheritdoc */
    @Override
    public MessageSession readEntity(Cursor cursor, int offset) {
        MessageSession entity = new MessageSession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userMsgId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // msgType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timeStamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // senderId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // senderName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // target
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sessionIcon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sessionId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sessionName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // markId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // content
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // source
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // msgState
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extAttr0
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extAttr1
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extAttr2
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // sortIndex
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // secretUnread
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // disable
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // sendStatus
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // notSentMsg
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // notSentSecretMsg
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // sortTimeStamp
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24) // unreadCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageSession entity, int offset) {
        entity.setUserMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setContentType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeStamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSenderId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSenderName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTarget(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSessionIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSessionId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSessionName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMarkId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSource(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMsgState(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setExtAttr0(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtAttr1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtAttr2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSortIndex(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setSecretUnread(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setDisable(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setSendStatus(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNotSentMsg(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setNotSentSecretMsg(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSortTimeStamp(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setUnreadCount(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MessageSession entity, long rowId) {
        return entity.getSessionId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MessageSession entity) {
        if(entity != null) {
            return entity.getSessionId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
