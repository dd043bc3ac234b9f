/*
 * Shows one meeting's details and lets the current user edit, cancel, approve or reject it, or
 * send an attendance receipt, based on the meeting JSON and who the user is. The annotated
 * onCreate binds views through initToolBar, init and setListener, then loads the meeting from a
 * data URI id or from the "meetinginfojson" extra. getMeetingInfo feeds the server's first meeting
 * object to pushView, which fills every view, stores meetingJsonObject, createId, responseInfo and
 * roomManager, and sets the isReceipt and isStatus flags. All buttons share one listener. Confirm
 * dialogs collect a reason and call cancelMeeting, which uses those flags to pick the receipt,
 * audit or cancel endpoint; cancelResult handles the reply.
 */
package com.zallevan.virsical.activity.meeting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.caas.phonemeeting.PhonePanelActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity_;
import com.zallevan.virsical.model.MeetingReceiptDetail;
import com.zallevan.virsical.protocol.result.Meeting;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;
import com.zallevan.virsical.view.MessageViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议详情
 * 审核
 */
@EActivity(R.layout.activity_meeting_detial)
public class MeetingDetialActivity extends BaseActivity {

	public static final int ALLOW_EDIT_YES = 1;
	public static final int ALLOW_EDIT_NO = 0;
	/*按钮*/
	private Button changeButton, cancelButton, backButton;
	/**
	 * json holds the raw meeting object string that pushView renders and the edit screens receive;
	 * responseInfo holds the receipts array as a string, passed unchanged to the receipt list
	 * screen.
	 */
	String json, responseInfo;
	/**
	 * Parsed in pushView; isHost, checkToAutoStartCall and startCallMeeting read "holdId" from it,
	 * so they only work after a meeting has been rendered.
	 */
	private JSONObject meetingJsonObject;
	private TextView startTextView, endTextView, roomtTextView,
			remarkTextView, hosTextView, devicestTextView, titleTextView,
			statusTextView, warningTextView, receiptTextView, cycleText,
			createrPhoenTextView, notifyTextView, reNotifyTextView, attachView;
	private ImageView statusImageView, receiptImageView;
	/**
	 * Set to true only when the meeting is pending review (status 9) and the user is not its
	 * creator; cancelMeeting then posts to the audit endpoint.
	 */
	boolean isStatus = false;
	private String meetingId,loginUserId,createId;
	/**
	 * status is the audit result sent to the server: the listener and reViewDialog set "0" to
	 * approve and "6" to reject; reason is the remark typed by the user.
	 */
	String status = "", reason = "";
	/**
	 * isReceipt makes cancelMeeting send a receipt instead of an audit or cancel; isAttend then
	 * maps to receipt status "0" (attend) or "1" (decline).
	 */
	boolean isReceipt = false,isAttend = false;
	/**
	 * Comma-separated user ids of the room managers, read from the meeting's "roomManager" field.
	 */
	String roomManager = "";
	LinearLayout managerGroupLayout;
	private MessageViewGroup managerViewGroup;
	ListView managerListView;
	private Button managerCancelBtn;
	ManagerListView managerAdapter;
	/**
	 * Filled from responseInfo only when the user is the creator and receipts exist; sent as a
	 * Serializable to the receipt list screen.
	 */
	List<MeetingReceiptDetail> meetingReceiptDetails = new ArrayList<MeetingReceiptDetail>();
	/**
	 * External invitees built from the "inviters" array; shown in outerGridView and included in
	 * phone calls.
	 */
	private List<ContactsUser> inviterList = new ArrayList<ContactsUser>();
	String isClick;
	@ViewById(R.id.attend_gv)
	AttendGridViewInnerScroll attendGridView;
	@ViewById(R.id.outer_attend_gv)
	AttendGridViewInnerScroll outerGridView;
	LinearLayout notifyLayout;
	private TextView notifyTv;
	private TextView videotv;
	private TextView webextv;
	private RelativeLayout attachLayout;
	private TextView notifyUnitTextView;
	private TextView reNotifyUnitTextView;
	private ProgressDialog meetingProgress;
	/**
	 * Request code for the edit screen started from the toolbar; onActivityResult closes this
	 * screen when that screen returns RESULT_OK.
	 */
	public static final int REQUEST_CODE_CANCEL_MEETING = 10;
    /**
     * Thresholds used by alertWebEx: within WEBEX_START_MINUTE of the start the user joins
     * directly, and within WEBEX_START_HOUR the prompt shows minutes instead of hours.
     */
    private static final int WEBEX_START_HOUR = 1;
    private static final int WEBEX_START_MINUTE = 10;
    
    String attendIdString;
	/**
	 * Set to 1 when the meeting status is 5; passed as "audit" to the submit screen when editing.
	 */
	int audit = 0;
	private TextView retv;
	EditText reEditText;
	RelativeLayout receiptLayour;
	Button receiptNO, receiptYES;;
	RelativeLayout webxLayout;
	private Button startCallBtn;

	private Context context;


	@ViewById(R.id.meeting_detail_view)
	protected ScrollView scrollView;

	/**
	 * Shared handler for the toolbar, detail, receipt and call buttons. Several cases depend on
	 * isReceipt and isStatus, which pushView sets, so taps before a meeting is rendered use the
	 * default false values.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {

				case R.id.toolbar_left_btn://返回
					finish();
					break;

				// The meeting JSON is converted to a Meeting and passed through
				// MeetingListFragment.updateDevicesAndInviters before it is sent to the edit
				// screen; if parsing throws JsonParseException, nothing opens.
				case R.id.toolbar_right_btn://更改信息
					Meeting m;
					try {
						Intent intent = new Intent(MeetingDetialActivity.this, MeetingSubmitActivity_.class);
						m = JSONUtils.fromJson(json, Meeting.class);
						MeetingListFragment.updateDevicesAndInviters(m);
						intent.putExtra("meetingObject", m);
						startActivityForResult(intent, REQUEST_CODE_CANCEL_MEETING);
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
					break;

				case R.id.start_phone_meeting:
					startCallMeeting();
					break;

				// The creator opens the receipt list with responseInfo and the parsed details;
				// anyone else only has the two main buttons relabelled as receipt decline/accept.
				case R.id.meeting_detail_receipt_value://回执
				case R.id.meeting_detail_receipt_action:
					if (loginUserId.equals(createId)) {
						Bundle bundle = new Bundle();
						bundle.putString("responseInfo", responseInfo);
						bundle.putSerializable("list", (Serializable) meetingReceiptDetails);
						JumpToActivity(MeetingReceiptActivity_.class, bundle);
					} else {
						cancelButton.setText(getString(R.string.meeting_detail_receipt_No));
						changeButton.setText(getString(R.string.meeting_detail_receipt_YES));
					}
					break;

				// This button has three roles: accept a receipt (via a remark dialog), approve a
				// pending review (status "0") or open the meeting for editing.
				case R.id.meeting_detail_change_button: // 更改

					if (isReceipt) {//取消或参加回执
						isAttend = true;
						receiptDialog();
					} else {
						if (isStatus) {//审核确定
							status = "0";
							meetingProgress = new ProgressDialog(context);
							meetingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							meetingProgress.setMessage(getString(R.string.meeting_submit_review_alert));
							meetingProgress.setCancelable(false);
							meetingProgress.show();
							cancelMeeting();// 请求网络
						} else {
							// Not a receipt or review: opens the submit screen in edit mode with
							// the JSON, the title flag, the audit value and the parsed Meeting.
							Bundle b = new Bundle();
							b.putString("json", json);
							b.putBoolean("title_tag", true);
							b.putInt("audit", audit);
							b.putSerializable("meetingObject", JSONUtils.fromJson(json, Meeting.class));
							JumpToActivity(MeetingSubmitActivity_.class, b);
						}
					}
					break;

				// The inline decline button: it declines the receipt or rejects the review ("6"),
				// and takes the reason from the inline edit text instead of a dialog.
				case R.id.meeting_detail_add_calendar_button://提交审批结果
				case R.id.meeting_detail_receipt_no:
					if (isReceipt) {//回执
						isAttend = false;
					} else {//审核

						status = "6";
					}
					reason = reEditText.getText().toString();
					cancelMeeting();
					break;

				// Declining a receipt and rejecting a review each ask for a reason in a dialog;
				// otherwise the creator is asked to confirm cancelling the meeting.
				case R.id.meeting_detail_cancel_button: // 取消
					if (isReceipt) {//取消或参加回执
						isAttend = false;
						receiptDialog();
					} else {
						if (isStatus) {//审核取消
							// 拒绝
							reViewDialog();
						} else {
							dialog();
						}
					}
					break;
				// Inline accept: attends the receipt or approves the review ("0"), with the remark
				// taken from the inline edit text.
				case R.id.meeting_detail_receipt_yes:
					if (isReceipt) {
						isAttend = true;
					} else {
						status = "0";
					}
					reason = reEditText.getText().toString();
					cancelMeeting();
					break;
				case R.id.meeting_detail_annex_rl:
					openAttachListActivity();
					break;
			}
		}
	};


	@AfterViews
	void onCreate() {
		// Kept so that progress dialogs and the manager adapter can inflate and show views from
		// inner listener classes.
		context = this;
		Intent intent = getIntent();
		// Defaults to 0 when absent; the value 2 hides the edit button in both initToolBar and
		// getMeetingState.
		meetingState = intent.getIntExtra("meetingState", 0);
		// Must run first: it calls init and setListener, which bind every view field that pushView
		// and the listeners use.
		initToolBar();
		getMeetingState(meetingState);
		Bundle bundle = getIntent().getExtras();
		loginUserId = PrefName.getCurrUserId();
		// Without extras the activity expects a data URI whose "id" query parameter names the
		// meeting to fetch.
		if (bundle == null) {
			Uri data = getIntent().getData();
			String meetingId = data.getQueryParameter("id");
			getMeetingInfo(meetingId);
		} else {
			// With extras the passed JSON is rendered at once by pushView and refreshed by
			// getMeetingInfo, whose result runs pushView again; if "id" is missing the fetch is
			// skipped but the local render still happens.
			json = bundle.getString("meetinginfojson");
			if (json != null) {
				try {
					JSONObject jsonObject;
					jsonObject = new JSONObject(json);
					 String meeId= jsonObject.getString("id");
					 getMeetingInfo(meeId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				pushView(json);
			}
		}
		// Gives both attendee grids the outer scroll view so they can cooperate with its
		// scrolling, and turns off their selection count.
		initGridview();
	}

	private void initGridview() {
		attendGridView.setParentScrollView(scrollView);
		outerGridView.setParentScrollView(scrollView);
		attendGridView.setEnabelSelectNumber(false);
		outerGridView.setEnabelSelectNumber(false);
	}

	/**
	 * Starts a phone meeting automatically when the launch URI carries action=call (slashes
	 * stripped, so "call/" also matches) and the user is the creator or host. It is only called
	 * after a fetch, so createId and meetingJsonObject are already set.
	 */
	private void checkToAutoStartCall() throws JSONException {
		Uri data = getIntent().getData();
		if(data == null) {
			return;
		}
		String query = data.getQueryParameter("action");
		if (query == null) {
			return;
		}
		String action = query.replaceAll("/", "");
		if("call".equals(action) && (loginUserId.equals(createId) || loginUserId.equals(meetingJsonObject.getString("holdId")))) {
			startCallMeeting();
		}
	}

	/**
	 * Requests the meeting by id; on success the first element of the "meetings" array becomes
	 * json and is rendered. A JSON error or a network error shows a toast and closes the screen.
	 */
	private void getMeetingInfo(String meetingId) {
		ReverseRegisterNetworkHelper networkHelper = new ReverseRegisterNetworkHelper();
		networkHelper.setRequestListener(new RequestListener<JSONObject>() {
			@Override
			public void success(@NonNull JSONObject jsonObject) {
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("meetings");
					json = jsonArray.getJSONObject(0).toString();
					pushView(json);
					// check to auto start call
					checkToAutoStartCall();
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.sendErrorVToast(R.string.can_not_load_meeting_info);
					Util.print("无法获取会议信息");
					finish();
				}
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				ToastUtils.sendErrorVToast(errorMsg);
				Util.print("无法获取会议信息：" + errorMsg);
				finish();
			}

		});

		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("meetingId", meetingId));
		String baseUrl = ServerUrlType.MEETING.getUrl();
		networkHelper.sendGETRequest(baseUrl + "/vclient/meeting/getMeetingDetailByMeetingId", list, this);
	}


	/**
	 * Sets the title and shows the edit button unless the state is 2; pushView may hide it again
	 * for users who are not the creator.
	 */
	private void initToolBar() {
		// 标题
		this.toolbar_title_tv.setText(getString(R.string.meeting_detail_title_string));
		// 发布按钮
		if (meetingState != 2){
			toolbar_right_btn.setVisibility(View.VISIBLE);
			toolbar_right_btn.setText(getString(R.string.edit_caption));
		}
		init();
		setListener();
	}

	private void init() {
		roomtTextView = (TextView) findViewById(R.id.meeting_detail_room_value);//会议室
		startTextView = (TextView) findViewById(R.id.meeting_detail_start_time_value);//开始时间
		endTextView = (TextView) findViewById(R.id.meeting_detail_end_time_value);//结束时间
		titleTextView = (TextView) findViewById(R.id.meeting_detail_title_value);//主题
		hosTextView = (TextView) findViewById(R.id.meeting_detail_host_value);//主持人
		devicestTextView = (TextView) findViewById(R.id.meeting_detail_device_value);//设备
		statusTextView = (TextView) findViewById(R.id.meeting_detail_status_value);//状态
		changeButton = (Button) findViewById(R.id.meeting_detail_change_button);//修改
		cancelButton = (Button) findViewById(R.id.meeting_detail_cancel_button);//取消 参加
		backButton = (Button) findViewById(R.id.meeting_detail_back_button);//返回
		receiptTextView = (TextView) findViewById(R.id.meeting_detail_receipt_value);// 回执
		warningTextView = (TextView) findViewById(R.id.meeting_detail_warning_value);// 提醒
		receiptImageView = (ImageView) findViewById(R.id.meeting_detail_receipt_action);// 回执
		remarkTextView = (TextView) findViewById(R.id.meeting_detail_remark_value);//备注
		cycleText = (TextView) findViewById(R.id.meeting_detail_cycle_value);//周期

		/* 会议管理员*/
		managerGroupLayout = (LinearLayout) findViewById(R.id.meeting_detail_room_manager_group);
		// Created in code and filled by updateManager with one button per room manager from
		// dataList.
		managerViewGroup = new MessageViewGroup(this);
		managerGroupLayout.addView(managerViewGroup, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		webxLayout = (RelativeLayout) findViewById(R.id.meeting_detail_wbex);
		receiptLayour = (RelativeLayout) findViewById(R.id.meeting_detail_receipt_ly);///回执
		retv = (TextView) findViewById(R.id.meeting_detail_receipt_title);
		reEditText = (EditText) findViewById(R.id.meeting_detail_receipt_et);
		receiptNO = (Button) findViewById(R.id.meeting_detail_receipt_no);
		receiptYES = (Button) findViewById(R.id.meeting_detail_receipt_yes);
		createrPhoenTextView = (TextView) findViewById(R.id.meeting_submit_host_phone_value);
		notifyTextView = (TextView) findViewById(R.id.meeting_submit_notify_1_value);
		reNotifyTextView = (TextView) findViewById(R.id.meeting_submit_notify_2_value);
		notifyUnitTextView = (TextView) findViewById(R.id.meeting_submit_notify_1_unit);
		reNotifyUnitTextView = (TextView) findViewById(R.id.meeting_submit_notify_2_unit);
		attachView = (TextView) findViewById(R.id.meeting_detail_annex_value);
		attachLayout = (RelativeLayout) findViewById(R.id.meeting_detail_annex_rl);
		notifyLayout = (LinearLayout) findViewById(R.id.meeting_detail_notify_info);
		notifyTv = (TextView) findViewById(R.id.meeting_detail_notify_value);
		videotv = (TextView) findViewById(R.id.meeting_detail_video_value);
		webextv = (TextView) findViewById(R.id.meeting_detail_wbex_tv);
		startCallBtn = (Button) findViewById(R.id.start_phone_meeting);
	}

	/**
	 * One map per room manager with keys userId, userName and isClick ("1" idle, "2" highlighted);
	 * rebuilt on each pushView.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	String webexUrl = "";
	int meetingState;
	/**
	 * Every getString/getInt throws JSONException if a key is missing, which skips the rest of the
	 * try block, so views after the missing field keep their old values. updateManager and the
	 * attachment summary run after the catch regardless.
	 */
	private void pushView(String json) {
		try {
			meetingJsonObject = new JSONObject(json);
			Log.i("webex", "meeting info is: " + json);
			initWebEx(meetingJsonObject);

			String meetingRoomName = meetingJsonObject.getString("meetingRoomName");
			roomtTextView.setText(meetingRoomName);//会议室

			// beginTime and stopTime are epoch milliseconds, the same values initWebEx wraps in
			// Date.
			long beginTimeLong = meetingJsonObject.getLong("beginTime");
			String startTime = TimeUtil.getDateWeekTime(beginTimeLong);
			startTextView.setText(startTime);//开始时间

			long endTimeLong = meetingJsonObject.getLong("stopTime");
			String endTime = TimeUtil.getDateWeekTime(endTimeLong);
			endTextView.setText(endTime);//结束时间

			String meetingTitle = meetingJsonObject.getString("meetingName");//会议主题
			titleTextView.setText(meetingTitle);
		
			meetingId = meetingJsonObject.getString("id");
			String host = meetingJsonObject.getString("holdName");
			hosTextView.setText(host);// 主持人

			String remark = meetingJsonObject.getString("remark");// 备注
			if (StringUtil.isNotBlank(remark)) {
				remarkTextView.setText(meetingJsonObject.getString("remark"));
			}else{
				remarkTextView.setText("");
			}
		
			// checkVideo 1 shows the yes text; any other value shows no.
			int video = meetingJsonObject.getInt("checkVideo");// 视频回传
			if (video == 1) {
				videotv.setText(getString(R.string.messgae_Fail_yes_alert));
			} else {
				videotv.setText(getString(R.string.messgae_Fail_no_alert));
			}

			/* 提醒 */
			int intwarning = meetingJsonObject.getInt("remindType");
			String warning = getRemind(intwarning);
			warningTextView.setText(warning);

			// isNeedConfirm 0 means the meeting asks for no attendance receipts; any other value
			// enables the receipt branches below.
			int needConfirm = meetingJsonObject.getInt("isNeedConfirm");// 是否需要回执
			createId = meetingJsonObject.getString("creatorId");
			// Only the creator keeps the edit button and the admin section.
			if (!createId.equals(loginUserId)) {//列表和详情显示
				toolbar_right_btn.setVisibility(View.GONE);

				hideAdminLayout();
			}
			// The phone call button is shown to the creator and to the host (holdId) only.
			if (loginUserId.equals(createId) || loginUserId.equals(meetingJsonObject.getString("holdId"))) {
				startCallBtn.setVisibility(View.VISIBLE);
			} else {
				startCallBtn.setVisibility(View.GONE);
			}
			responseInfo = meetingJsonObject.getString("responseInfo");
			roomManager = meetingJsonObject.getString("roomManager");
		
		
			offerValue = meetingJsonObject.getString("offerValue");
			// 召开人手机号码
			String phoneString = meetingJsonObject.getString("contact");
			createrPhoenTextView.setText(StringUtil.null2blank(phoneString));

			// 提醒
			 String notifyString = meetingJsonObject.getString("tip1");
			 if (StringUtil.isBlank(notifyString)) {
				 notifyString = "0";
			 }
			 if (Integer.parseInt(notifyString) == 0) {
				 notifyLayout.setVisibility(View.GONE);
				 notifyTv.setText(R.string.no_meeting_notify);
			 }else {
				 StringBuffer buffer = new StringBuffer();
				 if (!notifyString.equals("0")) {
					 buffer.append(MeetingTool.getNotifyString(notifyString, context));
				 }
				 String notifyString2 = meetingJsonObject.getString("tip2");
				 if (!notifyString2.equals("0")) {
					 buffer.append(",");
					 buffer.append(MeetingTool.getNotifyString(notifyString2, context));
				 }
				 notifyTv.setText(buffer);
			 }

			// dataList is filled only when more than one id is listed: "a,b" gives two entries,
			// while a single "a" leaves it empty and shows no manager buttons. Ids missing from
			// the contact cache are shown as the raw id.
			String[] manager = roomManager.split(",");
			dataList.clear();
			if (manager.length > 1) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < manager.length; i++) {
					 Map<String, String> data = new HashMap<String, String>();
					 data.put("userId", manager[i]);
					 ContactsUser managerUser = ContactsCacheManager.getInstance().getContactById(manager[i]);
					 data.put("userName", managerUser != null ? managerUser.getName() : manager[i]);
					 data.put("isClick", "1");
					 dataList.add(data);
				 }
			}
			int meetingStatus = Integer.parseInt(meetingJsonObject.getString("status"));
			 if (meetingStatus == 5) {
				 audit = 1;
			 }
			attendIdString = meetingJsonObject.getString("members");
			// A responseInfo of "null", blank or "[]" counts as no receipts and leaves response
			// null.
			JSONArray response = null;
			if (!"null".equals(responseInfo) && StringUtil.isNotBlank(responseInfo)
					&& !responseInfo.equals("[]")) {
				response = new JSONArray(responseInfo);
			}
			if (needConfirm == 0) {
				receiptTextView.setText(getString(R.string.title_meeting_receipt_string_NO));
				if (!loginUserId.equals(createId)) {
					toolbar_right_btn.setVisibility(View.GONE);
				}
			} else {
				if (meetingStatus != 9) { // 状态不为待审批时才有回执选项

					// The creator sees a count, e.g. three responses give
					// meeting_receipt_string_attend_01 + "3" + meeting_receipt_string_attend_02,
					// and can open the list through the arrow.
					if (loginUserId.equals(createId)) { // 会议创建者
						if (response != null && response.length() > 0) {// 有回执
							meetingReceiptDetails = getReceiptDetails(response);
							receiptTextView.setText(getString(R.string.meeting_receipt_string_attend_01) + response.length()
									+ getString(R.string.meeting_receipt_string_attend_02));

						} else {// 没有回执
							receiptTextView.setText(getString(R.string.title_meeting_receipt_string_YES_01));
						}
						receiptImageView.setVisibility(View.VISIBLE);

					} else {
						// roomManager is compared as a whole string, so this excludes only a
						// single room manager who is not among the members; that user has no
						// receipt to give.
						if (!isReceiptRoomManager() && loginUserId.equals(roomManager)) {//管理员不需要回执
							toolbar_right_btn.setVisibility(View.GONE);
							isReceipt = false;
						}
						else { // 其他普通人 或会议管理员
							if (response != null && response.length() > 0) {// 有回执
								// The label comes from the first entry of the array, whoever it
								// belongs to: status 1 shows declined, anything else agreed.
								JSONObject tp = response.getJSONObject(0);
								int status = tp.getInt("status");
								if (status == 1) {
									receiptTextView.setText(getString(R.string.meeting_receipt_string_decline));
								} else {
									receiptTextView.setText(getString(R.string.meeting_receipt_string_agree));
								}

								// 判断是否是参会人员

								boolean isAdd = false;
								for (int i = 0; i < response.length(); i++) {
									JSONObject tpob = response.getJSONObject(i);
									String id = tpob.getString("userId");
									if (loginUserId.equals(id)) {
										isAdd = true;
										break;
									}
								}

								// The receipt controls stay hidden if this user already answered
								// or the meeting status is not 0; only an unanswered open meeting
								// gets them.
								if (meetingStatus != 0) {
									isAdd = true;
								}

								if (isAdd == true) {
									hideButton();
								} else {
									showButton();
								}
							} else if (meetingStatus == 0 && !isHost()) { // 无回执
								receiptView(false);
							}
							// Any user reaching this branch is treated as a receipt giver, even
							// when the controls were hidden, so later button taps send receipts.
							isReceipt = true;
						}
					}
				}

			}

		

			// "inviters" holds a JSON array string of external users; each becomes a ContactsUser
			// with adType 1, and mobile and email are copied only when present.
			String outters = meetingJsonObject.getString("inviters");
			// outers
			inviterList.clear();
			if (!outters.equals("[]")) {
				JSONArray out = new JSONArray(outters);
				for (int i = 0; i < out.length(); i++) {
					JSONObject objectMUser = out.getJSONObject(i);
					ContactsUser mUser = new ContactsUser();
					mUser.setUserId(objectMUser.getString("id"));
					String userName = objectMUser.getString("userName");
					mUser.setUserName(userName);
					if (objectMUser.has("mobilePhone")) {
						mUser.setMobile(objectMUser.getString("mobilePhone"));
					}
					if (objectMUser.has("email")) {
						mUser.setMail(objectMUser.getString("email"));
					}
					mUser.setAdType(1);
					inviterList.add(mUser);
				}
			}
			outerGridView.setAttends(inviterList);

			StringBuilder builder = new StringBuilder("");
			// "members" holds semicolon-separated ids; the host is left out and ids missing from
			// the contact cache are dropped.
			String[] members = meetingJsonObject.getString("members").split(";");
			List<ContactsUser> inviters = new ArrayList<ContactsUser>();
			for (int i = 0; i < members.length; i++) {
				ContactsUser contactsUser = ContactsCacheManager.getInstance().getContactById(members[i]);
				if (contactsUser != null){
					if (!meetingJsonObject.getString("holdId").equals(members[i])){
						builder.append(contactsUser.getName());
						builder.append(", ");
						inviters.add(contactsUser);
					}
				}

			}
			attendGridView.setAttends(inviters);

			// 房间设备
			String roomDev = meetingJsonObject.getString("roomDevices");
			if (!"null".equals(roomDev) && !"".equals(roomDev)) {
				devicestTextView.setText(roomDev);
			}

			// 状态
			String[] meetingStatuss = getResources().getStringArray(R.array.meeting_status);
			System.out.println("meetingStatus:  " + meetingStatus);
			switch (meetingStatus) {
				// Pending review: a user who is not the creator becomes the reviewer (isStatus)
				// and sees the inline layout relabelled for review.
				case 9: // 待审核 会议
					statusTextView.setText(meetingStatuss[9]);
					toolbar_right_ivbtn.setVisibility(View.VISIBLE);

					if (!loginUserId.equals(createId)) {
						cancelButton.setText(getString(R.string.meeting_detail_review_No));
						changeButton.setText(getString(R.string.meeting_detail_review_YES));
						isStatus = true;
						receiptView(true);
					} else {
						isStatus = false;
					}
					break;
				// Open meeting: users who are neither creator nor receipt givers get no action
				// buttons; receipt givers get the buttons relabelled as decline/accept.
				case 0:
					statusTextView.setText(meetingStatuss[0]);
					if (loginUserId.equals(createId)) {
						toolbar_right_btn.setVisibility(View.VISIBLE);
					}
					if (!loginUserId.equals(createId) && !isReceipt) {
						cancelButton.setVisibility(View.GONE);
						changeButton.setVisibility(View.GONE);
					}
					if (isReceipt) { // 用户需要确认
						cancelButton.setText(getString(R.string.meeting_detail_receipt_No));
						changeButton.setText(getString(R.string.meeting_detail_receipt_YES));
					}
					break;
				case 1:
					toolbar_right_btn.setVisibility(View.GONE);
					toolbar_right_ivbtn.setVisibility(View.GONE);
					statusTextView.setText(meetingStatuss[1]);
					break;
				case 2:
					toolbar_right_btn.setVisibility(View.GONE);
					toolbar_right_ivbtn.setVisibility(View.GONE);
					statusTextView.setText(meetingStatuss[2]);
					break;
				case 3:
					toolbar_right_btn.setVisibility(View.GONE);
					toolbar_right_ivbtn.setVisibility(View.GONE);
					statusTextView.setText(meetingStatuss[3]);
					break;
				case 4:
					toolbar_right_btn.setVisibility(View.GONE);
					toolbar_right_ivbtn.setVisibility(View.GONE);
					statusTextView.setText(meetingStatuss[4]);
					break;
				case 5:
					statusTextView.setText(meetingStatuss[5]);
					break;
				case 6:
					statusTextView.setTextColor(getResources().getColor(R.color.meeting_status_colse));
					statusTextView.setText(meetingStatuss[6]);
					break;
			}

			// 周期
			int cycleType = meetingJsonObject.getInt("cycleType");
			if (cycleType != 2) {
				cycleType = cycleType == 0 ? 1 : (cycleType == 1 ? 2 : 0);
				cycleText.setText(getCycle(cycleType));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		updateManager();
		// A null list (parse failure or no "docList") and an empty list both show the
		// no-attachment text and hide the arrow; the list is kept as the view's tag.
		List<Meeting.Attachment> list = getAttachList();
		if (list == null || list.size() == 0) {
			attachView.setText(R.string.no_attachment);
			findViewById(R.id.meeting_detail_annex_action).setVisibility(View.GONE);
		}
		else {
			attachView.setText(list.size() + getString(R.string.attachment_count));
		}
		attachView.setTag(list);
	}

	String offerValue = "0";

	private void hideAdminLayout() {
		findViewById(R.id.admin_layout).setVisibility(View.GONE);
		findViewById(R.id.admin_layout_divider).setVisibility(View.GONE);
	}

	/**
	 * Re-parses the json field, not a parameter, and converts each "docList" element with
	 * JSONUtils into Meeting.Attachment; any JSON or Gson error returns null instead of a partial
	 * list.
	 */
	private List<Meeting.Attachment> getAttachList() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("docList");
			List<Meeting.Attachment> list = new ArrayList<Meeting.Attachment>();
			for (int i = 0; i < jsonArray.length(); i ++) {
				Meeting.Attachment attachment = JSONUtils.fromJson(jsonArray.getJSONObject(i).toString(), Meeting.Attachment.class);
				list.add(attachment);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 显示WebEx入口：主持人使用hostUrl，其他人使用memberUrl；
	 * 会议未结束且状态为0或1时按钮才可点击。
	 */
	private void initWebEx(JSONObject jsonObject) {
		// Runs only when a "hostUrl" key exists. The host is detected by comparing the "userid"
		// preference with holdId. The button is disabled once the meeting has ended, or when the
		// status is other than "0" or "1"; otherwise a tap goes to alertWebEx.
		if (jsonObject.has("hostUrl")) {
			try {
				String hostUrl = jsonObject.getString("hostUrl");
				final String memberUrl = jsonObject.getString("memberUrl");
				final String meetingStatus = jsonObject.getString("status");
				String beginTime = null;
				if (StringUtil.isNotBlank(hostUrl) || StringUtil.isNotBlank(memberUrl)) {
					String useruuid = PreferencesUtils.getString(this, "userid");
					String useremail = PreferencesUtils.getString(this, "useremail");
					String holdId = jsonObject.getString("holdId");
					if (useruuid.equals(holdId)) {
						webexUrl = hostUrl;
						beginTime = jsonObject.getString("beginTime");
					} else {
						webexUrl = memberUrl;
						beginTime = jsonObject.getString("beginTime");
					}
					Log.i("webex", "webex url is" + webexUrl);
					final long startTime = Long.parseLong(beginTime);
					long endTimeLong = Long.parseLong(jsonObject.getString("stopTime"));
					Calendar end = Calendar.getInstance();
					end.setTime(new Date(endTimeLong));
					webxLayout.setVisibility(View.VISIBLE);
					Button startWebExBt = (Button) findViewById(R.id.meeting_detail_wbex_start_bt);
					Calendar now = Calendar.getInstance();
					if (now.after(end)) {
						startWebExBt.setEnabled(false);
					} else {
						// 会议状态为未开始或正在开始才能点击
						if ("0".equals(meetingStatus) || "1".equals(meetingStatus)) {
							startWebExBt.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertWebEx(startTime);
								}
							});
						} else {
							startWebExBt.setEnabled(false);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 切换点击WebEx时的提示内容
	 * @param startTime
	 */
	protected void alertWebEx(long startTime) {
		Calendar startCal = Calendar.getInstance();
		Date startTimeDate = new Date(startTime);
		startCal.setTime(startTimeDate);
		Calendar now = Calendar.getInstance();
		// 开始时间在现在之前，直接进入WebEx。
		if (now.after(startCal)) {
			startWebEx();
		} else {
			Calendar limit = Calendar.getInstance();
			limit.add(Calendar.MINUTE, WEBEX_START_MINUTE);
			// 如果会议开始时间在10分钟之内，直接进入
			if (limit.after(startCal)) {
				startWebEx();
			} else {
				limit = Calendar.getInstance();
				limit.add(Calendar.HOUR_OF_DAY, WEBEX_START_HOUR);
				// 如果会议在1小时之内，提示会议还有多少分钟开始
				if (limit.after(startCal)) {
					now = Calendar.getInstance();
					long dis = startCal.getTimeInMillis() - now.getTimeInMillis();
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.webex_before_alert_title))
							.setMessage(
									getString(R.string.webex_before_alert_message1) + (int) dis / (60 * 1000) + getString(R.string.webex_before_alert_message2)
							)
							.setPositiveButton(getString(R.string.webex_before_alert_button), webexStartBtClick)
							.setNegativeButton(getString(R.string.webex_before_alert_button_cancel), null)
							.show();
				} else {
					// 如果会议在1小时之外，提示会议还有多少个小时开始
					now = Calendar.getInstance();
					long dis = startCal.getTimeInMillis() - now.getTimeInMillis();
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.webex_before_alert_title))
							.setMessage(
									getString(R.string.webex_before_alert_message_hour1) + (int) (dis / (60 * 60 * 1000)) + getString(R.string.webex_before_alert_message_hour2)
							)
							.setPositiveButton(getString(R.string.webex_before_alert_button), webexStartBtClick)
							.setNegativeButton(getString(R.string.webex_before_alert_button_cancel), null)
							.show();
				}
			}
		}
	}

	/**
	 * Positive button of both early-start dialogs: joins anyway.
	 */
	private android.content.DialogInterface.OnClickListener webexStartBtClick = new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			startWebEx();
		}
	};

	/**
	 * Does nothing when no URL was chosen; otherwise hands the URL to whichever app handles
	 * ACTION_VIEW for it.
	 */
	private void startWebEx() {
		if (StringUtil.isBlank(webexUrl)) {
			return;
		}
		Intent action = new Intent(Intent.ACTION_VIEW);
		action.setData(Uri.parse(webexUrl));
		startActivity(action);
	}

	/**
	 * Every button uses the shared listener except the WebEx start button, which initWebEx wires
	 * itself.
	 */
	private void setListener() {
		toolbar_left_btn.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
		changeButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		receiptImageView.setOnClickListener(listener);
		receiptTextView.setOnClickListener(listener);
		startCallBtn.setOnClickListener(listener);
		findViewById(R.id.meeting_detail_add_calendar_button).setOnClickListener(listener);
		receiptNO.setOnClickListener(listener);
		receiptYES.setOnClickListener(listener);
		toolbar_right_btn.setOnClickListener(listener);
		attachLayout.setOnClickListener(listener);
	}

	/**
	 * Compares PrefName's current user id with holdId; a missing holdId or no rendered meeting
	 * gives false.
	 */
	private boolean isHost() {
		try {
			String holdId = meetingJsonObject.getString("holdId");
			return PrefName.getCurrUserId().equals(holdId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Gathers internal attendees, external invitees and the host (pushView leaves the host out of
	 * the attendee grid, so it is added once here), then removes the current user before opening
	 * the phone panel. The iterator's remove is needed to drop items while looping.
	 */
	private void startCallMeeting() {
		List<ContactsUser> users = new ArrayList<>();
		if(attendGridView.getAttends() != null) {
			users.addAll(attendGridView.getAttends());
		}
		if (outerGridView.getAttends() != null) {
			users.addAll(outerGridView.getAttends());
		}

		try {
			String holdId = meetingJsonObject.getString("holdId");
			ContactsUser holdUser = ContactsCacheManager.getInstance().getContactById(holdId);
			if(holdUser != null) {
				users.add(holdUser);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		for (Iterator<ContactsUser> iterator = users.iterator(); iterator.hasNext(); ) {
			ContactsUser user = iterator.next();
			if (loginUserId.equals(user.getUserId())) {
				iterator.remove();
			}
		}

		PhonePanelActivity.start(this, users);
	}

	/**
	 * When the edit screen started with REQUEST_CODE_CANCEL_MEETING returns OK, this screen passes
	 * OK to its own caller and closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_CANCEL_MEETING) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * The condition reduces to meetingState == 2, which hides the edit button.
	 */
	private void getMeetingState(int meetingState){
		if (meetingState != -1 && meetingState == 2) {
			toolbar_right_btn.setVisibility(View.GONE);
		}
	}
	/**
	 * Used when the user has already answered or the meeting is not open: hides editing and the
	 * receipt arrow.
	 */
	private void hideButton() {
		toolbar_right_btn.setVisibility(View.GONE);
		receiptImageView.setVisibility(View.GONE);
	}

	/**
	 * Shows the inline receipt layout and the arrow with the prompt for an unanswered receipt.
	 */
	private void showButton() {
		receiptLayour.setVisibility(View.VISIBLE);
		receiptTextView.setText(getString(R.string.title_meeting_receipt_string_YES));
		receiptImageView.setVisibility(View.VISIBLE);

	}

	/**
	 * Every entry must carry userId, status, remark, resTime and userName, otherwise the
	 * JSONException stops pushView's whole try block.
	 */
	private List<MeetingReceiptDetail> getReceiptDetails(JSONArray response)throws JSONException {

		List<MeetingReceiptDetail> details = new ArrayList<MeetingReceiptDetail>();
		for (int i = 0; i < response.length(); i++) {
			JSONObject ob = response.getJSONObject(i);
			MeetingReceiptDetail mdt = new MeetingReceiptDetail();

			mdt.setUserId(ob.getString("userId"));
			mdt.setStatus(ob.getInt("status"));
			mdt.setRemark(ob.getString("remark"));
			mdt.setResTime(ob.getString("resTime"));
			mdt.setUserName(ob.getString("userName"));
			details.add(mdt);
		}
		return details;
	}

	/**
	 * True when the whole roomManager string equals one of the semicolon-separated member ids; a
	 * comma list such as "a,b" never matches.
	 */
	private boolean isReceiptRoomManager() {
		boolean isAdd = false;
		String[] mangArray = attendIdString.split(";");
		for (int i = 0; i < mangArray.length; i++) {
			if (roomManager.equals(mangArray[i])) {
				isAdd = true;
				break;
			}
		}
		return isAdd;
	}

	/**
	 * Maps 0, 1 and 2 to the three cycle strings; any other value falls back to the first.
	 */
	private String getCycle(int type) {
		String result = getString(R.string.meeting_cycle_01);
		switch (type) {
			case 0:
				result = getString(R.string.meeting_cycle_01);
				break;
			case 1:
				result = getString(R.string.meeting_cycle_02);
				break;
			case 2:
				result = getString(R.string.meeting_cycle_03);
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Binds dataList to managerListView through ManagerListView; tapping a row opens that
	 * manager's contact details.
	 */
	private void showMoreManager() {
		managerAdapter = new ManagerListView(dataList);
		managerListView.setAdapter(managerAdapter);
		managerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b = new Bundle();
				b.putString("userId", dataList.get(position).get("userId"));
				JumpToActivity(ContactDetialActivity_.class, b);
			}
		});
	}

	/**
	 * Adapter over the same list object as dataList, so changes to dataList show up after a
	 * refresh; getItem and getItemId are not used, and rows read the map directly.
	 */
	class ManagerListView extends BaseAdapter {

		List<Map<String, String>> data = new ArrayList<Map<String, String>>();

		public ManagerListView(List<Map<String, String>> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View view;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.activity_meeting_manager_row, null);
				viewHolder.namTextView = (TextView) view.findViewById(R.id.meeting_manager_row_name);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.namTextView.setText(data.get(index).get("userName"));

			return view;
		}

		class ViewHolder {
			TextView namTextView;
		}
	}

	/**
	 * Asks for a remark (attend) or a reason (decline) depending on isAttend. On confirm it marks
	 * the result OK before the request and sends the receipt through cancelMeeting.
	 */
	private void receiptDialog() {
		View view = (getLayoutInflater().inflate(R.layout.activity_meeting_dilog, null));
		final EditText editText = (EditText) view.findViewById(R.id.meeting_dialog_editText);
		AlertDialog.Builder builder = new AlertDialog.Builder(MeetingDetialActivity.this);
		if (isAttend) {
			builder.setTitle("备注");
		} else {
			builder.setTitle("请输入拒绝理由");
		}
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(RESULT_OK);
				meetingProgress = new ProgressDialog(context);
				meetingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				meetingProgress.setMessage(getString(R.string.meeting_submit_receipt_alert));
				meetingProgress.setCancelable(false);
				meetingProgress.show();
				reason = editText.getText().toString();
				cancelMeeting();// 请求网络
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Reviewer rejection: the typed reason goes out with status "6" through the audit branch of
	 * cancelMeeting.
	 */
	private void reViewDialog() {
		View view = (getLayoutInflater().inflate(R.layout.activity_meeting_dilog, null));
		final EditText editText = (EditText) view.findViewById(R.id.meeting_dialog_editText);
		AlertDialog.Builder builder = new AlertDialog.Builder(MeetingDetialActivity.this);
		builder.setTitle("请输入拒绝理由");
		builder.setView(view);
		builder.setPositiveButton(getString(R.string.alert_ok_button_caption), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(RESULT_OK);
				meetingProgress = new ProgressDialog(context);
				meetingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				meetingProgress.setMessage(getString(R.string.meeting_submit_review_alert));
				meetingProgress.setCancelable(false);
				meetingProgress.show();
				reason = editText.getText().toString();
				status = "6";
				cancelMeeting();// 请求网络
			}
		});
		builder.setNegativeButton(getString(R.string.alert_cancle_button_caption), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Cancel confirmation for the creator; with isReceipt and isStatus both false, cancelMeeting
	 * posts to the cancel endpoint.
	 */
	public void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MeetingDetialActivity.this);
		builder.setMessage(getString(R.string.meeting_cancel_title));
		builder.setPositiveButton(getString(R.string.alert_ok_button_caption), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(RESULT_OK);
				meetingProgress = new ProgressDialog(context);
				meetingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				meetingProgress.setMessage(getString(R.string.meeting_cancel_delete));
				meetingProgress.setCancelable(false);
				meetingProgress.show();
				cancelMeeting();// 请求网络
			}
		});
		builder.setNegativeButton(getString(R.string.alert_cancle_button_caption), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}


	/**
	 * On success it shows a toast chosen by the flags (cancel when neither is set, audit when
	 * isStatus), hides the inline receipt layout and marks the result OK without reloading the
	 * meeting. On error it shows the server message.
	 */
	RequestListener cancelResult = new RequestListener<JSONObject>() {

		@Override
		public void success(JSONObject result) {
			meetingProgress.dismiss();
			meetingProgress.dismiss();
			if (!isStatus && !isReceipt) {
				Util.sendToast(R.string.cancel_meeting_success);
			}
			if (isStatus) {
				Util.sendToast(R.string.audit_meeting_success);
			}
			receiptLayour.setVisibility(View.GONE);
			setResult(RESULT_OK);
		}

		@Override
		public void onError(String errorCode, String errorMsg) {
			meetingProgress.dismiss();
			Util.sendToast(MeetingDetialActivity.this, errorMsg);
		}
	};

	/**
	 * isReceipt takes priority over isStatus, so a reviewer marked as a receipt giver sends a
	 * receipt. Each branch posts token, lang and meetingId, plus status and remark for receipts
	 * and audits, and cancelResult receives the reply.
	 */
	private void cancelMeeting() {
		// 先关闭已显示的进度框，避免被替换后无法关闭
		if (meetingProgress != null && meetingProgress.isShowing()) {
			meetingProgress.dismiss();
		}
		meetingProgress = new ProgressDialog(context);
		meetingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// set参数
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", PrefName.getToken());
		params.put("lang", LanguageSetting.getCurrLangStr());
		params.put("meetingId", meetingId);
		String uriPath = "";
		if (isReceipt) {
			params.put("status", isAttend ? "0" : "1");
			params.put("remark", reason);
			uriPath = "/vclient/meeting/responseMeetingInviter";
			meetingProgress.setMessage(getString(R.string.meeting_submit_receipt_alert));
			meetingProgress.setCancelable(false);
			meetingProgress.show();
		} else if (isStatus) {
			uriPath = "/vclient/meeting/auditMeetingAppointment";
			params.put("status", status);
			params.put("remark", reason);
			meetingProgress.setMessage(getString(R.string.meeting_submit_review_alert));
			meetingProgress.setCancelable(false);
			meetingProgress.show();
		} else {

			uriPath = "/vclient/meeting/cancelMeetingAppointment";
			meetingProgress.setMessage(getString(R.string.meeting_submit_review_alert));
			meetingProgress.setCancelable(false);
			meetingProgress.show();
		}
		// 执行请求
		ReverseRegisterNetworkHelper networkHelper = new ReverseRegisterNetworkHelper();
		networkHelper.setRequestListener(cancelResult);
		String baseUrl = ServerUrlType.MEETING.getUrl();
		networkHelper.sendPostRequest(baseUrl + uriPath, params, this);
	}

	/**
	 * Each manager gets a button whose first tap highlights it and sets isClick to "2"; a second
	 * tap resets it to "1" and opens the contact details. The state lives in the shared dataList
	 * maps.
	 */
	private void updateManager() {
		managerViewGroup.removeAllViews();
		for (int i = 0; i < dataList.size(); i++) {
			final Button btn = new Button(this);
			final String userId = dataList.get(i).get("userId");
			isClick = dataList.get(i).get("isClick");
			final Map<String, String> item = dataList.get(i);
			btn.setText(dataList.get(i).get("userName"));
			btn.setGravity(Gravity.CENTER);
			btn.setTextColor(getResources().getColor(R.color.text_color_blue));
			managerViewGroup.addView(btn);
			setBtnBg(btn, getResources().getDrawable(R.color.meeting_manager_bg));
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if ("2".equals(item.get("isClick"))) {
						item.put("isClick", "1");
						btn.setTextColor(getResources().getColor(R.color.text_color_blue));
						setBtnBg(btn, getResources().getDrawable(R.color.meeting_manager_bg));
						Bundle b = new Bundle();
						b.putString("userId", userId);
						JumpToActivity(ContactDetialActivity.class, b);
					} else {
						setBtnBg(btn, getResources().getDrawable(R.drawable.meeting_manager_tip));
						btn.setTextColor(getResources().getColor(R.color.white_text_color));
						item.put("isClick", "2");
					}
				}
			});

		}
	}

	/**
	 * setBackground exists from API 16; older devices use setBackgroundDrawable.
	 */
	@SuppressLint("NewApi")
	private void setBtnBg(Button btn, Drawable bg) {
		if (16 <= Build.VERSION.SDK_INT) {
			btn.setBackground(bg);
		} else {
			btn.setBackgroundDrawable(bg);
		}
	}

	/**
	 * The parameter shadows the isReceipt field; true relabels the inline layout for review, false
	 * shows it with the layout's default receipt texts.
	 */
	private void receiptView(boolean isReceipt) {
		receiptLayour.setVisibility(View.VISIBLE);
		if (isReceipt) {
			retv.setText(getString(R.string.meeting_detail_review));
			receiptNO.setText(getString(R.string.meeting_detail_review_No));
			receiptYES.setText(getString(R.string.meeting_detail_review_YES));
			reEditText.setHint(R.string.meeting_detail_review_hint);
		}
	}

	/**
	 * Turns the remindType code into display text through MeetingRemindType.
	 */
	public String getRemind(int remindType) {
		return MeetingRemindType.getStrs(remindType);
	}
	private void openAttachListActivity() {
	}
}
