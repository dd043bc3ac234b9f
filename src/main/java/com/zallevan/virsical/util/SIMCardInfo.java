/*
 * Reads device, SIM and Wi-Fi details from system services. The constructor gets a
 * TelephonyManager once, and getDeviceId, getNativePhoneNumber and getProvidersName all use it.
 * getMacFromWifi takes its own Context, and isRoot only checks the file system. getProvidersName
 * saves the latest subscriber ID in the IMSI field as a side effect.
 */
package com.zallevan.virsical.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.File;

public class SIMCardInfo
{
	private TelephonyManager telephonyManager;
	
	private String IMSI;
	public SIMCardInfo(Context context)
	{
		 this.telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
	}
	
	/**
	 * 获取设备的ID
	 */
	public String getDeviceId()
	{
		// Like getLine1Number and getSubscriberId, this TelephonyManager call needs the
		// READ_PHONE_STATE permission and throws SecurityException without it.
		return this.telephonyManager.getDeviceId();
	}
	
	
	public String getMacFromWifi(Context context)
	{
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifi.isWifiEnabled())
		{
			// Turns Wi-Fi on if it is off, which changes the device's state before the connection
			// info is read.
			wifi.setWifiEnabled(true);
		}
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * 获取手机号码
	 * 
	 * @return 空串是没有获取到
	 */
	public String getNativePhoneNumber()
	{
		String nativePhoneNumber = this.telephonyManager.getLine1Number();
		// Both null and blank numbers become an empty string.
		if (StringUtil.isBlank(nativePhoneNumber)) {
			return "";
		} else {
			return nativePhoneNumber;
		}
	}
	
	/**
	 * 获取网络运营商
	 * 
	 * @return null是没有获取到
	 */
	public String getProvidersName()
	{
		// getSubscriberId may return null, which isNotBlank filters out before any prefix test.
		IMSI = this.telephonyManager.getSubscriberId();
		if (StringUtil.isNotBlank(IMSI))
		{
			System.out.println(IMSI);
			// IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动， 01是中国联通，03是中国电信。
			if ((IMSI.startsWith("46000")) || (IMSI.startsWith("46002")) || (IMSI.startsWith("46007")))
			{
				// The match is by prefix, so for example a subscriber ID beginning "46007" returns
				// here.
				return "中国移动";
			}
			if ((IMSI.startsWith("46001")) || (IMSI.startsWith("46006"))) {
				return "中国联通";
			}
			if ((IMSI.startsWith("46003")) || (IMSI.startsWith("46005")) || (IMSI.startsWith("46011"))) {
				return "中国电信";
			}
		}
		// Reached for a blank ID or any prefix not listed above, such as a subscriber outside
		// these networks.
		return null;
	}

	public boolean isRoot() {
		boolean isRooted = false;
		try {
			// Only these two paths are checked; isRooted is true if a su binary exists at either
			// one.
			if(!(new File("/system/bin/su")).exists()&&!(new File("/system/xbin/su")).exists()) {
				isRooted = false;
			} else {
				isRooted = true;
			}
		} catch (Exception e) {
			// An exception from the existence check is swallowed, so isRooted stays false.
			;
		}
		return isRooted;
	}
}
