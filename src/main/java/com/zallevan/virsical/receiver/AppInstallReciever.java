/*
 * Relays package install and removal broadcasts to listeners registered under string keys in a
 * static map. Each broadcast goes to every listener present at that moment: install for
 * PACKAGE_ADDED, uninstall for PACKAGE_REMOVED, and nothing for other actions.
 */
package com.zallevan.virsical.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description 应用安装监听广播
 */
public class AppInstallReciever extends BroadcastReceiver {

	private static final String LOG_TAG = "appInstallOrUnInstall";
	public interface PackageInstallChange{
		void install(String packageName);
		void uninstall(String packageName);
	}
	/**
	 * Static, so registrations outlive any receiver instance; the map holds one listener per key.
	 */
	private static Map<String, PackageInstallChange> listenerMap = new HashMap<String, PackageInstallChange>();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception is swallowed, including a null data string or a throwing listener. A
		// throwing listener does not stop the remaining listeners for that broadcast.
		try{
			// 去掉 "package:" 前缀
			String packageName = intent.getDataString().substring(8);
			Util.print("应用安装状态发生变化：" + packageName);
			if (listenerMap == null) {
				return;
			}
			// Iterating over a copy of the keys lets a listener add or remove itself during its
			// callback without breaking the loop.
			for (String key : new ArrayList<String>(listenerMap.keySet())) {
				PackageInstallChange listener = listenerMap.get(key);
				if (listener != null) {
					try {
						if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
							System.out.println("PACKAGE_ADDED PACKAGE_ADDED");
							listener.install(packageName);
						}else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())){
							listener.uninstall(packageName);
						}
					} catch (Exception e) {}
				}
			}
		}catch(Exception e){}
	}

	/**
	 * A second call with the same key replaces the earlier listener.
	 */
	public static void addListener(String key, PackageInstallChange listener) {
		listenerMap.put(key, listener);
	}
	public static void removeListener(String key) {
		listenerMap.remove(key);
	}

}
