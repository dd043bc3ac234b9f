package com.zallevan.virsical.database;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallevan.virsical.DaoMaster;
import com.zallevan.virsical.DownloadFile;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.personal.PersonalSettingActivity_;
import com.zallevan.virsical.mydownload.dao.DownLoadFileDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.zallevan.virsical.TestApp.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    private static String nameFor(String user) {
        return "WSOH" + backend().url().replaceAll("[/:]", "") + user + backend().store.domain;
    }

    @Test
    public void eachAccountHasItsOwnDatabaseWhichLogoutLetsGo() {
        Activity main = TestApp.login("alice", "alice123");
        assertEquals(nameFor("alice"), DaoManager.getDataBaseName());
        DownloadFile record = new DownloadFile();
        record.setUrl("http://files/alice-only.txt");
        record.setFileName("alice-only.txt");
        DownLoadFileDataDao.INSTANCE.insertDownLoadInfo(record);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(nameFor("alice")).exists());

        Activity settings = TestApp.open(new Intent(main, PersonalSettingActivity_.class));
        TestApp.click(settings, R.id.logout_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Activity login = TestApp.next(settings);

        TestApp.type(login, R.id.login_user_et, "bob");
        TestApp.type(login, R.id.login_password_et, "bob123");
        TestApp.click(login, R.id.login_bt);
        TestApp.next(login);
        assertNull(DownLoadFileDataDao.INSTANCE.queryDownloadFile("http://files/alice-only.txt"));
        assertEquals(nameFor("bob"), DaoManager.getDataBaseName());
    }

    @Test
    public void aDatabaseFromAnOlderVersionIsUpgradedOnTheNextLoginKeepingItsSessions() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath(nameFor("carol"));
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        DaoMaster.createAllTables(old, false);
        // version 23: sessions have no unread count yet, groups no pinyin
        for (String table : new String[]{"MESSAGE_SESSION", "group_table"}) {
            Cursor sql = old.rawQuery("select sql from sqlite_master where name = ?", new String[]{table});
            sql.moveToFirst();
            String create = sql.getString(0).replaceAll(",\\s*'(UNREAD_COUNT|NAME_PINYIN|NAME_PINYIN_LENGTH)' [A-Z]+", "");
            sql.close();
            old.execSQL("drop table " + table);
            old.execSQL(create);
        }
        old.execSQL("insert into MESSAGE_SESSION (SESSION_ID, SESSION_NAME, MSG_TYPE) values (?, ?, 10)", new Object[]{"S1", "Kept over the upgrade"});
        old.setVersion(23);
        old.close();

        TestApp.login("carol", "carol123");
        SQLiteDatabase db = DaoManager.getDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        Cursor kept = db.rawQuery("select SESSION_NAME, UNREAD_COUNT from MESSAGE_SESSION where SESSION_ID = 'S1'", null);
        assertTrue(kept.moveToFirst());
        assertEquals("Kept over the upgrade", kept.getString(0));
        kept.close();
        Cursor columns = db.rawQuery("select * from group_table", null);
        assertFalse(columns.getColumnIndex("NAME_PINYIN") < 0);
        columns.close();
    }
}
