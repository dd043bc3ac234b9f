package com.zallevan.virsical;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_FILE".
*/
public class DownloadFileDao extends AbstractDao<DownloadFile, Long> {

    public static final String TABLENAME = "DOWNLOAD_FILE";

    /**
     * Properties of entity DownloadFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
        public final static Property TempName = new Property(4, String.class, "tempName", false, "TEMP_NAME");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property TotalSize = new Property(6, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CurrentSize = new Property(7, Long.class, "currentSize", false, "CURRENT_SIZE");
        public final static Property CheckWifi = new Property(8, Boolean.class, "checkWifi", false, "CHECK_WIFI");
        public final static Property RestartAfterWifi = new Property(9, Boolean.class, "restartAfterWifi", false, "RESTART_AFTER_WIFI");
        public final static Property StartTime = new Property(10, Long.class, "startTime", false, "START_TIME");
        public final static Property CheckMd5 = new Property(11, Boolean.class, "checkMd5", false, "CHECK_MD5");
    };


    public DownloadFileDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_FILE' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'URL' TEXT," + // 1: url
                "'FILE_NAME' TEXT," + // 2: fileName
                "'FILE_PATH' TEXT," + // 3: filePath
                "'TEMP_NAME' TEXT," + // 4: tempName
                "'STATUS' INTEGER," + // 5: status
                "'TOTAL_SIZE' INTEGER," + // 6: totalSize
                "'CURRENT_SIZE' INTEGER," + // 7: currentSize
                "'CHECK_WIFI' INTEGER," + // 8: checkWifi
                "'RESTART_AFTER_WIFI' INTEGER," + // 9: restartAfterWifi
                "'START_TIME' INTEGER," + // 10: startTime
                "'CHECK_MD5' INTEGER);"); // 11: checkMd5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD_FILE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadFile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
 
        String tempName = entity.getTempName();
        if (tempName != null) {
            stmt.bindString(5, tempName);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(7, totalSize);
        }
 
        Long currentSize = entity.getCurrentSize();
        if (currentSize != null) {
            stmt.bindLong(8, currentSize);
        }
 
        Boolean checkWifi = entity.getCheckWifi();
        if (checkWifi != null) {
            stmt.bindLong(9, checkWifi ? 1L: 0L);
        }
 
        Boolean restartAfterWifi = entity.getRestartAfterWifi();
        if (restartAfterWifi != null) {
            stmt.bindLong(10, restartAfterWifi ? 1L: 0L);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(11, startTime);
        }
 
        Boolean checkMd5 = entity.getCheckMd5();
        if (checkMd5 != null) {
            stmt.bindLong(12, checkMd5 ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadFile readEntity(Cursor cursor, int offset) {
        DownloadFile entity = new DownloadFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tempName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // totalSize
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // currentSize
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // checkWifi
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // restartAfterWifi
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // startTime
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // checkMd5
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadFile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTempName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTotalSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCurrentSize(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCheckWifi(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setRestartAfterWifi(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setStartTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCheckMd5(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DownloadFile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadFile entity) {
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
