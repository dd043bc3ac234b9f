/*
 * Sends one attendance sign-in request at a time and hands its single result to every caller that
 * asked while it was pending. The static resultListeners list is the shared state: sign queues
 * each caller's listener, and only the caller that finds the list empty triggers sendSign.
 * sendSign builds the form map according to signType and posts it. The request's success or error
 * callback goes to showSuccess or showFailed, which notify every queued listener and then clear
 * the list so the next sign call sends a new request.
 */
package com.zallevan.virsical.activity.mysign;

import com.zallevan.virsical.activity.mysign.device.dto.IBeaconDeviceDTO;
import com.zallevan.virsical.activity.mysign.device.dto.OfficeWifiDTO;
import com.zallevan.virsical.activity.mysign.mode.SignResult;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 对外提供的打卡信息接口 */
public class SignService {
	/**
	 * Non-empty exactly while a request is pending. Example: A calls sign, the list becomes [A]
	 * and a request is sent; B calls before the reply, the list becomes [A, B] and nothing is
	 * sent; the reply notifies A then B and empties the list.
	 */
	private static List<OnSignResult> resultListeners = new ArrayList<>();

	public static void sign(boolean automatic, int signType, String deviceId, String address, double latitude, double longitude,
	                        OfficeWifiDTO wifiDevice, IBeaconDeviceDTO bluetoothDevice, OnSignResult listener) {
		// An empty list means no request is pending, so this caller's arguments are the ones that
		// get posted.
		if (resultListeners.isEmpty()) {
			resultListeners.add(listener);
			sendSign(automatic, signType, deviceId, address, latitude, longitude, wifiDevice, bluetoothDevice);
		} else {
			// A later caller's own arguments are dropped; it receives the result of the request
			// already pending.
			Util.print("存在正在进行的考勤动作，等待返回结果");
			resultListeners.add(listener);
		}
	}

	private static void sendSign(boolean automatic, int signType, String deviceId, String address, double latitude, double longitude,
	                             OfficeWifiDTO wifiDevice, IBeaconDeviceDTO bluetoothDevice) {
		RequestListener listener = new RequestListener<SignResult>() {
			@Override
			public void success(SignResult signResult) {
				showSuccess(signResult);
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
				showFailed(errorMessage);
			}
		};
		ObjectNetworkHelper network = new ObjectNetworkHelper(listener);
		HashMap<String, String> map = new HashMap<>();
		Util.print("开始打卡，自动考勤：" + automatic);
		// Type 2 adds the wifi SSID and MAC, 1 adds the bluetooth principal number, 0 adds address
		// and coordinates; any other value sends only deviceId and automatic. Coordinates become
		// strings by concatenation, e.g. 31.25 gives "31.25".
		switch (signType) {
			case 2:
				Util.print("使用wifi考勤");
				map.put("wifiName", wifiDevice.getSsid());
				map.put("wifiMac", wifiDevice.getMacAddr());
				break;
			case 1:
				Util.print("使用蓝牙考勤");
				map.put("bluetooth", bluetoothDevice.getPrincipalNum());
				break;
			case 0:
				Util.print("使用位置考勤");
				map.put("address", address);
				map.put("lat", "" + latitude);
				map.put("lng", "" + longitude);
				break;
			default:
				break;
		}
		map.put("deviceId", deviceId);
		map.put("automatic", "" + automatic);
		network.sendPostRequest(ServerUrlType.ATTENDANCE.getUrl() + "/smart/personal/sign", map, null);
	}

	private static void showSuccess(SignResult signResult) {
		for (OnSignResult listener : resultListeners) {
			listener.onSuccess(signResult);
		}
		// Clearing after the loop reopens the gate in sign, so the next call sends a fresh
		// request.
		resultListeners.clear();
	}

	private static void showFailed(String errorMsg) {
		for (OnSignResult listener : resultListeners) {
			listener.onFailed(errorMsg);
		}
		resultListeners.clear();
	}

	/**
	 * Callback queued by sign; exactly one of the two methods is called once per request it waited
	 * on.
	 */
	public interface OnSignResult {
		void onSuccess(SignResult signResult);

		void onFailed(String errorMsg);
	}
}
