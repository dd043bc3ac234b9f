package com.zallevan.virsical;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONTACTS_USER".
*/
public class ContactsUserDao extends AbstractDao<ContactsUser, String> {

    public static final String TABLENAME = "CONTACTS_USER";

    /**
     * Properties of entity ContactsUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property ContactId = new Property(0, String.class, "contactId", false, "CONTACT_ID");
        public final static Property UserId = new Property(1, String.class, "userId", true, "USER_ID");
        public final static Property DeptId = new Property(2, String.class, "deptId", false, "DEPT_ID");
        public final static Property UserState = new Property(3, Integer.class, "userState", false, "USER_STATE");
        public final static Property Ord = new Property(4, Integer.class, "ord", false, "ORD");
        public final static Property ExtraJob = new Property(5, String.class, "extraJob", false, "EXTRA_JOB");
        public final static Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
        public final static Property NameEn = new Property(7, String.class, "nameEn", false, "NAME_EN");
        public final static Property FirstName = new Property(8, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(9, String.class, "lastName", false, "LAST_NAME");
        public final static Property NamePinyin = new Property(10, String.class, "namePinyin", false, "NAME_PINYIN");
        public final static Property NamePinyinShort = new Property(11, String.class, "namePinyinShort", false, "NAME_PINYIN_SHORT");
        public final static Property NamePinyinLen = new Property(12, String.class, "namePinyinLen", false, "NAME_PINYIN_LEN");
        public final static Property Gender = new Property(13, Integer.class, "gender", false, "GENDER");
        public final static Property Avatar = new Property(14, String.class, "avatar", false, "AVATAR");
        public final static Property Mobile = new Property(15, String.class, "mobile", false, "MOBILE");
        public final static Property HomePhone = new Property(16, String.class, "homePhone", false, "HOME_PHONE");
        public final static Property TelephoneNum = new Property(17, String.class, "telephoneNum", false, "TELEPHONE_NUM");
        public final static Property Mail = new Property(18, String.class, "mail", false, "MAIL");
        public final static Property Mail1 = new Property(19, String.class, "mail1", false, "MAIL1");
        public final static Property Position = new Property(20, String.class, "position", false, "POSITION");
        public final static Property PositionEn = new Property(21, String.class, "positionEn", false, "POSITION_EN");
        public final static Property Description = new Property(22, String.class, "description", false, "DESCRIPTION");
        public final static Property AdminEntFlag = new Property(23, Integer.class, "adminEntFlag", false, "ADMIN_ENT_FLAG");
        public final static Property AdminDeptFlag = new Property(24, Integer.class, "adminDeptFlag", false, "ADMIN_DEPT_FLAG");
        public final static Property HideMobileFlag = new Property(25, Integer.class, "hideMobileFlag", false, "HIDE_MOBILE_FLAG");
    };


    public ContactsUserDao(DaoConfig config) {
        super(config);
    }
    
    public ContactsUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CONTACTS_USER' (" + //
                "'CONTACT_ID' TEXT," + // 0: contactId
                "'USER_ID' TEXT PRIMARY KEY NOT NULL," + // 1: userId
                "'DEPT_ID' TEXT," + // 2: deptId
                "'USER_STATE' INTEGER," + // 3: userState
                "'ORD' INTEGER," + // 4: ord
                "'EXTRA_JOB' TEXT," + // 5: extraJob
                "'USER_NAME' TEXT," + // 6: userName
                "'NAME_EN' TEXT," + // 7: nameEn
                "'FIRST_NAME' TEXT," + // 8: firstName
                "'LAST_NAME' TEXT," + // 9: lastName
                "'NAME_PINYIN' TEXT," + // 10: namePinyin
                "'NAME_PINYIN_SHORT' TEXT," + // 11: namePinyinShort
                "'NAME_PINYIN_LEN' TEXT," + // 12: namePinyinLen
                "'GENDER' INTEGER," + // 13: gender
                "'AVATAR' TEXT," + // 14: avatar
                "'MOBILE' TEXT," + // 15: mobile
                "'HOME_PHONE' TEXT," + // 16: homePhone
                "'TELEPHONE_NUM' TEXT," + // 17: telephoneNum
                "'MAIL' TEXT," + // 18: mail
                "'MAIL1' TEXT," + // 19: mail1
                "'POSITION' TEXT," + // 20: position
                "'POSITION_EN' TEXT," + // 21: positionEn
                "'DESCRIPTION' TEXT," + // 22: description
                "'ADMIN_ENT_FLAG' INTEGER," + // 23: adminEntFlag
                "'ADMIN_DEPT_FLAG' INTEGER," + // 24: adminDeptFlag
                "'HIDE_MOBILE_FLAG' INTEGER);"); // 25: hideMobileFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTACTS_USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContactsUser entity) {
        stmt.clearBindings();
 
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(1, contactId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(3, deptId);
        }
 
        Integer userState = entity.getUserState();
        if (userState != null) {
            stmt.bindLong(4, userState);
        }
 
        Integer ord = entity.getOrd();
        if (ord != null) {
            stmt.bindLong(5, ord);
        }
 
        String extraJob = entity.getExtraJob();
        if (extraJob != null) {
            stmt.bindString(6, extraJob);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
 
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(8, nameEn);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(9, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(10, lastName);
        }
 
        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(11, namePinyin);
        }
 
        String namePinyinShort = entity.getNamePinyinShort();
        if (namePinyinShort != null) {
            stmt.bindString(12, namePinyinShort);
        }
 
        String namePinyinLen = entity.getNamePinyinLen();
        if (namePinyinLen != null) {
            stmt.bindString(13, namePinyinLen);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(14, gender);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(15, avatar);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(16, mobile);
        }
 
        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(17, homePhone);
        }
 
        String telephoneNum = entity.getTelephoneNum();
        if (telephoneNum != null) {
            stmt.bindString(18, telephoneNum);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(19, mail);
        }
 
        String mail1 = entity.getMail1();
        if (mail1 != null) {
            stmt.bindString(20, mail1);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(21, position);
        }
 
        String positionEn = entity.getPositionEn();
        if (positionEn != null) {
            stmt.bindString(22, positionEn);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(23, description);
        }
 
        Integer adminEntFlag = entity.getAdminEntFlag();
        if (adminEntFlag != null) {
            stmt.bindLong(24, adminEntFlag);
        }
 
        Integer adminDeptFlag = entity.getAdminDeptFlag();
        if (adminDeptFlag != null) {
            stmt.bindLong(25, adminDeptFlag);
        }
 
        Integer hideMobileFlag = entity.getHideMobileFlag();
        if (hideMobileFlag != null) {
            stmt.bindLong(26, hideMobileFlag);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public ContactsUser readEntity(Cursor cursor, int offset) {
        ContactsUser entity = new ContactsUser( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contactId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deptId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // userState
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // ord
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extraJob
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nameEn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // firstName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // namePinyin
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // namePinyinShort
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // namePinyinLen
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // gender
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // avatar
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mobile
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // homePhone
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // telephoneNum
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // mail
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // mail1
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // position
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // positionEn
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // description
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // adminEntFlag
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // adminDeptFlag
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25) // hideMobileFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactsUser entity, int offset) {
        entity.setContactId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeptId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserState(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOrd(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setExtraJob(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNameEn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFirstName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNamePinyin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNamePinyinShort(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNamePinyinLen(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGender(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setAvatar(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMobile(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHomePhone(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTelephoneNum(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMail(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMail1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPosition(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPositionEn(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDescription(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAdminEntFlag(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setAdminDeptFlag(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setHideMobileFlag(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ContactsUser entity, long rowId) {
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContactsUser entity) {
        if(entity != null) {
            return entity.getUserId();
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
