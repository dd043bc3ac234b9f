/*
 * Lists the meetings of one state in a pull-to-refresh list, fetched from the meeting server's
 * getMeetings endpoint. onCreateView reads the state from the "typeArgument" fragment argument,
 * builds the list and starts a refresh. Pulling down refreshes again, and loadMoreData asks for
 * the next page using the current list size as the offset. Both requests share one listener, and
 * the isLoad flag tells updateList whether to replace the list or append to it. Tapping a row
 * opens MeetingDetialActivity_ with request code 20 and refreshes on an OK result. In history mode
 * a long press offers deletion, followed by a refresh.
 */
package com.zallevan.virsical.activity.meeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.meeting.adapter.MeetingListAdapter;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.Devices;
import com.zallevan.virsical.protocol.result.Meeting;
import com.zallevan.virsical.protocol.result.MeetingResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.NoDataView;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会议列表基类
 */
@SuppressLint("NewApi")
public class MeetingListFragment extends BaseFragment {
	private PullToRefreshListView meetingListView;
	/**
	 * Created once in initList and given to the adapter. After that it is only cleared and
	 * refilled in place, never reassigned.
	 */
	protected List<Meeting> meetingList;
	private MeetingListAdapter meetingListAdapter;
	private View rootView;
	public static final String EXT_ARG_TYPE = "typeArgument";
	private int meetingType;
	/**
	 * When true, a long press offers deletion; otherwise a long press does nothing.
	 */
	public boolean isHistory = false;
	private NoDataView noDataView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_refresh, null);
		// A missing key gives 0, and that 0 is sent as the meeting state.
		meetingType = getArguments().getInt(EXT_ARG_TYPE);
		noDataView = new NoDataView(getActivity());
		initList();
		refreshData();
		return rootView;
	}

	protected void initList() {
		meetingList = new ArrayList<Meeting>();
		meetingListView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_lv);
		meetingListAdapter = new MeetingListAdapter(getActivity(), meetingList);
		meetingListView.setMode(PullToRefreshListView.Mode.PULL_DOWN);
		meetingListView.setAdapter(meetingListAdapter);
		meetingListView.showNoDataView();
		meetingListView.setOnRefreshListener(new PullToRefreshListView.OnPullToRefreshListener() {

			@Override
			public void onPullDownToRefresh() {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh() {
			}
		});

		meetingListView.setOnItemClickListener(onTaskClick);
		meetingListView.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, int position, long id) {
						try {
							if (isHistory) {
								// Positions include header views such as the no-data header, so
								// the header count is subtracted and the result range-checked. For
								// example, with one header, position 3 maps to meeting index 2.
								int index = position - meetingListView.getRefreshableView().getHeaderViewsCount();
								if (index >= 0 && index < meetingList.size()) {
									int questionId = meetingList.get(index).getId();
									deleteDialog(questionId);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Returning true consumes the long press, even when nothing is offered, so
						// no item click follows it.
						return true;
					}

				});
	}

	/**
	 * Every request asks for 50 meetings, and a refresh always starts from offset 0.
	 */
	private static final String MEETING_QUERY_LENGTH = "50";
	private static final String MEETING_QUERY_OFFSET_ID = "0";
	/**
	 * True only between loadMoreData and the next response or error. It makes updateList append
	 * instead of replace.
	 */
	private boolean isLoad = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// Matches the request code used when a meeting detail is opened. Any OK result from
			// there reloads the first page.
			case 20:
				refreshData();
				break;
			default:
				break;
		}
	}

	/**
	 * Always shows the refresh indicator. The progress dialog is added only when no load-more is
	 * pending.
	 */
	private void showDDialog() {
		meetingListView.setRefreshing();
		if (!isLoad) {
			showProgress(this.getString(R.string.web_regist_progress));
		}
	}

	/**
	 * 刷新会议列表
	 */
	public void refreshData() {
		meetingListView.setRefreshing();
		// Cleared so that the response replaces the list rather than extending it.
		isLoad = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrefName.getToken());
		params.put("state", meetingType + "");
		params.put("offsetId", MEETING_QUERY_OFFSET_ID);
		params.put("length", MEETING_QUERY_LENGTH);
		params.put("lang", LanguageSetting.getCurrLangStr());

		ReverseRegisterNetworkHelper accountHelper = new ReverseRegisterNetworkHelper();
		accountHelper.setRequestListener(listener);
		String url = ServerUrlType.MEETING.getUrl()
				+ "/vclient/meeting/getMeetings";
		accountHelper.sendPostRequest(url, params, this);
	}

	public void loadMoreData() {
		isLoad = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrefName.getToken());
		params.put("state", meetingType + "");
		// The offset is the number of meetings already held. For example, after one full page of
		// 50 the next request sends offsetId 50.
		params.put("offsetId", meetingList.size() + "");
		params.put("length", MEETING_QUERY_LENGTH);
		params.put("lang", LanguageSetting.getCurrLangStr());

		ReverseRegisterNetworkHelper accountHelper = new ReverseRegisterNetworkHelper();
		accountHelper.setRequestListener(listener);
		String url = ServerUrlType.MEETING.getUrl()
				+ "/vclient/meeting/getMeetings";
		accountHelper.sendPostRequest(url, params, this);
	}

	RequestListener listener = new RequestListener<JSONObject>() {

		@Override
		public void success(JSONObject data) {
			MeetingResult meetingResult = JSONUtils.fromJson(data.toString(),
					MeetingResult.class);
			// If parsing gives null, the list is left as it is, but the refresh indicator is still
			// stopped.
			if (null != meetingResult) {
				List<Meeting> list = meetingResult.getMeetings();
				updateList(list);
			}
			meetingListView.onRefreshComplete();
		}

		@Override
		public void onError(String errorCode, String message) {
			// Cleared on failure so that the next successful response replaces the list.
			isLoad = false;
			meetingListView.onRefreshComplete();
		}
	};

	/**
	 * 刷新会议列表数据
	 */
	protected void updateList(List<Meeting> list) {
		// A first-page response clears the list before adding. A load-more response appends and
		// resets the flag, so later responses replace again.
		if (!isLoad) {
			meetingList.clear();
		} else {
			isLoad = false;
		}

		meetingList.addAll(list);
		// The no-data header is removed first and re-added only for an empty list, so repeated
		// updates do not stack it.
		meetingListView.getRefreshableView().removeHeaderView(noDataView);
		if (meetingList.isEmpty()) {
			meetingListView.getRefreshableView().addHeaderView(noDataView);
		}
		meetingListAdapter.notifyDataSetChanged();
		meetingListView.onRefreshComplete();
	}

	/**
	 * json转换
	 */
	private void updateDevicesList() {
		for (Meeting meeting : meetingList) {
			updateDevicesAndInviters(meeting);
		}
	}

	/**
	 * Turns the meeting's device and inviter JSON strings into lists on the same object and
	 * returns it. Every backslash is removed before parsing, so [{\"a\":1}] becomes [{"a":1}].
	 * Blank strings leave a list untouched. A parse error is printed and swallowed, so a device
	 * list set before an inviter failure stays in place.
	 */
	public static Meeting updateDevicesAndInviters(Meeting meeting) {
		String roomOptionDevices = meeting.getRoomOptionDevices();
		String inviters = meeting.getInviters();
		try {
			if (StringUtil.isNotBlank(roomOptionDevices)) {
				List<Devices> roomOptionDevicesList = JSONUtils
						.fromJsonArray(roomOptionDevices.replace("\\", ""),
								Devices.class);
				meeting.setOptionDevices(roomOptionDevicesList);
			}
			if (StringUtil.isNotBlank(inviters)) {
				List<Meeting.Inviter> inviterList = JSONUtils.fromJsonArray(
						inviters.replace("\\", ""), Meeting.Inviter.class);
				meeting.setInviterList(inviterList);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return meeting;

	}

	private void deleteDialog(final int id) {
		// The dialog has a single entry, so which == 0 is the only choice that deletes.
		String[] deListString = { this.getString(R.string.message_session_del_text) };
		new AlertDialog.Builder(this.getActivity())
				.setItems(deListString, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							delMeeting(id);
						}
					}
				}).show();
	}

	/**
	 * 删除会议
	 */
	private void delMeeting(int id) {
		// Turns on the refresh indicator and shows the progress dialog unless a load-more is
		// pending.
		showDDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrefName.getToken());
		params.put("meetingId", id + "");
		params.put("lang", LanguageSetting.getCurrLangStr());
		ReverseRegisterNetworkHelper accountHelper = new ReverseRegisterNetworkHelper();
		accountHelper.setRequestListener(delResult);
		String url = ServerUrlType.MEETING.getUrl()
				+ "/vclient/meeting/deleteMeeting";
		accountHelper.sendPostRequest(url, params, this);
	}

	RequestListener delResult = new RequestListener<JSONObject>() {

		@Override
		public void success(JSONObject data) {
			// On success the list is reloaded from offset 0 and the progress dialog is closed. On
			// failure only the server's message is shown.
			refreshData();
			hideProgress();
		}

		@Override
		public void onError(String errorCode, String message) {
			hideProgress();
			Util.sendToast(getActivity(), message);
		}
	};

	/*----------跳转---------*/

	private AdapterView.OnItemClickListener onTaskClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Header views shift positions. Tapping the no-data header gives index -1, and the get
			// below then throws inside the try, where the error is only printed.
			int index = position
					- meetingListView.getRefreshableView()
					.getHeaderViewsCount();
			try {
				Intent intent = new Intent(MeetingListFragment.this.getActivity(), MeetingDetialActivity_.class);
				// The meeting is passed three ways: as an object extra, as JSON under
				// "meetinginfojson", and by its status under "meetingState".
				intent.putExtra("meetingObject", meetingList.get(index));
				Bundle bundle = new Bundle();
				bundle.putString("meetinginfojson", JSONUtils.toJsonString(meetingList.get(index)));
				intent.putExtras(bundle);
				intent.putExtra("meetingState", meetingList.get(index).getStatus());
				// Code 20 is the one onActivityResult checks before refreshing.
				startActivityForResult(intent, 20);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	public boolean isHistory() {
		return isHistory;
	}

	public void setHistory(boolean isHistory) {
		this.isHistory = isHistory;
	}
}
