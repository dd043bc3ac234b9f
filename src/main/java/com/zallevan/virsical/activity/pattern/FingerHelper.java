/*
 * Singleton that decides whether fingerprint unlock can be offered and whether the user has turned
 * it on. The constructor fetches the fingerprint and keyguard system services only on API 23 or
 * later. couldUse then requires that API level, detected hardware, a secure lock screen and at
 * least one enrolled fingerprint, checked in that order and stopping at the first failure.
 * isFingerEnable also requires the user's switch, which setFingerEnable stores in preferences
 * under PREF_ENABLE_FINGER and which reads false until it is set.
 */
package com.zallevan.virsical.activity.pattern;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.Util;

public enum FingerHelper {

    INSTANCE;
    public static final String PREF_ENABLE_FINGER = "pref_enable_finger";
    private FingerprintManager manager = null;
    private KeyguardManager keyManager = null;

    /**
     * Runs once, on first use of INSTANCE, and needs the application context from BaseApplication;
     * below API 23 both managers stay null.
     */
    FingerHelper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = (FingerprintManager) BaseApplication.getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            keyManager = (KeyguardManager) BaseApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        }
    }

    /**
     * 指纹是否启用（需要时必须可以用）
     *
     * @return
     */
    public boolean isFingerEnable() {
        return couldUse()
                && PreferencesUtils.getBoolean(BaseApplication.getContext(), PREF_ENABLE_FINGER, false);
    }

    /**
     * 设置指纹功能是否开启
     *
     * @param enable
     */
    public void setFingerEnable(boolean enable) {
        PreferencesUtils.putBoolean(BaseApplication.getContext(), PREF_ENABLE_FINGER, enable);
    }

    /**
     * 返回指纹功能是否可用
     *
     * @return
     */
    public boolean couldUse() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && hadHardware()
                && hadScreenPasswd()
                && hadRecordFinger();
    }

    private boolean hadRecordFinger() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!manager.hasEnrolledFingerprints()) {
                Util.print("没有录入指纹");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * keyManager is used without a null check; couldUse reaches this only after the API-level and
     * hardware checks have passed, and those mean the constructor already set it.
     */
    private boolean hadScreenPasswd() {
        // 2.锁屏密码（是否设置锁屏密码）
        if (!keyManager.isKeyguardSecure()) {
            Util.print("该手机未设置锁屏密码");
            return false;
        }
        return true;
    }

    private boolean hadHardware() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 1.硬件是否支持指纹模块
            if (manager != null && manager.isHardwareDetected()) {
                return true;
            } else {
                Util.print("该手机不支持指纹解锁");
            }
        }
        return false;
    }
}
