/*
 * Keeps the device-bound flag in shared preferences and refreshes it from the server.
 * updateBindStatus queries the check endpoint with this device's id and passes the returned status
 * to saveBindStatus, which maps it to the stored flag. isHadBind reads that flag back.
 */
package com.zallevan.virsical.activity.setting;

import android.support.annotation.NonNull;

import com.zallevan.virsical.activity.setting.dto.BindStatusResult;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindService {
	/**
	 * 设备绑定状态的存储键
	 */
	private static final String PREF_BOOLEAN_BIND_DEVICE_STATUS = "pref_boolean_bind_device_status";

	/**
	 * 本地存储是否已绑定设备
	 * @param isHadBind
	 */
	public static void setHadBind(boolean isHadBind) {
		PreferencesUtils.putBoolean(BaseApplication.getContext(), PREF_BOOLEAN_BIND_DEVICE_STATUS, isHadBind);
	}

	/**
	 * 获取是否已绑定设备
	 */
	public static boolean isHadBind() {
		return PreferencesUtils.getBoolean(BaseApplication.getContext(), PREF_BOOLEAN_BIND_DEVICE_STATUS);
	}

	/**
	 * 更新并保存绑定状态
	 * @param bindStatus
	 */
	public static void saveBindStatus(int bindStatus){
		// -1 and 0 store unbound and 1 stores bound; any other status leaves the stored flag as it
		// was.
		switch (bindStatus){
			case -1:
			case 0:
				BindService.setHadBind(false);
				break;
			case 1:
				BindService.setHadBind(true);
				break;
			default:
				break;
		}
	}

	/**
	 * 更新绑定状态
	 */
	public static void updateBindStatus(){
		// Errors are ignored, so a failed check keeps the last stored flag.
		ObjectNetworkHelper http = new ObjectNetworkHelper(new RequestListener<BindStatusResult>() {
			@Override
			public void success(@NonNull BindStatusResult result) {
				saveBindStatus(result.getResObj());
			}

			@Override
			public void onError(String errorCode, String errorInfo) {
			}
		});
		List<NameValuePair> requestHeaders = new ArrayList<>();
		requestHeaders.add(new BasicNameValuePair("deviceId", PlatformUtil.getSignString()));
		// null is passed where the bind screen passes its activity.
		http.sendGETRequest(PrefName.getServerUrl() + "/vclient/device/checkBindState", requestHeaders, null);
	}
}
