/*
 * Keeps one temporary guest session in static fields shared by the whole process. loginTempUser
 * sends a GET to /vclient/guest/login with client type, app version and a device id. On a reply
 * with resObj it stores the guest id, token serial and token, reports success, then starts push.
 * saveTempName records the name the user typed. onMeetingFinish, when a token is held, stops push,
 * requests /vclient/guest/out with the serial, and resets all four fields.
 */
package com.zallevan.virsical.caas.external;

import android.support.annotation.NonNull;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.mina.service.MinaMessageService;
import com.zallevan.virsical.push.PushManage;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 记录外部用户登录时会议临时用户信息
 */
public class ExternalUserService {
	/**
	 * 未获取临时token
	 */
	public static final int NO_TEMP_TOKEN = -1;

	/**
	 * These fields persist until onMeetingFinish clears them, and a second successful login
	 * overwrites them.
	 */
	private static String userId;
	private static String userName;
	private static String tempToken;
	/**
	 * Starts at NO_TEMP_TOKEN and is reset to it on finish, so it can be checked for whether a
	 * serial is held.
	 */
	private static int tempTokenSn = NO_TEMP_TOKEN;

	/**
	 * 记住用户输入的用户名
	 * @param name 用户输入的用户名
	 */
	public static void saveTempName(String name) {
		userName = name;
	}

	public static String getTempToken() {
		return tempToken;
	}

	public static int getTempTokenSn() {
		return tempTokenSn;
	}

	public static String getTempUserId() {
		return userId;
	}

	public static String getTempUserName() {
		return userName;
	}

	/**
	 * 登录一个临时用户
	 * @param listener 回调
	 */
	public static void loginTempUser(final OnLoginListener listener) {
		// Only the reply's resObj decides success; a reply without it is reported to the listener
		// as a failure with a null message.
		ObjectNetworkHelper task = new ObjectNetworkHelper(new RequestListener<TempUserResult>() {
			@Override
			public void success(@NonNull TempUserResult object) {
				// When resObj is null, the login is reported as failed and push is not started.
				if (object.getResObj() != null) {
					userId = object.getResObj().getGuestId();
					tempTokenSn = object.getResObj().getTokenId();
					tempToken = object.getResObj().getToken();
				} else {
					if (listener != null) {
						listener.onFailed(null);
					}
					return;
				}
				// The listener hears of success before push starts, so callers act on the stored
				// token first.
				if (listener != null) {
					listener.onSuccess();
				}
				startPushService();
			}

			@Override
			public void onError(String errorCode, String msg) {
				if (listener != null) {
					listener.onFailed(msg);
				}
			}
		});
		List<BasicNameValuePair> paras = new ArrayList<>();
		paras.add(new BasicNameValuePair("clientType", "android"));
		paras.add(new BasicNameValuePair("version", Util.getVersion(BaseApplication.getContext())));
		paras.add(new BasicNameValuePair("deviceId", PlatformUtil.getSignString()));
		task.sendGETRequest(PrefName.getServerUrl() + "/vclient/guest/login", paras, null);
	}

	/**
	 * 会议结束时调用，登出临时用户并清除登录的各参数
	 */
	public static void onMeetingFinish() {
		// Guarded by the token, so a second call or a call with no guest login does nothing, and a
		// name saved without a token is kept.
		if (StringUtil.isNotBlank(tempToken)) {
			stopPushService();
			// Logout must run before the fields are cleared because it reads tempTokenSn; in the
			// other order it would send -1 instead of the real serial.
			logoutTempUser();
			userId = null;
			userName = null;
			tempToken = null;
			tempTokenSn = NO_TEMP_TOKEN;
		}
	}

	private static void startPushService() {
		MinaMessageService.startService(BaseApplication.getContext());
		PushManage.initPushByPlatForm(BaseApplication.getContext());
	}

	private static void stopPushService() {
		MinaMessageService.stopService(BaseApplication.getContext());
	}

	private static void logoutTempUser() {
		// A null listener means the logout reply is not handled.
		ObjectNetworkHelper task = new ObjectNetworkHelper(null);
		List<BasicNameValuePair> paras = new ArrayList<>();
		// The int serial is sent as a string, for example 42 becomes "42".
		paras.add(new BasicNameValuePair("tokenSn", tempTokenSn + ""));
		task.sendGETRequest(PrefName.getServerUrl() + "/vclient/guest/out", paras, null);
	}

	public interface OnLoginListener {
		void onSuccess();

		void onFailed(String errormsg);
	}
}
