/*
 * Keeps key/value properties files in the app's private storage, seeded with defaults from a
 * bundled raw resource. saveProProperties loads the raw defaults, lays the file's saved contents
 * over them, sets one key, and rewrites the whole file. loadProperties reads the saved file and
 * returns an empty Properties if the file is missing or unreadable, for example before the first
 * save.
 */
package com.zallevan.virsical.util;

import android.content.Context;

import com.zallevan.virsical.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 功能: 属性文件工具类 用于读取或更改属性文件。
 *
 */
public class PropertiesUtil {
	/**
	 * A file name in the app's internal storage, paired with the raw resource R.raw.config in
	 * saveConfig.
	 */
	public static final String URL_PROPERTIES = "config.properties";
	public static final String MESSAGE_PROPERTIES = "soundconfig.properties";

	/**
	 * 加载属性文件
	 */
	public static Properties loadProperties(Context context,
			String propertiesFileName) {
		Properties prop = new Properties();
		try {
			// Before the first save the file does not exist yet, so openFileInput throws. The
			// catch then leaves prop empty.
			prop.load(context.openFileInput(propertiesFileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prop;
	}

	/**
	 * 保存属性文件 URL
	 */
	public static void saveConfig(Context context, String key, String value) {
		// R.raw.config provides the defaults that are merged in before the key is written.
		saveProProperties(context, key, value, R.raw.config, URL_PROPERTIES);
	}

	/**
	 * 保存属性文件 消息震动铃声
	 */
	public static void savemessage(Context context, String key, String value) {
		saveProProperties(context, key, value, R.raw.soundconfig,
				MESSAGE_PROPERTIES);
	}

	public static void saveProProperties(Context context, String key,
			String value, int address, String PropertiesFileName) {
		Properties properties = new Properties();
		try {
			// The raw defaults are loaded first, so the saved values added by putAll replace them
			// key by key.
			InputStream rawInput = context.getResources().openRawResource(address);
			try {
				properties.load(rawInput);
			} finally {
				rawInput.close();
			}
			// The saved entries override the raw defaults that have the same key.
			properties.putAll(loadProperties(context, PropertiesFileName));
			// 以覆盖方式打开输出文件
			FileOutputStream outputFile = context.openFileOutput(
					PropertiesFileName, Context.MODE_PRIVATE);
			try {
			Enumeration<?> enu = properties.propertyNames();
			if (enu.hasMoreElements()) {
				while (enu.hasMoreElements()) {
					String oldKey = (String) enu.nextElement();
					String oldValue = properties.getProperty(oldKey);
					if (!oldKey.equals(key)) {
						properties.setProperty(oldKey, oldValue);
					}
				}
			}
			// This key is set last, so its value wins over both the defaults and the earlier saved
			// value.
			properties.setProperty(key, value);
            // The file was opened in MODE_PRIVATE without append, so it is replaced with the full
            // merged set, defaults included.
            properties.store(outputFile, null);
			} finally {
				outputFile.close();
			}
            Util.print(key+" "+properties.getProperty(key));
		} catch (FileNotFoundException e) {
			Util.print(PropertiesUtil.class, PropertiesUtil.URL_PROPERTIES
					+ " Not Found Exception" + e, 4);
		} catch (IOException e) {
			Util.print(PropertiesUtil.class, PropertiesUtil.URL_PROPERTIES
					+ " IO Exception" + e, 4);
		}
	}
}
