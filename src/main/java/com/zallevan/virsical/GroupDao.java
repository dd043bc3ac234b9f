package com.zallevan.virsical;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "group_table".
*/
public class GroupDao extends AbstractDao<Group, String> {

    public static final String TABLENAME = "group_table";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property NamePinyin = new Property(2, String.class, "namePinyin", false, "NAME_PINYIN");
        public final static Property NamePinyinLength = new Property(3, String.class, "namePinyinLength", false, "NAME_PINYIN_LENGTH");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property MemberCount = new Property(6, Integer.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property Members = new Property(7, String.class, "members", false, "MEMBERS");
        public final static Property IsOpen = new Property(8, Integer.class, "isOpen", false, "IS_OPEN");
        public final static Property IsAudit = new Property(9, Integer.class, "isAudit", false, "IS_AUDIT");
    };


    public GroupDao(DaoConfig config) {
        super(config);
    }
    
    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'group_table' (" + //
                "'GROUP_ID' TEXT PRIMARY KEY NOT NULL," + // 0: groupId
                "'NAME' TEXT," + // 1: name
                "'NAME_PINYIN' TEXT," + // 2: namePinyin
                "'NAME_PINYIN_LENGTH' TEXT," + // 3: namePinyinLength
                "'ICON' TEXT," + // 4: icon
                "'CREATE_TIME' INTEGER," + // 5: createTime
                "'MEMBER_COUNT' INTEGER," + // 6: memberCount
                "'MEMBERS' TEXT," + // 7: members
                "'IS_OPEN' INTEGER," + // 8: isOpen
                "'IS_AUDIT' INTEGER);"); // 9: isAudit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'group_table'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Group entity) {
        stmt.clearBindings();
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(3, namePinyin);
        }
 
        String namePinyinLength = entity.getNamePinyinLength();
        if (namePinyinLength != null) {
            stmt.bindString(4, namePinyinLength);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
 
        Integer memberCount = entity.getMemberCount();
        if (memberCount != null) {
            stmt.bindLong(7, memberCount);
        }
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(8, members);
        }
 
        Integer isOpen = entity.getIsOpen();
        if (isOpen != null) {
            stmt.bindLong(9, isOpen);
        }
 
        Integer isAudit = entity.getIsAudit();
        if (isAudit != null) {
            stmt.bindLong(10, isAudit);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Group readEntity(Cursor cursor, int offset) {
        Group entity = new Group( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // namePinyin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // namePinyinLength
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // memberCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // members
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isOpen
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // isAudit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNamePinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNamePinyinLength(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMemberCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMembers(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsOpen(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsAudit(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Group entity, long rowId) {
        return entity.getGroupId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Group entity) {
        if(entity != null) {
            return entity.getGroupId();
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
