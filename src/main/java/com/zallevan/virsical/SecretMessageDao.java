package com.zallevan.virsical;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SECRET_MESSAGE".
*/
public class SecretMessageDao extends AbstractDao<SecretMessage, Long> {

    public static final String TABLENAME = "SECRET_MESSAGE";

    /**
     * Properties of entity SecretMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property CloudMsgType = new Property(0, Integer.class, "cloudMsgType", false, "CLOUD_MSG_TYPE");
        public final static Property UserMsgId = new Property(1, Long.class, "userMsgId", true, "USER_MSG_ID");
        public final static Property MsgType = new Property(2, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property ContentType = new Property(3, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property TimeStamp = new Property(4, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property SenderId = new Property(6, String.class, "senderId", false, "SENDER_ID");
        public final static Property SenderPic = new Property(7, String.class, "senderPic", false, "SENDER_PIC");
        public final static Property SenderName = new Property(8, String.class, "senderName", false, "SENDER_NAME");
        public final static Property Target = new Property(9, String.class, "target", false, "TARGET");
        public final static Property SessionIcon = new Property(10, String.class, "sessionIcon", false, "SESSION_ICON");
        public final static Property SessionId = new Property(11, String.class, "sessionId", false, "SESSION_ID");
        public final static Property SessionName = new Property(12, String.class, "sessionName", false, "SESSION_NAME");
        public final static Property MarkId = new Property(13, String.class, "markId", false, "MARK_ID");
        public final static Property Content = new Property(14, String.class, "content", false, "CONTENT");
        public final static Property Source = new Property(15, String.class, "source", false, "SOURCE");
        public final static Property MsgState = new Property(16, Integer.class, "msgState", false, "MSG_STATE");
        public final static Property ExtAttr0 = new Property(17, String.class, "extAttr0", false, "EXT_ATTR0");
        public final static Property ExtAttr1 = new Property(18, String.class, "extAttr1", false, "EXT_ATTR1");
        public final static Property ExtAttr2 = new Property(19, String.class, "extAttr2", false, "EXT_ATTR2");
        public final static Property Interrupt = new Property(20, Integer.class, "interrupt", false, "INTERRUPT");
        public final static Property Gunread = new Property(21, Integer.class, "gunread", false, "GUNREAD");
        public final static Property LocalPath = new Property(22, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property WavPlayed = new Property(23, Integer.class, "wavPlayed", false, "WAV_PLAYED");
        public final static Property IsSecret = new Property(24, Integer.class, "isSecret", false, "IS_SECRET");
        public final static Property SendStatus = new Property(25, String.class, "sendStatus", false, "SEND_STATUS");
        public final static Property SortTimeStamp = new Property(26, Long.class, "sortTimeStamp", false, "SORT_TIME_STAMP");
    };


    public SecretMessageDao(DaoConfig config) {
        super(config);
    }
    
    public SecretMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SECRET_MESSAGE' (" + //
                "'CLOUD_MSG_TYPE' INTEGER," + // 0: cloudMsgType
                "'USER_MSG_ID' INTEGER PRIMARY KEY," + // 1: userMsgId
                "'MSG_TYPE' INTEGER," + // 2: msgType
                "'CONTENT_TYPE' TEXT," + // 3: contentType
                "'TIME_STAMP' INTEGER," + // 4: timeStamp
                "'USER_ID' TEXT," + // 5: userId
                "'SENDER_ID' TEXT," + // 6: senderId
                "'SENDER_PIC' TEXT," + // 7: senderPic
                "'SENDER_NAME' TEXT," + // 8: senderName
                "'TARGET' TEXT," + // 9: target
                "'SESSION_ICON' TEXT," + // 10: sessionIcon
                "'SESSION_ID' TEXT," + // 11: sessionId
                "'SESSION_NAME' TEXT," + // 12: sessionName
                "'MARK_ID' TEXT," + // 13: markId
                "'CONTENT' TEXT," + // 14: content
                "'SOURCE' TEXT," + // 15: source
                "'MSG_STATE' INTEGER," + // 16: msgState
                "'EXT_ATTR0' TEXT," + // 17: extAttr0
                "'EXT_ATTR1' TEXT," + // 18: extAttr1
                "'EXT_ATTR2' TEXT," + // 19: extAttr2
                "'INTERRUPT' INTEGER," + // 20: interrupt
                "'GUNREAD' INTEGER," + // 21: gunread
                "'LOCAL_PATH' TEXT," + // 22: localPath
                "'WAV_PLAYED' INTEGER," + // 23: wavPlayed
                "'IS_SECRET' INTEGER," + // 24: isSecret
                "'SEND_STATUS' TEXT," + // 25: sendStatus
                "'SORT_TIME_STAMP' INTEGER);"); // 26: sortTimeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SECRET_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SecretMessage entity) {
        stmt.clearBindings();
 
        Integer cloudMsgType = entity.getCloudMsgType();
        if (cloudMsgType != null) {
            stmt.bindLong(1, cloudMsgType);
        }
 
        Long userMsgId = entity.getUserMsgId();
        if (userMsgId != null) {
            stmt.bindLong(2, userMsgId);
        }
 
        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(3, msgType);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(4, contentType);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(5, timeStamp);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
 
        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(7, senderId);
        }
 
        String senderPic = entity.getSenderPic();
        if (senderPic != null) {
            stmt.bindString(8, senderPic);
        }
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(9, senderName);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(10, target);
        }
 
        String sessionIcon = entity.getSessionIcon();
        if (sessionIcon != null) {
            stmt.bindString(11, sessionIcon);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(12, sessionId);
        }
 
        String sessionName = entity.getSessionName();
        if (sessionName != null) {
            stmt.bindString(13, sessionName);
        }
 
        String markId = entity.getMarkId();
        if (markId != null) {
            stmt.bindString(14, markId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(16, source);
        }
 
        Integer msgState = entity.getMsgState();
        if (msgState != null) {
            stmt.bindLong(17, msgState);
        }
 
        String extAttr0 = entity.getExtAttr0();
        if (extAttr0 != null) {
            stmt.bindString(18, extAttr0);
        }
 
        String extAttr1 = entity.getExtAttr1();
        if (extAttr1 != null) {
            stmt.bindString(19, extAttr1);
        }
 
        String extAttr2 = entity.getExtAttr2();
        if (extAttr2 != null) {
            stmt.bindString(20, extAttr2);
        }
 
        Integer interrupt = entity.getInterrupt();
        if (interrupt != null) {
            stmt.bindLong(21, interrupt);
        }
 
        Integer gunread = entity.getGunread();
        if (gunread != null) {
            stmt.bindLong(22, gunread);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(23, localPath);
        }
 
        Integer wavPlayed = entity.getWavPlayed();
        if (wavPlayed != null) {
            stmt.bindLong(24, wavPlayed);
        }
 
        Integer isSecret = entity.getIsSecret();
        if (isSecret != null) {
            stmt.bindLong(25, isSecret);
        }
 
        String sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindString(26, sendStatus);
        }
 
        Long sortTimeStamp = entity.getSortTimeStamp();
        if (sortTimeStamp != null) {
            stmt.bindLong(27, sortTimeStamp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public SecretMessage readEntity(Cursor cursor, int offset) {
        SecretMessage entity = new SecretMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // cloudMsgType
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userMsgId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // msgType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // timeStamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // senderId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // senderPic
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // senderName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // target
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sessionIcon
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sessionId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sessionName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // markId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // content
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // source
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // msgState
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // extAttr0
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // extAttr1
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extAttr2
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // interrupt
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // gunread
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // localPath
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // wavPlayed
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // isSecret
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // sendStatus
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26) // sortTimeStamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SecretMessage entity, int offset) {
        entity.setCloudMsgType(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setUserMsgId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMsgType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContentType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeStamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSenderId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSenderPic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSenderName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTarget(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSessionIcon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSessionId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSessionName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMarkId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSource(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMsgState(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setExtAttr0(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtAttr1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExtAttr2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setInterrupt(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setGunread(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setLocalPath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWavPlayed(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setIsSecret(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setSendStatus(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSortTimeStamp(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SecretMessage entity, long rowId) {
        entity.setUserMsgId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SecretMessage entity) {
        if(entity != null) {
            return entity.getUserMsgId();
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
