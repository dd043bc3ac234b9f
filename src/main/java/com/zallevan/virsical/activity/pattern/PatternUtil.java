/*
 * Keeps pattern-lock state in preferences through a lazily created singleton. The pattern itself
 * is stored per user, under a fixed prefix joined with the current user id, so save, read, clear
 * and hasPassword act on whichever user is current at call time. The enable flag and the
 * already-set flag use fixed keys shared by all users. needShowPattern combines the enable flag,
 * which defaults to true, with the presence of a stored pattern.
 */
package com.zallevan.virsical.activity.pattern;

import android.content.Context;

import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.PreferencesUtils;

public class PatternUtil {

    private final String PASSWORD_SAVE_PRIFEX = "pattern_password_for_";

    private PatternUtil() {

    }

    public final static PatternUtil getInstance() {
        return PatternUtilHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that single creation thread-safe without locking.
     */
    private static class PatternUtilHolder {
        private static final PatternUtil INSTANCE = new PatternUtil();
    }

    /**
     * 保存当前用户的手势密码
     * @param password 密码
     */
    public void savePassword(Context context, String password) {
        PreferencesUtils.putString(context, PASSWORD_SAVE_PRIFEX + PrefName.getCurrUserId(), password);
    }

    public String getPassword(Context context) {
        return PreferencesUtils.getString(context, PASSWORD_SAVE_PRIFEX + PrefName.getCurrUserId());
    }

    public void clearPasswd(Context context) {
        // commit writes the removal synchronously before returning.
        PreferencesUtils.getPref(context).edit().remove(PASSWORD_SAVE_PRIFEX + PrefName.getCurrUserId()).commit();
    }

    public boolean hasPassword(Context context) {
        return getPassword(context) != null;
    }

    /**
     * Description 手势密码是否启用
     * @param context context
     * @return 启用状态
     */
    public boolean getPatternEnableStatus(Context context) {
        return PreferencesUtils.getBoolean(context, "use.pattern.passwrod", true);
    }

    /**
     * Description 设置手势密码状态
     * @param context context
     * @param status 手势密码状态
     */
    public void setPatternEnableStatus(Context context, boolean status) {
        PreferencesUtils.putBoolean(context, "use.pattern.passwrod", status);
    }

    /**
     * Description 标记手势已经设置过
     * @param context context
     */
    public void setPasswordHadInit(Context context) {
        PreferencesUtils.putBoolean(context, "has.setMeetingInfo.pattern.passwrod", true);
    }

    public boolean isPasswordNeedInit(Context context) {
        // Returns true until setPasswordHadInit has stored the flag, because the flag's default is
        // false.
        return ((!PreferencesUtils.getBoolean(context, "has.setMeetingInfo.pattern.passwrod", false)));
    }

    /**
     * Description 判断手势密码是否需要显示，需已启用且已设置密码
     * @param context context
     * @return 若需要显示，则返回true
     */
    public boolean needShowPattern(Context context) {
        return getPatternEnableStatus(context) && hasPassword(context);
    }
}
