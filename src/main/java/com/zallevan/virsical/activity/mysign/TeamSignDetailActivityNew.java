/*
 * Shows one person's sign records for one day. The launcher puts a TeamCopyObj under EXT_SIGN_INFO
 * and a time in millis under EXT_TIME; once views are bound, initToolBar reads both, sets the
 * title from the signer's name and the date, and posts the signer id and attendance date to the
 * detail endpoint. The reply fills the list adapter, while a null payload or an error shows the
 * no-data view instead. Leaving through the toolbar return sets RESULT_OK for whoever started this
 * screen for a result.
 */
package com.zallevan.virsical.activity.mysign;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.adapter.MysignCalenderInfoAdapter;
import com.zallevan.virsical.activity.mysign.mode.SignDetailRequest;
import com.zallevan.virsical.activity.mysign.mode.TeamCopyObj;
import com.zallevan.virsical.activity.mysign.mode.UserDayInfoResult;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 团队考勤明细界面
 *
 */
@EActivity(R.layout.activity_sign_detail_home_new)
public class TeamSignDetailActivityNew extends BaseActivityWithPattern {
	public static final String EXT_SIGN_INFO = "ext_sign_info";
	public static final String EXT_TIME = "ext_time";
	private MysignCalenderInfoAdapter adapter;
	private List<UserSignInfo> list;
	private TeamCopyObj msg;
	private long date;
	private Long startTime;
	private Long endTime;
	@ViewById(R.id.detail_listview)
	ListView listview;
	@ViewById(R.id.no_data)
	TextView noData;

	private void initParm() {
		msg = (TeamCopyObj) getIntent().getSerializableExtra(EXT_SIGN_INFO);
		// Defaults to 0 when the extra is missing, which the title and day bounds then treat as
		// the epoch.
		date = getIntent().getLongExtra(EXT_TIME, 0);
	}

	private void initDate() {
		// Day bounds derived from the passed time; they go only into the local SignDetailRequest,
		// while the posted form uses values from msg.
		startTime = TimeUtil.getDayStart(date);
		endTime = TimeUtil.getDayEnd(date);
	}

	@AfterViews
	void initToolBar() {
		// initParm must run first: initDate reads date, and the title dereferences msg, so the
		// sign-info extra has to be present.
		initParm();
		initDate();
		setToolbarTitle(msg.getSignerRealName() + "(" + TimeUtil.getKaoNameDate(date) + " "
				+ TimeUtil.getWeekOfDate(date) + ")");
		initViews();
		initData();
	}

	@Override
	protected void onToolbarReturnClick() {
		// Reports RESULT_OK so a caller waiting on this screen can reload its data.
		setResult(RESULT_OK);
		finish();
	}

	private void initViews() {
		list = new ArrayList<>();
		adapter = new MysignCalenderInfoAdapter(this);
		listview.setAdapter(adapter);
	}

	private void initData() {
		showProgBar(R.string.is_loading);
		SignDetailRequest request = new SignDetailRequest();
		request.setStarttime(startTime);
		request.setEndtime(endTime);
		String url = ServerUrlType.ATTENDANCE.getUrl() + "/smart/manager/detail";
		Map<String, String> params = new HashMap<>();
		params.put("userId", msg.getSignerId() + "");
		// Both values come from the passed object, turned into strings by concatenation.
		params.put("signDate", msg.getAtteDate() + "");
		ObjectNetworkHelper request_ = new ObjectNetworkHelper(
				requestResult);
		request_.sendPostRequest(url, params, this);
	}

	/**
	 * Assigned when the object is constructed, so it is ready before initData hands it to the
	 * network helper.
	 */
	RequestListener requestResult = new RequestListener<UserDayInfoResult>() {

		@Override
		public void success(UserDayInfoResult result) {
			hideProgBar();
			// A null payload shows no-data and leaves the adapter untouched.
			if (result.getResObj() == null) {
				noData.setVisibility(View.VISIBLE);
				return;
			}
			// An empty record list is passed to the adapter as-is, and the no-data view stays
			// hidden.
			list = result.getResObj().getAllSignData();
			adapter.setmList(list);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(String errorCode, String errorMsg) {
			ToastUtils.sendErrorVToast(R.string.attendance_loding__data_failed);
			// On error the no-data view appears and the progress bar is dismissed; the previous
			// list is kept.
			noData.setVisibility(View.VISIBLE);
			hideProgBar();
		}

	};

	@Override
	protected boolean showToolBar() {
		return true;
	}

}
