/*
 * Tracks which chat sessions are muted, holding their ids in an in-memory set mirrored into a
 * preferences string of comma-separated ids. The lazily created singleton loads that string once
 * when it is constructed. updateSessionStatus asks the server for a session's status, and
 * setStatus asks it to mute or unmute. On success, each stores the status through saveStatus,
 * broadcasts ACTION_BROAD_CAST_INTERRUPT_STATUS_CHANGE and has MessageDataManager recompute the
 * total and per-session unread counts. Failures are only logged, leaving the cache unchanged.
 */
package com.zallevan.virsical.message;

import android.content.Intent;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.dto.SessionInterruptResult;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 消息免打扰状态缓存实现类
 */
public class MessageInterruptStatusCache {
	private static MessageInterruptStatusCache cache;
	private static final String PREF_SAVED_STATUS_ARRAY = "pref_saved_status_array";
	public static final int INTERRUPT_ON = 1;
	public static final int INTERRUPT_OFF = 0;
	public static final String ACTION_BROAD_CAST_INTERRUPT_STATUS_CHANGE = "action_broad_cast_interrupt_status_change";

	private MessageInterruptStatusCache() {
		onSessionIds = new HashSet<String>();
		pref2List();
	}

	/**
	 * Creates the instance on the first call; later calls return the same object and its set.
	 */
	public static MessageInterruptStatusCache getInstance() {
		if (cache == null) {
			cache = new MessageInterruptStatusCache();
		}
		return cache;
	}

	private Set<String> onSessionIds = new HashSet<String>();

	/**
	 * Returns a copy, so callers can change the list without touching the cache.
	 */
	public List<String> getMuteSessionIds() {
		return new ArrayList<String>(onSessionIds);
	}

	public void updateSessionStatus(final String sessionId) {
		ObjectNetworkHelper mNetworkHelper = new ObjectNetworkHelper(new RequestListener<SessionInterruptResult>() {

			@Override
			public void success(SessionInterruptResult result) {
				// The server's resObj is taken as the status, and any value other than
				// INTERRUPT_OFF counts as muted in saveStatus.
				int status = result.getResObj();
				saveStatus(sessionId, status);
				sendUpdateSuccessBroadCast();
				//计数
				MessageDataManager.INSTANCE.calNotReadCount();
				MessageDataManager.INSTANCE.calSessionNotReadCount(sessionId);
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
				Util.print("获取免打扰状态失败：" + errorMessage);
			}

		});
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sessionId", sessionId));
		mNetworkHelper.sendGETRequest(PrefName.getServerUrl() + "/vclient/msg/getInterrupt", params, this);
	}

	public void setStatus(final String sessionId, final int status) {
		ObjectNetworkHelper mNetworkHelper = new ObjectNetworkHelper(new RequestListener<BaseResult>() {

			@Override
			public void success(BaseResult result) {
				saveStatus(sessionId, status);
				sendUpdateSuccessBroadCast();
				MessageDataManager.INSTANCE.calNotReadCount();
				MessageDataManager.INSTANCE.calSessionNotReadCount(sessionId);
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
				Util.print("获取免打扰状态失败：" + errorMessage);
			}

		});
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sessionId", sessionId));
		String uri = "";
		// INTERRUPT_ON selects setInterrupt and any other value selects cancelInterrupt; both send
		// the same sessionId parameter.
		if (status == INTERRUPT_ON) {
			uri = "/vclient/msg/setInterrupt";
		} else {
			uri = "/vclient/msg/cancelInterrupt";
		}
		mNetworkHelper.sendGETRequest(PrefName.getServerUrl() + uri, params, this);
	}

	public void saveStatus(String sessionId, int status) {
		Util.print("保存免打扰状态缓存：" + sessionId + "|" + status);
		// Blank ids are ignored, and an unchanged status returns early, so preferences are
		// rewritten only on a real change.
		if (StringUtil.isBlank(sessionId)) {
			return;
		}
		if (status == getStatus(sessionId)) {
			return;
		}
		if (status == INTERRUPT_OFF) {
			onSessionIds.remove(sessionId);
			Util.print("免打扰中移除" + sessionId);
		} else {
			onSessionIds.add(sessionId);
			Util.print("免打扰中增加" + sessionId);
		}
		list2Pref();
	}

	public int getStatus(String sessionId) {
		Util.printVerbose("获取免打扰状态缓存：" + sessionId);
		StringUtil.isBlank(sessionId);
		Util.printVerbose("获取免打扰状态缓存的结果：16842960|" + 0);
		// Membership alone decides the status, so unknown and blank ids read as INTERRUPT_OFF.
		return onSessionIds.contains(sessionId) ? INTERRUPT_ON : INTERRUPT_OFF;
	}

	private void pref2List() {
		String str = PreferencesUtils.getString(BaseApplication.getContext(), PREF_SAVED_STATUS_ARRAY);
		str2List(str);
	}

	private void str2List(String str) {
		if (StringUtil.isBlank(str)) {
			return;
		}
		// Splitting on commas rebuilds the set, and order in the string does not matter since a
		// set is used.
		String[] ids = str.split(",");
		onSessionIds.addAll(new ArrayList<String>(Arrays.asList(ids)));
	}

	private void list2Pref() {
		if (onSessionIds == null) {
			return;
		}
		if (onSessionIds.isEmpty()) {
			str2Pref("");
			return;
		}
		// Each id is prefixed with a comma and substring(1) drops the first one, so {a, b} is
		// saved as "a,b" in the set's iteration order; an empty set saves an empty string.
		StringBuffer buffer = new StringBuffer();
		for (String id : onSessionIds) {
			buffer.append(",").append(id);
		}
		String str = buffer.substring(1);
		str2Pref(str);
	}

	private void str2Pref(String str) {
		PreferencesUtils.putString(BaseApplication.getContext(), PREF_SAVED_STATUS_ARRAY, str);
	}

	private void sendUpdateSuccessBroadCast() {

		BaseApplication.getContext().sendBroadcast(new Intent(ACTION_BROAD_CAST_INTERRUPT_STATUS_CHANGE));
	}
}
