/*
 * Keeps the attendance sign-in schedule in a static field and in shared preferences, and answers
 * questions about today's sign-in times, the scan window, the sign-out delay and exception days.
 * The schedule is parsed from stored JSON when the class is first initialized. updateConfigs
 * replaces it with the result of a GET request, and the new schedule is written back as JSON.
 * updateConfigsByTime decides whether to refetch by comparing a caller timestamp and a seven-day
 * cycle against the stored schedule timestamp. The query methods read only the in-memory copy, so
 * they see a new schedule as soon as a fetch succeeds.
 */
package com.zallevan.virsical.activity.mysign.device;

import android.support.annotation.NonNull;

import com.zallevan.virsical.activity.mysign.AutoSignAlarmManager;
import com.zallevan.virsical.activity.mysign.device.dto.SignDayScheduleDTO;
import com.zallevan.virsical.activity.mysign.device.dto.SignScheduleDTO;
import com.zallevan.virsical.activity.mysign.device.dto.SignScheduleResult;
import com.zallevan.virsical.activity.mysign.device.dto.SignTimeDTO;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 考勤时间表缓存
 */
public class SignScheduleCache {
	/**
	 * Stores the scheduleTimestamp of the last fetched schedule rather than the device time of the
	 * fetch, so the seven-day check measures age from the server's timestamp.
	 */
	private static final String PREF_LAST_UPDATE_SIGN_SCHEDULE_TIME = "pref_last_update_sign_schedule_time";
	private static SignScheduleCache mSignScheduleCache;
	/**
	 * Shared by cacheScheduleInfo and loadCachedSchedule so the written and read JSON live under
	 * the same key.
	 */
	public static final String SIGN_SCHEDULE_CACHE = "sign.schedule.cache";
	/**
	 * Filled from preferences during class initialization, so a previously saved schedule is
	 * usable before any network call; null if nothing was saved.
	 */
	private static SignScheduleDTO mSchedules = loadCachedSchedule();
	/** 最少更新周期 **/
	private long MIN_UPDATE_CYCLE = 7 * 24 * 60 * 60 * 1000L;

	/**
	 * 启动时检查周期时间，该时间为考勤时间表更新周期时间，若传入时间戳比上次更新的新，或时间超过更新周期，重新获取时间表
	 * @param lastUpdate 上次更新时间戳
	 * @param onUpdateFinish 更新回调接口
	 */
	public boolean updateConfigsByTime(long lastUpdate, OnUpdateFinish onUpdateFinish) {
		final long lastUpdateTime = PreferencesUtils.getLong(BaseApplication.getContext(), PREF_LAST_UPDATE_SIGN_SCHEDULE_TIME);
		// Example: if the stored time is 1,000 and the caller passes 2,000, it refetches at once.
		// If the caller passes 1,000 but more than 604,800,000 ms (seven days) have passed since
		// 1,000, it also refetches. An equal timestamp inside the cycle fetches nothing.
		if (lastUpdate > lastUpdateTime || System.currentTimeMillis() - lastUpdateTime > MIN_UPDATE_CYCLE) {
			Util.print("\u8fbe\u5230\u66f4\u65b0\u8003\u52e4\u65f6\u95f4\u8868\u65f6\u95f4");
			// Returns true as soon as the request is sent, not when it succeeds; the outcome
			// arrives later through the callback.
			updateConfigs(onUpdateFinish);
			return true;
		} else {
			Util.print("\u672a\u8fbe\u5230\u66f4\u65b0\u8003\u52e4\u65f6\u95f4\u8868\u65f6\u95f4");
		}
		return false;
	}

	/**
	 * Always sends the request, without the age check done in updateConfigsByTime.
	 */
	public void updateConfigs(final OnUpdateFinish onUpdateFinish) {
		ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(new RequestListener<SignScheduleResult>() {
			@Override
			public void success(@NonNull SignScheduleResult signScheduleResult) {
				// Runs whatever resObj holds, so a response without a schedule sets the in-memory
				// schedule to null.
				saveDatas(signScheduleResult.getResObj());
				if (onUpdateFinish != null) {
					// Fires after the schedule is in memory but before the timestamp preference is
					// written and the alarms are registered.
					onUpdateFinish.onFinish();
				}
				if (signScheduleResult.getResObj() != null) {
					// When no schedule came back, the old timestamp stays, so the next
					// updateConfigsByTime call still sees the old age.
					PreferencesUtils.putLong(BaseApplication.getContext(), PREF_LAST_UPDATE_SIGN_SCHEDULE_TIME, signScheduleResult.getResObj().getScheduleTimestamp());
				}
				// Runs after every successful response, once the new schedule has been stored.
				AutoSignAlarmManager.register(BaseApplication.getContext());
			}

			@Override
			public void onError(String errorCode, String msg) {
				// On error nothing is stored: the previous schedule and timestamp remain in
				// effect.
				if (onUpdateFinish != null) {
					onUpdateFinish.onFailed(msg);
				}
			}
		});
		networkHelper.sendGETRequest(ServerUrlType.ATTENDANCE.getUrl() + "/smart/personal/findSignTime", null, this);
	}

	/**
	 * Callback for updateConfigs: the listener calls onFinish on success or onFailed on error, and
	 * never both.
	 */
	public interface OnUpdateFinish {
		/**
		 * 更新响应时间表成功时触发
		 */
		void onFinish();

		/**
		 * 更新时间表失败时触发
		 * @param msg 失败消息
		 */
		void onFailed(String msg);
	}

	/**
	 * Lazily created shared instance. The schedule itself is static, so every instance reads the
	 * same data.
	 */
	public static SignScheduleCache getInstance() {
		if (mSignScheduleCache == null) {
			mSignScheduleCache = new SignScheduleCache();
		}
		return mSignScheduleCache;
	}

	/**
	 * May return null when no schedule has been loaded or fetched.
	 */
	public static SignScheduleDTO getSchedules() {
		return mSchedules;
	}

	/**
	 * Memory is set first, then preferences, so later reads and the next class initialization see
	 * the same schedule.
	 */
	private void saveDatas(SignScheduleDTO signScheduleDTO) {
		this.mSchedules = signScheduleDTO;
		cacheScheduleInfo(signScheduleDTO);
	}

	/**
	 * 储存签到时间表对象
	 * @param signScheduleDTO signScheduleDTO
	 */
	private static void cacheScheduleInfo(SignScheduleDTO signScheduleDTO) {
		// apply() writes in the background, so the in-memory copy is the current source until the
		// write lands.
		PreferencesUtils.getPref(BaseApplication.getContext())
				.edit()
				.putString(SIGN_SCHEDULE_CACHE, JSONUtils.toJsonString(signScheduleDTO))
				.apply();
	}

	/**
	 * 加载本地储存的签到时间表对象
	 */
	private static SignScheduleDTO loadCachedSchedule() {
		String json = PreferencesUtils.getPref(BaseApplication.getContext())
				.getString(SIGN_SCHEDULE_CACHE, "");
		// A blank value means nothing was ever saved, so it returns null instead of parsing.
		if (StringUtil.isBlank(json)) {
			return null;
		} else {
			return JSONUtils.fromJson(json, SignScheduleDTO.class);
		}
	}

	/**
	 * 判断是否有签到时间表
	 *
	 * @return 是否有签到时间表
	 */
	public boolean hadSechdule() {
		// Parses the stored JSON on every call rather than reading mSchedules, so the result
		// reflects what is persisted.
		return loadCachedSchedule() != null;
	}

	/**
	 * 获取当前签到时间
	 * @return 签到时间对象，若当前处于签到时间外，返回为空
	 */
	public SignTimeDTO getCurrentTime() {
		List<SignTimeDTO> todayTimes = getTodayTimes();
		if (todayTimes == null || todayTimes.isEmpty()) {
			return null;
		}
		// Sorts in place the list held inside the cached schedule, so that day's entries stay
		// reordered afterwards.
		Collections.sort(todayTimes);
		// 获取当前时间
		long currentTimeMillis = System.currentTimeMillis();
		for (SignTimeDTO todayTime : todayTimes) {
			// Returns the first entry whose end time is still ahead. Example: with entries ending
			// at 09:00 and 18:00 and the time now 12:00, the 09:00 entry is passed over and the
			// 18:00 entry is returned.
			if (currentTimeMillis < todayTime.getLastTime()) {
				return todayTime;
			}
		}
		// Past the last end time of the day there is no current period.
		return null;
	}

	/**
	 * 获取单日签到时间
	 * @return 单日签到时间
	 */
	public List<SignTimeDTO> getTodayTimes() {
		if (mSchedules == null || mSchedules.getChecktimes() == null) {
			return null;
		}
		// The first entry whose signDate falls on today's calendar day wins; later entries for the
		// same day are ignored.
		for (SignDayScheduleDTO checktime : mSchedules.getChecktimes()) {
			if (checktime != null) {
				// 获取一天的签到时间
				Calendar dayCal = Calendar.getInstance();
				// signDate is read as epoch milliseconds.
				dayCal.setTimeInMillis(checktime.getSignDate());

				// 判断是否为同一天
				if (TimeUtil.isOneDay(Calendar.getInstance(), dayCal)) {
					// Returns the list held by the schedule itself, so callers that change it, as
					// getCurrentTime does by sorting, change the cached data.
					return checktime.getCheckTime();
				}
			}
		}
		return null;
	}

	/**
	 * 获取签到扫描时间
	 *
	 * @return 签到扫描时间（毫秒）
	 */
	public long getSignNotifyTime() {
		if (mSchedules == null) {
			// Default when there is no schedule: 30 minutes, which is 1,800,000 ms.
			return 30 * 60 * 1000L;
		} else {
			// scanTime is in minutes. Example: 15 becomes 15 × 60 × 1000 = 900,000 ms.
			return mSchedules.getScanTime() * 60L * 1000L;
		}
	}

	/**
	 * 获取下班扫描时间延迟
	 *
	 * @return 下班扫描时间延迟（毫秒）
	 */
	public long getSignOutDelay() {
		if (mSchedules == null) {
			// Default when there is no schedule: 5 minutes, which is 300,000 ms.
			return 5 * 60 * 1000;
		} else {
			// remindTimeAfter is in minutes. The field is a long, so the product is computed in
			// long arithmetic.
			return mSchedules.getRemindTimeAfter() * 60 * 1000;
		}
	}

	/**
	 * Matches only a timestamp exactly equal to a stored Long; a different time on the same day
	 * does not match.
	 */
	public boolean isExceptWorkDay(long date) {
		try {
			if (mSchedules.getExceptDays() == null) {
				return false;
			}
			// Any exception, such as a null schedule or a null list, is caught, and the result is
			// false.
			return mSchedules.getExceptDays().getSpecialWorkDays().contains(date);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Same rules as isExceptWorkDay, applied to the holiday list.
	 */
	public boolean isExceptFreeDay(long date) {
		try {
			if (mSchedules.getExceptDays() == null) {
				return false;
			}
			return mSchedules.getExceptDays().getSpecialHolidays().contains(date);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
}
