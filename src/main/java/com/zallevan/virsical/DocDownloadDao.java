/*
 * Maps DocDownload entities to rows of the DOC_DOWNLOAD table and back. DaoMaster calls the static
 * createTable and dropTable; the base DAO calls bindValues to fill write statements, readEntity
 * and readKey to turn rows into objects, and updateKeyAfterInsert and getKey to keep docId in step
 * with the row. All of these count the same seven columns in one order: Properties ordinals, the
 * CREATE TABLE list, bind indexes minus one and cursor offsets.
 */
package com.zallevan.virsical;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOC_DOWNLOAD".
*/
public class DocDownloadDao extends AbstractDao<DocDownload, Long> {

    public static final String TABLENAME = "DOC_DOWNLOAD";

    /**
     * Properties of entity DocDownload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks docId as the primary key; ordinals here equal the cursor offsets
         * used in readEntity.
         */
        public final static Property DocId = new Property(0, Long.class, "docId", true, "DOC_ID");
        public final static Property DocUrl = new Property(1, String.class, "docUrl", false, "DOC_URL");
        public final static Property DocName = new Property(2, String.class, "docName", false, "DOC_NAME");
        public final static Property UpdateTime = new Property(3, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property State = new Property(4, Integer.class, "state", false, "STATE");
        public final static Property DocSize = new Property(5, Integer.class, "docSize", false, "DOC_SIZE");
        public final static Property DocType = new Property(6, String.class, "docType", false, "DOC_TYPE");
    }


    public DocDownloadDao(DaoConfig config) {
        super(config);
    }
    
    public DocDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // DOC_ID declared INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert without a
        // docId gets a fresh id that updateKeyAfterInsert writes back.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DOC_DOWNLOAD' (" +
                "'DOC_ID' INTEGER PRIMARY KEY ," + // 0: docId
                "'DOC_URL' TEXT," + // 1: docUrl
                "'DOC_NAME' TEXT," + // 2: docName
                "'UPDATE_TIME' INTEGER," + // 3: updateTime
                "'STATE' INTEGER," + // 4: state
                "'DOC_SIZE' INTEGER," + // 5: docSize
                "'DOC_TYPE' TEXT);"); // 6: docType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOC_DOWNLOAD'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DocDownload entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so clearing first leaves each skipped parameter NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        Long docId = entity.getDocId();
        if (docId != null) {
            // Bind indexes start at 1 while ordinals start at 0: docId, ordinal 0, goes to
            // parameter 1 and docType, ordinal 6, to parameter 7.
            stmt.bindLong(1, docId);
        }
 
        String docUrl = entity.getDocUrl();
        if (docUrl != null) {
            stmt.bindString(2, docUrl);
        }
 
        String docName = entity.getDocName();
        if (docName != null) {
            stmt.bindString(3, docName);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(5, state);
        }
 
        Integer docSize = entity.getDocSize();
        if (docSize != null) {
            stmt.bindLong(6, docSize);
        }
 
        String docType = entity.getDocType();
        if (docType != null) {
            stmt.bindString(7, docType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; with offset 3 the key is column
        // 3 and docType column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DocDownload readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong, getInt and friends return
        // primitives, so without the check a NULL column could not become null in the boxed
        // fields.
        DocDownload entity = new DocDownload(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // docId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // docUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // docName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // updateTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // docSize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // docType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DocDownload entity, int offset) {
        // Overwrites every field of an existing object, setting it to null where the column is
        // NULL, so none of the object's earlier values survive.
        entity.setDocId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDocUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDocName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDocSize(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDocType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DocDownload entity, long rowId) {
        // rowId is the id SQLite holds for the new row, so the entity's key now matches its row
        // even when it was inserted with a null docId.
        entity.setDocId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DocDownload entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getDocId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
