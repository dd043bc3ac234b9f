package com.zallevan.virsical;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONTACTS_DEPT".
*/
public class ContactsDeptDao extends AbstractDao<ContactsDept, String> {

    public static final String TABLENAME = "CONTACTS_DEPT";

    /**
     * Properties of entity ContactsDept.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property DeptId = new Property(0, String.class, "deptId", true, "DEPT_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property NameEn = new Property(2, String.class, "nameEn", false, "NAME_EN");
        public final static Property NodeCode = new Property(3, String.class, "nodeCode", false, "NODE_CODE");
        public final static Property PId = new Property(4, String.class, "pId", false, "P_ID");
        public final static Property Ord = new Property(5, Integer.class, "ord", false, "ORD");
    };


    public ContactsDeptDao(DaoConfig config) {
        super(config);
    }
    
    public ContactsDeptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CONTACTS_DEPT' (" + //
                "'DEPT_ID' TEXT PRIMARY KEY NOT NULL," + // 0: deptId
                "'NAME' TEXT," + // 1: name
                "'NAME_EN' TEXT," + // 2: nameEn
                "'NODE_CODE' TEXT," + // 3: nodeCode
                "'P_ID' TEXT," + // 4: pId
                "'ORD' INTEGER);"); // 5: ord
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTACTS_DEPT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContactsDept entity) {
        stmt.clearBindings();
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(1, deptId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(3, nameEn);
        }
 
        String nodeCode = entity.getNodeCode();
        if (nodeCode != null) {
            stmt.bindString(4, nodeCode);
        }
 
        String pId = entity.getPId();
        if (pId != null) {
            stmt.bindString(5, pId);
        }
 
        Integer ord = entity.getOrd();
        if (ord != null) {
            stmt.bindLong(6, ord);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactsDept readEntity(Cursor cursor, int offset) {
        ContactsDept entity = new ContactsDept( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deptId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameEn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nodeCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // ord
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactsDept entity, int offset) {
        entity.setDeptId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNodeCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrd(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ContactsDept entity, long rowId) {
        return entity.getDeptId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContactsDept entity) {
        if(entity != null) {
            return entity.getDeptId();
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
