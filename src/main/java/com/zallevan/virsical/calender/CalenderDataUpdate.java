/*
 * Fetches calendar, schedule-detail, attendance and to-do data from the server and hands each
 * result to a listener the caller supplies. One shared instance is created lazily. Each request
 * method builds a map of string form fields, posts it through a network helper, and forwards
 * either the parsed result object or the server's error message. gotCalCtrlMsg handles pushed
 * calendar messages: it sends cancellations straight to SaveMeetingToCalendar, and for other types
 * it first fetches the schedule detail and then passes that along.
 */
package com.zallevan.virsical.calender;

import android.content.Context;

import com.zallevan.virsical.activity.calender.model.Result.CalenderDetailResult;
import com.zallevan.virsical.activity.calender.model.Result.CalenderSearch;
import com.zallevan.virsical.activity.calender.model.Result.CalenderSearchResult;
import com.zallevan.virsical.activity.calender.model.SearchCalendarByTime;
import com.zallevan.virsical.activity.mysign.mode.UserDetailInfoNew;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfoResult;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.protocol.result.CalenderQueryResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CalenderDataUpdate {

	private Context mContext;

	/**
	 * Stays null until the first getInstance call; every later call returns this same object.
	 */
	private static CalenderDataUpdate update;

	private CalenderDataUpdate(Context context) {
		mContext = context;
	}

	public static CalenderDataUpdate getInstance() {
		if (update == null) {
			// Built from the application context rather than a caller's context, so the stored
			// context is not tied to any one screen.
			update = new CalenderDataUpdate(BaseApplication.getContext());
		}
		return update;
	}

	/**
	 * 更新数据监听器
	 *
	 */
	public interface OnCalenderUpdate {
		public void onsuccess(CalenderSearch result);

		public void onfailed(String msg);
	}

	/**
	 * 更新数据监听器
	 */
	public interface OnCalendarsUpdate {
		public void onUpdateSuccess(List<CalenderQuery> calendarQueryList);

		public void onUpdateFailed(String msg);
	}

	/**
	 * 更新数据监听器
	 */
	public interface OnCalendarInfoUpdate {
		public void onUpdateSuccess(CalenderQuery calendarQuery);

		public void onUpdateFailed(String msg);
	}

	public interface OnSignUpdate {

		public void onUpdateSuccess(List<UserDetailInfoNew> result);

		public void onUpdateFailed(String msg);
	}

	/**
	 * 更新日历
	 *
	 */
	public interface OnCalUpdateLisener {
		public void onUpdateSuccess();

		public void onUpdateFailed(CharSequence msg);
	}

	private OnCalUpdateLisener onCalUpdateLisener;

	public void setOnUpdateCalLisener(OnCalUpdateLisener onCalUpdateLisener) {
		this.onCalUpdateLisener = onCalUpdateLisener;
	}

	/**
	 * Expects JSON text with an integer "type" and, unless the message is a cancellation, an
	 * integer "calId". A parse error, a missing key or an interrupted sleep is caught at the end
	 * and only logged, so the caller gets no sign of failure.
	 */
	public void gotCalCtrlMsg(final String json) {
		/**
		 *  根据处理类型获取详细日历信息
		 */
		try {
			final JSONObject obJson = new JSONObject(json);
			final int msgType = obJson.getInt("type");
            Util.print("calendar json: gotCalCtrlMsg" + obJson.toString());
			// A cancellation needs no server lookup, so it runs at once with null in place of the
			// detail object; the cancel branch reads its id from the JSON instead.
			if (msgType == SaveMeetingToCalendar.MESSAGE_TYPE_CALENDAR_CANCEL) {
				SaveMeetingToCalendar.updateCalendar(msgType, obJson, null);
			} else {
				// Pauses the calling thread for one second before the detail request is sent, so
				// for add and update messages this method does not return at once.
				Thread.sleep(1000);
				// The message's calId is the server schedule id, and the add or update happens
				// only once this detail fetch succeeds.
				getCalInfo(obJson.getInt("calId"),
						new OnCalendarInfoUpdate() {

							@Override
							public void onUpdateSuccess(
									CalenderQuery calendarQuery) {
                                Util.print("calendar json: onUpdateSuccess");
								SaveMeetingToCalendar.updateCalendar(msgType,
										obJson, calendarQuery);
							}

							@Override
							public void onUpdateFailed(String msg) {
                                // A failed detail fetch is only logged, so the system calendar is
                                // left unchanged for that message.
                                Util.print("calendar json: failed" + msg);
							}
						});
			}

		} catch (Exception e) {
            Util.print("calendar json: getCalInfo  Exception");
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取详细日历
	 *
	 * @param type         日历ID
	 * @param onInfoUpdate 更新监听器
	 */
	public void getCalInfo(int type, OnCalendarInfoUpdate onInfoUpdate) {

		RequestListener<CalenderDetailResult> listener = new RequestListener<CalenderDetailResult>() {

			@Override
			public void success(CalenderDetailResult response) {
				if (onInfoUpdate != null) {
					onInfoUpdate.onUpdateSuccess(response.getResObj());
				}
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onInfoUpdate != null) {
					onInfoUpdate.onUpdateFailed(errMsg);
				}
			}
		};
		String requestUrl = ServerUrlType.PUBLIC.getUrl() + "/helper/schedule/getScheduleDetail";
		Map<String, String> data = new HashMap<>();
		data.put("scheduleId", "" + type);
		ObjectNetworkHelper reverNetworkHelper = new ObjectNetworkHelper(listener);
		reverNetworkHelper.sendPostRequest(requestUrl, data, this);
	}

	/**
	 * 查询日历是否需要更新
	 *
	 * @param starttime 开始时间
	 * @param endtime   结束时间
	 * @param onCalendarUpdate       更新监听器
	 */
	public void updateCalendarsByTime(long starttime, long endtime,
			OnCalenderUpdate onCalendarUpdate) {
		sendGetCalRequest(starttime, endtime, onCalendarUpdate);
	}

	/**
	 * 向服务器查询需要更新的日历
	 *
	 * @param starttime 开始时间
	 * @param endtime   结束时间
	 * @param onCalendarUpdate       更新监听器
	 */
	private void sendGetCalRequest(long starttime, long endtime,
			final OnCalenderUpdate onCalendarUpdate) {
		// Both paths check for a null listener, so passing null still sends the request but drops
		// its outcome.
		RequestListener<CalenderSearchResult> listener = new RequestListener<CalenderSearchResult>() {

			@Override
			public void success(CalenderSearchResult response) {
				if (onCalendarUpdate != null) {
					CalenderSearch result = response.getResObj();
					onCalendarUpdate.onsuccess(result);
				}
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onCalendarUpdate != null) {
					onCalendarUpdate.onfailed(errMsg);
				}
			}
		};

		SearchCalendarByTime time = new SearchCalendarByTime();
		time.setStartTime(starttime);
		time.setEndTime(endtime);
		// Only this map reaches the server. The times go out as decimal strings of the longs as
		// given, with no unit conversion.
		Map<String, String> condition = new HashMap<>();
		condition.put("startTime", "" + starttime);
		condition.put("endTime", "" + endtime);
		String requestUrl = ServerUrlType.PUBLIC.getUrl()
				+ "/helper/schedule/getScheduleInfo";
		ObjectNetworkHelper reverNetworkHelper = new ObjectNetworkHelper(listener);
		reverNetworkHelper.sendPostRequest(requestUrl, condition, this);

	}

	public void updateSignByTime(long starttime, long endtime,
			OnSignUpdate onCalendarUpdate) {

		sendGetSignRequest(starttime, endtime, onCalendarUpdate);
	}

	/**
	 * 获取个人某月考勤信息
	 *
	 * @param starttime 开始时间
	 * @param endtime   结束时间
	 * @param onCalendarUpdate 更新监听
	 */
	private void sendGetSignRequest(long starttime, long endtime,
			final OnSignUpdate onCalendarUpdate) {

		// The raw JSON response is written back to text and parsed into UserSignInfoResult. The
		// parse runs before the listener null check, so it happens even when no listener was
		// given.
		RequestListener<JSONObject> listener = new RequestListener<JSONObject>() {

			@Override
			public void success(JSONObject response) {
				UserSignInfoResult result = JSONUtils.fromJson(
						response.toString(), UserSignInfoResult.class);
				if (onCalendarUpdate != null) {
					onCalendarUpdate.onUpdateSuccess(result.getResObj());
				}
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onCalendarUpdate != null) {
					onCalendarUpdate.onUpdateFailed(errMsg);
				}
			}
		};

		ReverseRegisterNetworkHelper reverNetworkHelper = new ReverseRegisterNetworkHelper();
		Map<String, String> condition = new HashMap<>();
		// The request is keyed by the stored user token and one month value; the month is derived
		// from starttime through the two TimeUtil conversions.
		condition.put("tokenSn", "" + PrefName.getTokenId());
		condition.put(
				"monthDate",
				""
						+ TimeUtil.getMonthToMseconds(TimeUtil
								.getMonthTime(starttime)));
		// This helper takes its listener through a setter instead of its constructor; the listener
		// is set before the post is sent.
		reverNetworkHelper.setRequestListener(listener);
		reverNetworkHelper.sendPostRequest(ServerUrlType.ATTENDANCE.getUrl()
				+ "/smart/personal/attendance/month", condition, this);

	}

	
	/**
	 * 
	 * 获取待办列表
	 * @param onCalendarUpdate 更新监听
	 */
	public void getToDoLists(final OnCalendarsUpdate onCalendarUpdate){
		
		RequestListener<CalenderQueryResult> listener = new RequestListener<CalenderQueryResult>() {

			@Override
			public void success(CalenderQueryResult response) {
				if (onCalendarUpdate != null) {
					onCalendarUpdate.onUpdateSuccess(response.getResObjs());
				}
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onCalendarUpdate != null) {
					onCalendarUpdate.onUpdateFailed(errMsg);
				}
			}
		};

		Map<String, String> data = new HashMap<>();
		data.put("state", "0");
		String requestUrl = ServerUrlType.PUBLIC.getUrl()
				+ "/helper/todo/getTodoList";
		ObjectNetworkHelper reverNetworkHelper = new ObjectNetworkHelper(listener);
		reverNetworkHelper.sendPostRequest(requestUrl, data, this);
	}
	
	/**
	 * 
	 * 获取历史待办列表
	 * @param onCalendarUpdate 更新监听
	 */
	public void getHistoryToDoLists(final OnCalendarsUpdate onCalendarUpdate){
		
		RequestListener<CalenderQueryResult> listener = new RequestListener<CalenderQueryResult>() {

			@Override
			public void success(CalenderQueryResult response) {
				if (onCalendarUpdate != null) {
					onCalendarUpdate.onUpdateSuccess(response.getResObjs());
				}
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onCalendarUpdate != null) {
					onCalendarUpdate.onUpdateFailed(errMsg);
				}
			}
		};

		Map<String, String> data = new HashMap<>();
		data.put("state", "1");
		String requestUrl = ServerUrlType.PUBLIC.getUrl()
				+ "/helper/todo/getTodoList";
		ObjectNetworkHelper reverNetworkHelper = new ObjectNetworkHelper(listener);
		reverNetworkHelper.sendPostRequest(requestUrl, data, this);

	}
}
