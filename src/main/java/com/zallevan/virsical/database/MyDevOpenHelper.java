/*
 * Migrates an existing database schema in place when its version rises, instead of using the
 * parent's upgrade. onUpgrade runs, in ascending order, every step whose range covers the old and
 * new versions, so one call can chain many steps; for example, 14 to 27 runs upgradeTo15 through
 * upgradeTo27. Later steps rely on earlier ones, as when upgradeTo16 alters the SECRET_MESSAGE
 * table that upgradeTo15 creates. Two steps reset the stored contact version instead of changing
 * the schema.
 */
package com.zallevan.virsical.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zallevan.virsical.CustomUserDao;
import com.zallevan.virsical.DaoMaster;
import com.zallevan.virsical.DocDownloadDao;
import com.zallevan.virsical.DownloadFileDao;
import com.zallevan.virsical.GroupDao;
import com.zallevan.virsical.MessageDao;
import com.zallevan.virsical.MessageSessionDao;
import com.zallevan.virsical.SecretMessageDao;
import com.zallevan.virsical.UploadFileDao;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.Util;

/**
 * 实现自定义数据库升级
 */
public class MyDevOpenHelper extends DaoMaster.DevOpenHelper {

    public MyDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 先判断是否已经处理过这些升级，如果是则不需要走系统自带的升级操作了
        boolean handled = false;
        // Version 12 is applied only when starting from 10 or 11. Every later step accepts any
        // lower old version.
        if (oldVersion >= 10 && oldVersion <= 11 && newVersion >= 12) {
            upgradeTo12(db);
            handled = true;
        }
        if (oldVersion <= 12 && newVersion >= 13) {
            upgradeTo13(db);
            handled = true;
        }
        if (oldVersion <= 13 && newVersion >= 14) {
            upgradeTo14(db);
            handled = true;
        }
        if (oldVersion <= 14 && newVersion >= 15) {
            upgradeTo15(db);
            handled = true;
        }
        if (oldVersion <= 15 && newVersion >= 16) {
            upgradeTo16(db);
            handled = true;
        }
        if (oldVersion <= 16 && newVersion >= 17) {
            upgradeTo17(db);
            handled = true;
        }
        if (oldVersion <= 17 && newVersion >= 18) {
            upgradeTo18(db);
            handled = true;
        }
        if (oldVersion <= 18 && newVersion >= 19) {
            upgradeTo19(db);
            handled = true;
        }
        if (oldVersion <= 19 && newVersion >= 20) {
            upgradeTo20(db);
            handled = true;
        }
        if (oldVersion <= 20 && newVersion >= 21) {
            upgradeTo21(db);
            handled = true;
        }
        if (oldVersion <= 21 && newVersion >= 22) {
            upgradeTo22(db);
            handled = true;
        }
        if (oldVersion <= 22 && newVersion >= 23) {
            upgradeTo23(db);
            handled = true;
        }
        if (oldVersion <= 23 && newVersion >= 24) {
            upgradeTo24(db);
            handled = true;
        }
        if (oldVersion <= 24 && newVersion >= 25) {
            upgradeTo25(db);
            handled = true;
        }
        if (oldVersion <= 25 && newVersion >= 26) {
            upgradeTo26(db);
            handled = true;
        }
        if (oldVersion <= 26 && newVersion >= 27) {
            upgradeTo27(db);
            handled = true;
        }
        // 最后，如果上面没有处理过这些升级，则调用系统的解决方案，可能产生数据丢失
        if (!handled) {
            // Reached only when no step ran, for example 27 to 28, in which case the parent's
            // onUpgrade handles the change.
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }

    private void upgradeTo12(SQLiteDatabase db) {
        Util.print("升级数据库到版本12");
        // Adding a column keeps existing rows, which get NULL in the new column.
        db.execSQL("alter table MESSAGE add LOCAL_PATH string");// 添加字段
    }

    private void upgradeTo13(SQLiteDatabase db) {
        Util.print("升级数据库到版本13");
        // SQLite's ALTER TABLE adds one column per statement, so each flag needs its own
        // statement.
        db.execSQL("alter table CONTACTS_USER add ADMIN_ENT_FLAG int");
        db.execSQL("alter table CONTACTS_USER add ADMIN_DEPT_FLAG int");
        db.execSQL("alter table CONTACTS_USER add HIDE_MOBILE_FLAG int");
        // 联系人版本强制清零
        PrefName.clearContactVersion();
    }

    private void upgradeTo14(SQLiteDatabase db) {
        Util.print("升级数据库到版本14");
        db.execSQL("alter table DOWNLOAD_FILE add CHECK_MD5 int");
    }

    private void upgradeTo15(SQLiteDatabase db) {
        Util.print("升级数据库到版本15");
        // 新增秘密消息表
        // Copies MESSAGE's column definitions, including the primary key and its constraints
        String messageSql = DatabaseUtils.stringForQuery(db,
                "SELECT sql FROM sqlite_master WHERE type='table' AND upper(name)='MESSAGE'", null);
        // Takes everything from the first '(' of MESSAGE's CREATE statement. SECRET_MESSAGE
        // therefore gets MESSAGE's columns as they stand at this step, including LOCAL_PATH from
        // version 12. Columns added to MESSAGE later are added to both tables separately.
        db.execSQL("CREATE TABLE SECRET_MESSAGE " + messageSql.substring(messageSql.indexOf('(')));
        // 新增用来保存未读秘密消息数的字段
        db.execSQL("alter table MESSAGE_SESSION add SECRET_UNREAD int");
    }

    private void upgradeTo16(SQLiteDatabase db) {
        Util.print("升级数据库到版本16");
        // Each message column is added to both tables, so SECRET_MESSAGE keeps the same columns as
        // MESSAGE.
        db.execSQL("alter table MESSAGE add WAV_PLAYED int");
        db.execSQL("alter table SECRET_MESSAGE add WAV_PLAYED int");
        db.execSQL("alter table MESSAGE add IS_SECRET int");
        db.execSQL("alter table SECRET_MESSAGE add IS_SECRET int");
    }

    private void upgradeTo17(SQLiteDatabase db) {
        Util.print("升级数据库到版本17");
        /** 下载表添加WIFI下载相关字段*/
        db.execSQL("alter table DOWNLOAD_FILE add " + DownloadFileDao.Properties.CheckWifi.columnName + " int");
        db.execSQL("alter table DOWNLOAD_FILE add " + DownloadFileDao.Properties.RestartAfterWifi.columnName + " int");
        db.execSQL("alter table DOWNLOAD_FILE add " + DownloadFileDao.Properties.StartTime.columnName + " int ");
        /** 上传表添加WIFI相关字段*/
        db.execSQL("alter table UPLOAD_FILE add " + UploadFileDao.Properties.CheckWifi.columnName + " int");
        db.execSQL("alter table UPLOAD_FILE add " + UploadFileDao.Properties.RestartAfterWifi.columnName + " int");
        db.execSQL("alter table UPLOAD_FILE add " + UploadFileDao.Properties.StartTime.columnName + " int ");
    }

    private void upgradeTo18(SQLiteDatabase db) {
        Util.print("升级数据库到版本18");
        // Passing false omits IF NOT EXISTS, so this step expects the table to be absent.
        DocDownloadDao.createTable(db, false);
    }

    private void upgradeTo19(SQLiteDatabase db) {
        Util.print("升级数据库到版本19");
        db.execSQL("alter table MESSAGE add " + MessageDao.Properties.SendStatus.columnName + " string");
        db.execSQL("alter table SECRET_MESSAGE add " + SecretMessageDao.Properties.SendStatus.columnName + " string");
        db.execSQL("alter table MESSAGE add " + MessageDao.Properties.SortTimeStamp.columnName + " int");
        db.execSQL("alter table SECRET_MESSAGE add " + SecretMessageDao.Properties.SortTimeStamp.columnName + " int");
    }

    private void upgradeTo20(SQLiteDatabase db) {
        Util.print("升级数据库到版本20");
        db.execSQL("alter table MESSAGE_SESSION add " + MessageSessionDao.Properties.Disable.columnName + " int");
        // Without this update, existing rows would hold NULL in the new column. Setting 0 gives
        // every old session a defined value.
        db.execSQL("update MESSAGE_SESSION set " + MessageSessionDao.Properties.Disable.columnName + "=0");
    }

    private void upgradeTo21(SQLiteDatabase db) {
        Util.print("升级数据库到版本21");
        // Dropping the table discards all stored custom users before it is recreated with the
        // current schema. Passing true adds IF NOT EXISTS.
        db.execSQL("drop table CUSTOM_USER");
        CustomUserDao.createTable(db, true);
    }

    private void upgradeTo22(SQLiteDatabase db) {
        Util.print("升级数据库到版本22");
        // Indexes MESSAGE on the user message id column, which speeds queries that filter on it.
        db.execSQL("CREATE INDEX idx_user_msg_id ON MESSAGE(" + MessageDao.Properties.UserMsgId.columnName + ")");
    }

    private void upgradeTo23(SQLiteDatabase db) {
        Util.print("升级数据库到版本23");
        db.execSQL("alter table MESSAGE_SESSION add " + MessageSessionDao.Properties.SendStatus.columnName + " string");
        db.execSQL("alter table MESSAGE_SESSION add " + MessageSessionDao.Properties.NotSentMsg.columnName + " string");
        db.execSQL("alter table MESSAGE_SESSION add " + MessageSessionDao.Properties.NotSentSecretMsg.columnName + " string");
        db.execSQL("alter table MESSAGE_SESSION add " + MessageSessionDao.Properties.SortTimeStamp.columnName + " int");
    }

    private void upgradeTo24(SQLiteDatabase db) {
        Util.print("升级数据库到版本24");
        db.execSQL("alter table MESSAGE_SESSION add " + MessageSessionDao.Properties.UnreadCount.columnName + " long");
    }

    private void upgradeTo25(SQLiteDatabase db) {
        Util.print("升级数据库到版本25");
        // 强制刷新联系人
        PrefName.saveContactVersion(0L);
    }

    private void upgradeTo26(SQLiteDatabase db) {
        Util.print("升级数据库到版本26");
        // The column names come from GroupDao, so they match the DAO's mapping for group_table.
        db.execSQL("alter table group_table add " + GroupDao.Properties.NamePinyin.columnName + " TEXT");
        db.execSQL("alter table group_table add " + GroupDao.Properties.NamePinyinLength.columnName + " TEXT");
    }

    private void upgradeTo27(SQLiteDatabase db) {
        Util.print("升级数据库到版本27");
        // The group table is dropped (true: only if it exists) and recreated, so stored groups are
        // discarded. The columns added in version 26 are replaced by whatever the current GroupDao
        // schema defines.
        GroupDao.dropTable(db,true);
        GroupDao.createTable(db,false);
    }

}
