/*
 * Static helpers that read and write typed values in two SharedPreferences files: the app file
 * named by PrefName.getPrefName() and a separate file with the fixed name "virsical_". The
 * Context-taking getters and setters work on the app file through getPref. getAppPref and the Pub
 * methods use BaseApplication.getContext() instead of a caller's Context. Every write goes through
 * commit, so it is written to disk before the call returns. clearAll empties both files.
 */
package com.zallevan.virsical.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;

public class PreferencesUtils {
	/**
	 * Throwing here stops instantiation even when the constructor is reached through reflection.
	 */
	private PreferencesUtils() {
		throw new AssertionError();
	}

	public static boolean putString(Context context, String key, String value) {
		Editor prefer = getPref(context).edit();
		prefer.putString(key, value);
		// commit writes synchronously and returns false when the write fails, and that result is
		// passed back to the caller.
		return prefer.commit();
	}

	public static String getString(Context context, String key) {
		// Returns null when the key is absent.
		return getString(context, key, null);
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		return getPref(context).getString(key, defaultValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		Editor prefer = getPref(context).edit();
		prefer.putInt(key, value);
		return prefer.commit();
	}

	public static int getInt(Context context, String key) {
		// With the default of -1, a stored -1 looks the same as a missing key; use the
		// three-argument overload when both can occur.
		return getInt(context, key, -1);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getPref(context).getInt(key, defaultValue);
	}

	public static boolean putLong(Context context, String key, long value) {
		Editor prefer = getPref(context).edit();
		prefer.putLong(key, value);
		return prefer.commit();
	}

	public static long getLong(Context context, String key) {
		return getLong(context, key, -1);
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return getPref(context).getLong(key, defaultValue);
	}

	public static boolean putFloat(Context context, String key, float value) {
		Editor prefer = getPref(context).edit();
		prefer.putFloat(key, value);
		return prefer.commit();
	}

	public static float getFloat(Context context, String key) {
		return getFloat(context, key, -1);
	}

	public static float getFloat(Context context, String key, float defaultValue) {
		return getPref(context).getFloat(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		Editor prefer = getPref(context).edit();
		prefer.putBoolean(key, value);
		return prefer.commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		return getPref(context).getBoolean(key, defaultValue);
	}

	/**
	 * Points at the same file as getPref, but it uses the application context, so it can be called
	 * without a Context in hand.
	 */
	public static SharedPreferences getAppPref() {
		return getPref(BaseApplication.getContext());
	}

	public static SharedPreferences getPref(Context context) {
		// The file name is looked up on every call, so the file used follows whatever
		// PrefName.getPrefName() returns at that moment.
		return context.getSharedPreferences(PrefName.getPrefName(),
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPublicPref(Context context) {
		// Despite its name, this file is also MODE_PRIVATE. Its fixed name keeps it separate from
		// the file chosen by PrefName.
		return context.getSharedPreferences("virsical_",
				Context.MODE_PRIVATE);
	}
	
	/**
	 * 放入公共存储
	 */
	public static void setPubString(String key, String value) {
		// The result of commit is discarded here, so a failed write goes unreported.
		getPublicPref(BaseApplication.getContext()).edit().putString(key, value).commit();
	}
	
	public static String getPubString(String key) {
		// Returns an empty string, not null, when the key is absent.
		return getPublicPref(BaseApplication.getContext()).getString(key, "");
	}
	
	public static boolean getPubBoolean(String key, boolean defValue) {
		return getPublicPref(BaseApplication.getContext()).getBoolean(key, defValue);
	}
	
	/**
	 * 放入公共存储
	 */
	public static void setPubBoolean(String key, boolean value) {
		getPublicPref(BaseApplication.getContext()).edit().putBoolean(key, value).commit();
	}
	
	/**
	 * 清除Pref数据
	 */
	public static void clearAll() {
		// 清除App Pref
		getAppPref().edit().clear().commit();
		// 清除Public Pref
		getPublicPref(BaseApplication.getContext()).edit().clear().commit();
	}
}
