package com.zallevan.virsical;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "UPLOAD_FILE".
*/
public class UploadFileDao extends AbstractDao<UploadFile, Long> {

    public static final String TABLENAME = "UPLOAD_FILE";

    /**
     * Properties of entity UploadFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Md5 = new Property(1, String.class, "md5", false, "MD5");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property UploadUrl = new Property(3, String.class, "uploadUrl", false, "UPLOAD_URL");
        public final static Property FromType = new Property(4, String.class, "fromType", false, "FROM_TYPE");
        public final static Property FileId = new Property(5, String.class, "fileId", false, "FILE_ID");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property TotalSize = new Property(7, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CurrentSize = new Property(8, Long.class, "currentSize", false, "CURRENT_SIZE");
        public final static Property CheckWifi = new Property(9, Boolean.class, "checkWifi", false, "CHECK_WIFI");
        public final static Property RestartAfterWifi = new Property(10, Boolean.class, "restartAfterWifi", false, "RESTART_AFTER_WIFI");
        public final static Property StartTime = new Property(11, Long.class, "startTime", false, "START_TIME");
    };


    public UploadFileDao(DaoConfig config) {
        super(config);
    }
    
    public UploadFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'UPLOAD_FILE' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MD5' TEXT," + // 1: md5
                "'FILE_PATH' TEXT," + // 2: filePath
                "'UPLOAD_URL' TEXT," + // 3: uploadUrl
                "'FROM_TYPE' TEXT," + // 4: fromType
                "'FILE_ID' TEXT," + // 5: fileId
                "'STATUS' INTEGER," + // 6: status
                "'TOTAL_SIZE' INTEGER," + // 7: totalSize
                "'CURRENT_SIZE' INTEGER," + // 8: currentSize
                "'CHECK_WIFI' INTEGER," + // 9: checkWifi
                "'RESTART_AFTER_WIFI' INTEGER," + // 10: restartAfterWifi
                "'START_TIME' INTEGER);"); // 11: startTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UPLOAD_FILE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UploadFile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(2, md5);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(4, uploadUrl);
        }
 
        String fromType = entity.getFromType();
        if (fromType != null) {
            stmt.bindString(5, fromType);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(6, fileId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(8, totalSize);
        }
 
        Long currentSize = entity.getCurrentSize();
        if (currentSize != null) {
            stmt.bindLong(9, currentSize);
        }
 
        Boolean checkWifi = entity.getCheckWifi();
        if (checkWifi != null) {
            stmt.bindLong(10, checkWifi ? 1L: 0L);
        }
 
        Boolean restartAfterWifi = entity.getRestartAfterWifi();
        if (restartAfterWifi != null) {
            stmt.bindLong(11, restartAfterWifi ? 1L: 0L);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(12, startTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadFile readEntity(Cursor cursor, int offset) {
        UploadFile entity = new UploadFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // md5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uploadUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // totalSize
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // currentSize
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // checkWifi
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // restartAfterWifi
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // startTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadFile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTotalSize(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCurrentSize(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCheckWifi(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setRestartAfterWifi(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setStartTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UploadFile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UploadFile entity) {
        if(entity != null) {
            return entity.getId();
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
