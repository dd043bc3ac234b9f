/*
 * Holds the schema version and the calls that build or remove every entity table, each delegated
 * to one DAO class's static createTable or dropTable. OpenHelper wires table creation into
 * SQLiteOpenHelper's onCreate, and DevOpenHelper handles upgrades by dropping and recreating. The
 * constructor takes an open SQLiteDatabase and registers each DAO class, filling daoConfigMap
 * before newSession passes it to DaoSession, which looks every DAO up in it.
 */
package com.zallevan.virsical;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 27): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file: a new file runs
     * onCreate and a lower stored version runs onUpgrade, so raising it is what starts the upgrade
     * path on existing installs.
     */
    public static final int SCHEMA_VERSION = 27;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MessageSessionDao.createTable(db, ifNotExists);
        MessageSessionSortDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        SecretMessageDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        PubAccountDao.createTable(db, ifNotExists);
        MsgCollectDao.createTable(db, ifNotExists);
        DownloadFileDao.createTable(db, ifNotExists);
        UploadFileDao.createTable(db, ifNotExists);
        ContactsDeptDao.createTable(db, ifNotExists);
        ContactsUserDao.createTable(db, ifNotExists);
        CustomUserDao.createTable(db, ifNotExists);
        CustomGroupDao.createTable(db, ifNotExists);
        CollectionItemDao.createTable(db, ifNotExists);
        DocDownloadDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // ifExists true means a table absent from the old schema doesn't make its DROP throw.
        MessageSessionDao.dropTable(db, ifExists);
        MessageSessionSortDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        SecretMessageDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        PubAccountDao.dropTable(db, ifExists);
        MsgCollectDao.dropTable(db, ifExists);
        DownloadFileDao.dropTable(db, ifExists);
        UploadFileDao.dropTable(db, ifExists);
        ContactsDeptDao.dropTable(db, ifExists);
        ContactsUserDao.dropTable(db, ifExists);
        CustomUserDao.dropTable(db, ifExists);
        CustomGroupDao.dropTable(db, ifExists);
        CollectionItemDao.dropTable(db, ifExists);
        DocDownloadDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it supplies onCreate but not onUpgrade, which SQLiteOpenHelper requires
     * subclasses to provide.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in these tables is lost; onCreate can then pass false to createAllTables
            // because the drop just removed each table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // DaoSession's constructor calls daoConfigMap.get(...).clone() for each of these classes,
        // so a class left out here makes session creation fail on a null entry.
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageSessionDao.class);
        registerDaoClass(MessageSessionSortDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(SecretMessageDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(PubAccountDao.class);
        registerDaoClass(MsgCollectDao.class);
        registerDaoClass(DownloadFileDao.class);
        registerDaoClass(UploadFileDao.class);
        registerDaoClass(ContactsDeptDao.class);
        registerDaoClass(ContactsUserDao.class);
        registerDaoClass(CustomUserDao.class);
        registerDaoClass(CustomGroupDao.class);
        registerDaoClass(CollectionItemDao.class);
        registerDaoClass(DocDownloadDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key inside the returned session; each call
        // builds a new DaoSession with new DAO instances.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
