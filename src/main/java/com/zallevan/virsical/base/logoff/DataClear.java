/*
 * Wipes the app's local state for a full reset. It first runs the push-queue clear and the shared
 * logoff teardown, then clears preferences. It then deletes the external cache and files
 * directories and the internal cache, files, databases and shared_prefs directories. Finally it
 * sends the current top activity, if there is one, to the login screen.
 */
package com.zallevan.virsical.base.logoff;

import android.content.Context;
import android.os.Environment;

import com.zallevan.virsical.activity.LoginActivity;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.message.NewPushMessageQueueManager;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.PreferencesUtils;

import java.io.File;

/**
 * 清除应用所有数据。
 */
public class DataClear {

    /**
     * LogOff.logoffProcess runs before any directory is deleted, and it calls
     * DaoManager.closeDataBase before the databases directory goes away.
     */
    public static void clearAll() {
        NewPushMessageQueueManager.clear();
        LogOff.logoffProcess();
        PreferencesUtils.clearAll();
        DataClear.cleanExternalCache(BaseApplication.getContext());
        DataClear.cleanInternalFiles(BaseApplication.getContext());
        try {
            // Exceptions from leaving the activity are caught and logged, so clearAll still
            // returns normally after the wipe.
            if (BaseActivity.topActivity != null) {
                LoginActivity.exit(BaseActivity.topActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除sd卡下的缓存目录和文件目录
     */
    private static void cleanExternalCache(Context context) {
        try {
            // The external directories are only deleted while storage reports MEDIA_MOUNTED. In
            // any other state both are left in place.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 删除外部缓存
                FileUtil.deleteDir(context.getExternalCacheDir());
                // 删除外部文件目录
                FileUtil.deleteDir(context.getExternalFilesDir(null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 这里就是这个应用的内部存储文件，包括数据库与SharedPreference
     */
    private static void cleanInternalFiles(Context context) {
        // 删除/data/data/<application package>/cache目录中的所有文件
        FileUtil.deleteDir(context.getCacheDir());
        // 删除/data/data/<application package>/files目录
        FileUtil.deleteDir(context.getFilesDir());
        // 删除/data/data/<application package>/databases
        FileUtil.deleteDir(new File("/data/data/" + context.getPackageName() + "/databases"));
        // 删除/data/data/<application package>/shared_prefs 清除保存数据
        FileUtil.deleteDir(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));

    }
}
