package com.zallevan.virsical.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROM (for choosing the push channel and status-bar handling).
 */
public class OSUtil {

    public static boolean isMIUI() {
        return !StringUtil.isBlank(getSystemProperty("ro.miui.ui.version.name"))
                || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEMUI() {
        return !StringUtil.isBlank(getSystemProperty("ro.build.version.emui"))
                || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
