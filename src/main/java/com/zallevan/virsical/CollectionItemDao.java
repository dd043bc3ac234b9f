package com.zallevan.virsical;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COLLECTION_ITEM".
*/
public class CollectionItemDao extends AbstractDao<CollectionItem, Long> {

    public static final String TABLENAME = "COLLECTION_ITEM";

    /**
     * Properties of entity CollectionItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentType = new Property(1, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public final static Property ExtAttr0 = new Property(4, String.class, "extAttr0", false, "EXT_ATTR0");
        public final static Property ExtAttr1 = new Property(5, String.class, "extAttr1", false, "EXT_ATTR1");
        public final static Property ExtAttr2 = new Property(6, String.class, "extAttr2", false, "EXT_ATTR2");
        public final static Property SenderName = new Property(7, String.class, "senderName", false, "SENDER_NAME");
        public final static Property SenderPic = new Property(8, String.class, "senderPic", false, "SENDER_PIC");
        public final static Property Timestamp = new Property(9, long.class, "timestamp", false, "TIMESTAMP");
    };


    public CollectionItemDao(DaoConfig config) {
        super(config);
    }
    
    public CollectionItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COLLECTION_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'CONTENT_TYPE' TEXT," + // 1: contentType
                "'CONTENT' TEXT," + // 2: content
                "'SOURCE' TEXT," + // 3: source
                "'EXT_ATTR0' TEXT," + // 4: extAttr0
                "'EXT_ATTR1' TEXT," + // 5: extAttr1
                "'EXT_ATTR2' TEXT," + // 6: extAttr2
                "'SENDER_NAME' TEXT," + // 7: senderName
                "'SENDER_PIC' TEXT," + // 8: senderPic
                "'TIMESTAMP' INTEGER NOT NULL);"); // 9: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COLLECTION_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CollectionItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(2, contentType);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
 
        String extAttr0 = entity.getExtAttr0();
        if (extAttr0 != null) {
            stmt.bindString(5, extAttr0);
        }
 
        String extAttr1 = entity.getExtAttr1();
        if (extAttr1 != null) {
            stmt.bindString(6, extAttr1);
        }
 
        String extAttr2 = entity.getExtAttr2();
        if (extAttr2 != null) {
            stmt.bindString(7, extAttr2);
        }
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(8, senderName);
        }
 
        String senderPic = entity.getSenderPic();
        if (senderPic != null) {
            stmt.bindString(9, senderPic);
        }
 
        stmt.bindLong(10, entity.getTimestamp());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CollectionItem readEntity(Cursor cursor, int offset) {
        CollectionItem entity = new CollectionItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // source
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extAttr0
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extAttr1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extAttr2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // senderName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // senderPic
            cursor.getLong(offset + 9) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CollectionItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtAttr0(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtAttr1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtAttr2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSenderName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSenderPic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimestamp(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CollectionItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CollectionItem entity) {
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
