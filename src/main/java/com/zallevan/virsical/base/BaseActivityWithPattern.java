/*
 * Locks the app behind a fingerprint or gesture-pattern screen when an activity comes back after a
 * long stay in the background. onStop saves the time the app left the foreground. onStart reads
 * that time back through endBackground and opens a verification screen only when the wait was long
 * enough or the application's force flag was set. When no screen opens, the saved time is removed,
 * so the next check starts fresh.
 */
package com.zallevan.virsical.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallevan.virsical.activity.pattern.FingerHelper;
import com.zallevan.virsical.activity.pattern.FingerLoginActivity;
import com.zallevan.virsical.activity.pattern.PatternLoginActivity;
import com.zallevan.virsical.activity.pattern.PatternUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.Util;

import java.util.Calendar;

public class BaseActivityWithPattern extends BaseSessionActivity {
    public static final String LOG_TAB = "basePattern";
    /**
     * Five minutes in milliseconds: 60 * 5 * 1000 = 300000.
     */
    public static final int RE_VERIFY_TIME_DURING = 60 * 5 * 1000;
    public final static String PREF_LONG_RUN_BACKGROUD_TIME = "pref.long.run.backgroud.time";

    /**
     * 开始密码相关页面,需要显示返回true
     */
    private boolean startPasswordActivity() {
        // Fingerprint takes priority: when it is enabled, the pattern check is never consulted.
        if (FingerHelper.INSTANCE.isFingerEnable()) {
            startFingerActivity();
            return true;
        } else if (PatternUtil.getInstance().needShowPattern(this)) {
            startPatternActivity();
            return true;
        }
        return false;
    }

    private void startFingerActivity() {
        Intent intent = new Intent(this, FingerLoginActivity.class);
        startActivity(intent);
        // 取消切换动画
        overridePendingTransition(0, 0);
    }

    /**
     * 开启手势密码的验证页面
     */
    private void startPatternActivity() {
        Intent intent = new Intent(this, PatternLoginActivity.class);
        startActivity(intent);
        // 取消切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer starts only when the whole app leaves the foreground, not when it moves
        // between its own activities. commit writes synchronously, so the time is stored before
        // the process can be killed.
        if (Util.isInBackground(this)) {
            this.startBackground();
            Util.print("应用进入后台，开始认证计时");
        }
    }

    @Override
    protected void onStart() {
        // startPasswordActivity runs only when endBackground returns true. Back after 4 minutes
        // gives 240000 < 300000, so nothing opens and the time is removed. Back after 6 minutes
        // gives 360000 >= 300000, so a screen opens and the time is kept.
        if (!this.endBackground() || !this.startPasswordActivity()) {
            removeBgStartTime(this);
        } else {
            // 需要密码验证
            Util.print(this.getClass(), "需要密码认证，启动认证界面", 2);
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void startBackground() {
        PreferencesUtils.getPref(this).edit().putLong(PREF_LONG_RUN_BACKGROUD_TIME, Calendar.getInstance().getTimeInMillis()).commit();
    }

    private boolean endBackground() {
        long startTime = PreferencesUtils.getLong(this, PREF_LONG_RUN_BACKGROUD_TIME, -1);
        // 强制开启手势密码页面
        if (BaseApplication.isForceShowPattern()) {
            BaseApplication.cancelForceShowPattern();
            return true;
        }
        // -1 is the default for a missing key, meaning no background time has been saved since the
        // last removal.
        if (startTime == -1) {
            return false;
        }
        long delt = Calendar.getInstance().getTimeInMillis() - startTime;
        return delt >= RE_VERIFY_TIME_DURING;
    }

    /**
     * 移掉后台计时标志位
     */
    public static void removeBgStartTime(Context context) {
        PreferencesUtils.getPref(context).edit().remove(PREF_LONG_RUN_BACKGROUD_TIME).commit();
    }
}
