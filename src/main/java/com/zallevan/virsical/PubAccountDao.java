package com.zallevan.virsical;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PUB_ACCOUNT".
*/
public class PubAccountDao extends AbstractDao<PubAccount, Long> {

    public static final String TABLENAME = "PUB_ACCOUNT";

    /**
     * Properties of entity PubAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AcId = new Property(1, Integer.class, "acId", false, "AC_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Intro = new Property(5, String.class, "intro", false, "INTRO");
        public final static Property Source = new Property(6, String.class, "source", false, "SOURCE");
        public final static Property Focus = new Property(7, Integer.class, "focus", false, "FOCUS");
        public final static Property Follow = new Property(8, Integer.class, "follow", false, "FOLLOW");
        public final static Property Receive = new Property(9, Integer.class, "receive", false, "RECEIVE");
        public final static Property Type = new Property(10, Integer.class, "type", false, "TYPE");
    };


    public PubAccountDao(DaoConfig config) {
        super(config);
    }
    
    public PubAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PUB_ACCOUNT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'AC_ID' INTEGER," + // 1: acId
                "'ACCOUNT' TEXT," + // 2: account
                "'NAME' TEXT," + // 3: name
                "'ICON' TEXT," + // 4: icon
                "'INTRO' TEXT," + // 5: intro
                "'SOURCE' TEXT," + // 6: source
                "'FOCUS' INTEGER," + // 7: focus
                "'FOLLOW' INTEGER," + // 8: follow
                "'RECEIVE' INTEGER," + // 9: receive
                "'TYPE' INTEGER);"); // 10: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUB_ACCOUNT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PubAccount entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer acId = entity.getAcId();
        if (acId != null) {
            stmt.bindLong(2, acId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }
 
        Integer focus = entity.getFocus();
        if (focus != null) {
            stmt.bindLong(8, focus);
        }
 
        Integer follow = entity.getFollow();
        if (follow != null) {
            stmt.bindLong(9, follow);
        }
 
        Integer receive = entity.getReceive();
        if (receive != null) {
            stmt.bindLong(10, receive);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PubAccount readEntity(Cursor cursor, int offset) {
        PubAccount entity = new PubAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // acId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // intro
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // source
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // focus
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // follow
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // receive
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PubAccount entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAcId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntro(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFocus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFollow(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setReceive(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PubAccount entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PubAccount entity) {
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
