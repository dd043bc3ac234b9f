package com.zallevan.virsical.badgenumber;

import android.content.Intent;

import com.zallevan.virsical.base.BaseApplication;

/**
 * Launcher icon badge.
 */
public class BadgenumberUpdater {

    /**
     * Sets the badge count to 0 through the launcher badge broadcast.
     */
    public static void clear() {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", BaseApplication.getContext().getPackageName());
        intent.putExtra("badge_count_class_name", "com.zallevan.virsical.activity.LoginActivity_");
        BaseApplication.getContext().sendBroadcast(intent);
    }
}
