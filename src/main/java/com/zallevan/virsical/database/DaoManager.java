/*
 * Opens one SQLite database for each combination of server, user and domain, and hands out
 * greenDAO sessions on it. Each accessor recomputes the expected name and reopens the database
 * through MyDevOpenHelper when the name differs from the one last opened, so switching account or
 * server moves to another database.
 */
package com.zallevan.virsical.database;

import android.database.sqlite.SQLiteDatabase;

import com.zallevan.virsical.DaoMaster;
import com.zallevan.virsical.DaoSession;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;

import de.greenrobot.dao.query.QueryBuilder;

public class DaoManager {
    public static DaoMaster daoMaster;
    public static SQLiteDatabase database;
    public static DaoSession daoSession;
    private static String lastDataBaseName;

    public static void init() {
        QueryBuilder.LOG_SQL = false;
        lastDataBaseName = getDataBaseName();
        MyDevOpenHelper helper = new MyDevOpenHelper(BaseApplication.getContext(), lastDataBaseName, null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
    }

    public static String getDataBaseName() {
        String serverUrl = PrefName.getServerUrl();
        serverUrl = serverUrl.replaceAll("/", "");
        serverUrl = serverUrl.replaceAll(":", "");
        return "WSOH" + serverUrl + PrefName.getCurrUserId() + PrefName.getLastDomain();
    }

    /**
     * 取得DaoSession
     *
     * @return session by default
     */
    public static DaoSession getDaoSession() {
        if (daoMaster == null) {
            init();
        }

        if (!getDataBaseName().equals(lastDataBaseName)) {
            init();
        }

        // Each call returns a new session on the current database.
        return daoMaster.newSession();
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            init();
        }

        if (!getDataBaseName().equals(lastDataBaseName)) {
            init();
        }
        return database;
    }

    public static void closeDataBase() {
        // Only the references are cleared. The next accessor call sees null and runs init() again.
        daoMaster = null;
        database = null;
    }
}
