/*
 * Stores a font-size level in preferences under "themeId" and applies the matching style. The
 * activity version picks the dark variant when the system is in night mode. setTheme writes the
 * level, while getCurrTheme and both updateTheme methods read it, defaulting to THEME_30 when
 * nothing is stored. Activity.setTheme affects only views inflated afterwards, so
 * updateTheme(Activity) has to run before the activity sets its content.
 */
package com.zallevan.virsical.activity.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.PreferencesUtils;

public class ThemeSetting {

    private Activity mActivity;
    /**
     * Five stored levels spaced 25 apart; a stored value outside them takes the default branch and
     * gets the THEME_30 styles.
     */
    public static final int THEME_28 = 0;
    public static final int THEME_30 = 25;
    public static final int THEME_32 = 50;
    public static final int THEME_36 = 75;
    public static final int THEME_40 = 100;

    public static void updateTheme() {
        // Sets only the light style on the application context and never checks night mode.
        int theme = PreferencesUtils.getInt(BaseApplication.getContext(), "themeId", THEME_30);
        switch (theme) {
            case THEME_28:
                BaseApplication.getContext().setTheme(R.style.Theme_Small);
                break;
            // default falls through to THEME_30, so an unknown stored value such as 40 gets
            // Theme_Normal.
            default:
            case THEME_30:
                BaseApplication.getContext().setTheme(R.style.Theme_Normal);
                break;
            case THEME_32:
                BaseApplication.getContext().setTheme(R.style.Theme_Big);
                break;
            case THEME_36:
                BaseApplication.getContext().setTheme(R.style.Theme_Super);
                break;
            case THEME_40:
                BaseApplication.getContext().setTheme(R.style.Theme_Large);
                break;
        }
    }

    /**
     * 根据保存的字体大小和夜间模式设置 Activity 主题
     * @param mActivity
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void updateTheme(Activity mActivity) {
        int theme = PreferencesUtils.getInt(BaseApplication.getContext(), "themeId", THEME_30);
        // Night mode comes from the activity's own configuration, not the application's.
        boolean isDarkMode = getDarkModeStatus(mActivity);
        switch (theme) {
            case THEME_28:
                mActivity.setTheme(isDarkMode ? R.style.Theme_Small_Dark: R.style.Theme_Small);
                break;
            default:
            case THEME_30:
                mActivity.setTheme(isDarkMode ? R.style.Theme_Normal_Dark: R.style.Theme_Normal);
                break;
            case THEME_32:
                mActivity.setTheme(isDarkMode ? R.style.Theme_Big_Dark: R.style.Theme_Big);
                break;
            case THEME_36:
                mActivity.setTheme(isDarkMode ? R.style.Theme_Super_Dark: R.style.Theme_Super);
                break;
            case THEME_40:
                mActivity.setTheme(isDarkMode ? R.style.Theme_Large_Dark: R.style.Theme_Large);
                break;
        }

        // Runs after setTheme on every branch, default included.
        setStatusBarColor(mActivity, theme);
    }

    /**
     * 根据 Configuration 判断是否是夜间模式
     */
    public static boolean getDarkModeStatus(Context context) {
        // The mask keeps only the night bits of uiMode; both UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED return false.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    @TargetApi(21)
    private static void setStatusBarColor(Activity activity, int statusColor) {

        // The window flags below are not available before API 21, so earlier systems return
        // unchanged.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            return;
        }
        Window window = activity.getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds lets the window paint
        // the status bar with the theme's color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setTheme(int theme) {
        // Only stores the level; nothing changes on screen until an updateTheme call reads it.
        PreferencesUtils.putInt(BaseApplication.getContext(), "themeId", theme);
    }

    public static int getCurrTheme() {
        return PreferencesUtils.getInt(BaseApplication.getContext(), "themeId", THEME_30);
    }

    public static int getTheme(int theme) {
        return  0;
    }
}
