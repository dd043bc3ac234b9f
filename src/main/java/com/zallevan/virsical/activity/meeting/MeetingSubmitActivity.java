/*
 * Lets the user create a meeting appointment or edit an existing one, starting from a Meeting
 * passed in the launching intent, where id 0 means a new meeting. Setup fills the form from that
 * Meeting. When opened from a group, it first fetches a default room from the server. Picker
 * screens return through onActivityResult, which updates the shared mMeetingContent, the room
 * list, the two attendee lists and the codes kept as view tags. On submit, atempBookMeeting checks
 * the form, flattens tags and fields into a string parameter map and posts it to the save or
 * update endpoint. An existing meeting can also be cancelled. The rent shown is the hour count,
 * rounded up, times a per-hour rate.
 */
package com.zallevan.virsical.activity.meeting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.ContactAddPersonalActivity;
import com.zallevan.virsical.contacts.activity.ContactAddPersonalActivity_;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity_;
import com.zallevan.virsical.contacts.activity.SelectOneContactsActivity_;
import com.zallevan.virsical.protocol.result.Devices;
import com.zallevan.virsical.protocol.result.Meeting;
import com.zallevan.virsical.protocol.result.MeetingRoom;
import com.zallevan.virsical.protocol.result.MeetingZone;
import com.zallevan.virsical.protocol.result.MeetingZoneResult;
import com.zallevan.virsical.protocol.send.MeetingContent;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.AttendGridView;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;
import com.zallevan.virsical.view.ContainsEmojiEditText;
import com.zallevan.virsical.view.MeetingDateTimePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_meeting_submit)
public class MeetingSubmitActivity extends BaseActivity {
	/**
	 * Request codes for the picker screens, dispatched in onActivityResult. Each must stay
	 * distinct from 10 (personal contacts) and from the literal 200 used for the room picker.
	 */
	private static final int ADD_HOST_REQUEST_CODE = 1;
	private static final int ADD_APPLY_REQUEST_CODE = 2;
	private static final int ADD_TITLE_REQUEST_CODE = 3;
	private static final int ADD_RECEIPT_REQUEST_CODE = 4;
	private static final int ADD_CYCLE_REQUEST_CODE = 5;
	private static final int ADD_DEVICE_REQUEST_CODE = 6;

	// 默认提醒类型
	private static final int DEFAULT_REMIND_TYPE = 1;

	/**
	 * Intent extra key for a boolean. When true, the screen fetches a default room first, lets the
	 * user pick several rooms and sends the saved meeting's details back to the caller.
	 */
	public static final String ISFROEMGROUP = "isFromGroup";

	private ImageView meetingTitleImageView;
	private ImageView meetingHostImageView;
	private ImageView addAttendImageView;
	private Button cancelButton;
	// 标题
	private ContainsEmojiEditText meetingTitleEditText;
	// 提醒类型
	private TextView remindText;
	// 重复
	private TextView cycleText;
	// 联系人
	private EditText contactTextView;
	// 会议室
	private TextView meetingRoomTextView;
	private TextView meetinghosTextView;
	/**
	 * Internal attendees (isAd true) shown in attendGridView. updateAttends removes the host from
	 * this list each time it runs.
	 */
	private List<ContactsUser> attendtoData = new ArrayList<ContactsUser>();
	private ProgressDialog progressDialog;
	// 起始日期
	private TextView startTimeTextView;
	// 终止日期
	private TextView endTimeTextView;
	private ProgressDialog meetingProgress;

	/**
	 * Outside invitees (non-isAd picks and imported personal contacts) shown in outerGridView.
	 * isInInvitor keeps user ids unique within it when adding.
	 */
	private List<ContactsUser> fcUserData = new ArrayList<ContactsUser>();
	// 开始重复时间
	private long cycleStartDate = 0;
	// 结束重复时间
	private long cycleEndDate = 0;
	/**
	 * Weekly repeat days as returned by the repeat picker, sent unchanged as cycleWeek.
	 */
	private String cycleWeek = "";
	/**
	 * Day of month for a monthly repeat. It is recomputed from the begin time each time the repeat
	 * screen is opened.
	 */
	private String cycleDayForMonth = "";
	/**
	 * Per-hour rate derived from an existing meeting's offer value. 0 means not yet derived, in
	 * which case showRates uses the Meeting's own rate.
	 */
	int rateVaule = 0;

	private RelativeLayout remindLayout;
	private RelativeLayout deviceLayout;
	private TextView deviceText;
	private RelativeLayout cycleLayout;
	private CheckBox receiptCheckBox;
	private ContainsEmojiEditText remarkEditText;
	private EditText notifyTextView;
	private EditText reNotifyTextView;
	private Spinner notifyUnitSpinner;
	private Spinner reNotifySpinner;
	private CheckBox notifyCheckBox;
	private RelativeLayout meetingRoomLayout;

	/**
	 * The meeting being edited; id 0 marks a new one. Submit reads its times, creator, room and
	 * device fields, so pickers write their results into it.
	 */
	private Meeting mMeetingContent;

	@ViewById(R.id.meeting_submit_scroll)
	protected ScrollView scrollView;
	private static Handler scorllHandler = new Handler(Looper.myLooper());

	/**
	 * Rooms chosen for the meeting. In group mode it starts with the server's first room of the
	 * first zone; the room picker result (code 200) replaces it.
	 */
	private List<MeetingRoom> rooms = new ArrayList<MeetingRoom>();

	private String meetingId;
	private boolean isFromGroup = false;
    private TextView ratestv;
    private List<ContactsUser> listData = new ArrayList<>();
    private CheckBox videoCheckBox;

	/**
	 * Runs once views are bound. The meetingObject extra must be present, because its id is read
	 * at once. Outside group mode the form is filled directly. In group mode filling waits for the
	 * room request, so the fields stay unfilled if that request fails.
	 */
	@AfterViews
	void onCreate() {
		mMeetingContent = (Meeting) getIntent().getSerializableExtra("meetingObject");
		isFromGroup = getIntent().getBooleanExtra(ISFROEMGROUP, false);
        // Optional preset attendee list. When it is non-empty, initViews copies it into
        // attendtoData.
        listData = (List<ContactsUser>) getIntent().getSerializableExtra(ALLMEMBERS);
		// Id 0 picks the submit title and button text; a saved meeting gets the edit title and a
		// save button.
		if (mMeetingContent.getId() == 0) {
			initToolBar(getString(R.string.meeting_submit_title_string), getString(R.string.btn_submit));
		} else {
			initToolBar(getString(R.string.meeting_submit_title_head), getString(R.string.btn_save));
		}
		initViews();
		if (isFromGroup) {
			getMeetingRoom();
		} else {
			coordinateDatas();
			showRates(mMeetingContent.getBeginTime(),mMeetingContent.getStopTime());
			showMeetingInfo();
		}
	}

	/**
	 * Posts token and language to the room-list endpoint. resultDefaultRoom handles the reply and
	 * then runs the same setup sequence as the non-group path.
	 */
	private void getMeetingRoom(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrefName.getToken());
		params.put("lang", LanguageSetting.getCurrLangStr());
		ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
		helper.setRequestListener(resultDefaultRoom);
		helper.sendPostRequest(ServerUrlType.MEETING.getUrl() + "/vclient/meeting/getAllMeetingRoomsForMap", params, this);
	}

	RequestListener resultDefaultRoom = new RequestListener<JSONObject>() {

		@Override
		public void success(JSONObject result) {
			// The whole reply is parsed into zones. A failed parse returns before the form is
			// filled.
			MeetingZoneResult meetingZoneResult = JSONUtils.fromJson(result.toString(), MeetingZoneResult.class);
			if (meetingZoneResult == null) {
				return;
			}
			List<MeetingZone> list = meetingZoneResult.getZones();
			// Only the first room of the first zone becomes the default. For example, zones
			// A:[r1,r2] and B:[r3] give rooms = [r1]. With no rooms, the form is still filled,
			// with an empty room list.
			if (list != null && list.size() > 0) {
				List<MeetingRoom> meetingRoomList = list.get(0).getRooms();
				if (meetingRoomList != null && meetingRoomList.size() > 0){
					rooms.add(meetingRoomList.get(0));
				}
			}
			coordinateDatas();
			showRates(mMeetingContent.getBeginTime(),mMeetingContent.getStopTime());
			showMeetingInfo();
		}

		@Override
		public void onError(String errorCode, String result) {
			// On failure only a toast appears; the form is left unfilled.
			Util.sendToast(R.string.message_get_room_failed);
		}
	};

	/**
	 * A new meeting gets the current user as host and creator, the month day of its begin time,
	 * the default remind type, and cycle type 2 (sent as isCycle 0). Its contact is set to the
	 * user's mobile. An existing meeting loads its attendees from its member list instead. Both
	 * paths then copy the stored repeat range into fields.
	 */
	private void coordinateDatas() {
		boolean newMeeting = mMeetingContent.getId() == 0;
		if (newMeeting) {
			mMeetingContent.setHoldId(PrefName.getCurrUserId());
			mMeetingContent.setCreatorId(PrefName.getCurrUserId());
			mMeetingContent.setCycleDayForMonth(TimeUtil.getDay(mMeetingContent.getBeginTime()));
			mMeetingContent.setRemindType(DEFAULT_REMIND_TYPE);
			mMeetingContent.setCycleType(2);
			generalCurrentPhone();
		} else {
			generalAttendContact();
		}
		tempInitRepeat();
	}

	/**
	 * The right toolbar button becomes the submit or save action, handled by listener under
	 * toolbar_right_btn.
	 */
	private void initToolBar(String title, String right_text) {

		toolbar_right_btn.setVisibility(View.VISIBLE);
		toolbar_title_tv.setText(title);
		toolbar_right_btn.setText(right_text);
	}

    /**
     * Grid of internal attendees. Its getAttends list is what getAttendIDString reads at submit
     * time.
     */
    @ViewById(R.id.attend_gv)
    AttendGridViewInnerScroll attendGridView;

    /**
     * Grid of outside invitees. Its list becomes the inviters parameter at submit time.
     */
    @ViewById(R.id.outer_attend_gv)
    AttendGridViewInnerScroll outerGridView;

	/**
	 * Links both grids to the scroll view, looks up the remaining views, wires the listeners and
	 * shows any preset attendees. onCreate calls it before the data setup, because every later
	 * step writes into these views.
	 */
	@SuppressLint("WrongViewCast")
	private void initViews() {
		attendGridView.setParentScrollView(scrollView);
	outerGridView.setParentScrollView(scrollView);
	meetingRoomLayout = (RelativeLayout) findViewById(R.id.meeting_room_layout);
    // The room row opens the room picker in group mode with the current room ids. The reply comes
    // back under request code 200.
    meetingRoomLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MeetingSubmitActivity.this,MeetingRoomActivity_.class);
            intent.setAction("fromGroup");
            intent.putExtra("fromGroup", true);
            intent.putExtra("roomIds",mMeetingContent.getMeetingRoomId());
            startActivityForResult(intent, 200);
        }
    });
    meetingRoomTextView = (TextView) findViewById(R.id.meeting_submit_room_value);
    startTimeTextView = (TextView) findViewById(R.id.meeting_submit_start_time_value);
    endTimeTextView = (TextView) findViewById(R.id.meeting_submit_end_time_value);
    meetinghosTextView = (TextView) findViewById(R.id.meeting_submit_host_value);
    meetingTitleEditText = (ContainsEmojiEditText) findViewById(R.id.meeting_submit_title_value);
    meetingTitleImageView = (ImageView) findViewById(R.id.meeting_submit_title_action);
    meetingHostImageView = (ImageView) findViewById(R.id.meeting_submit_host_action);
    addAttendImageView = (ImageView) findViewById(R.id.meeting_submit_attend_action);
    cancelButton = (Button) findViewById(R.id.meeting_submit_cancel_button);
    receiptCheckBox = (CheckBox) findViewById(R.id.meeting_submit_receipt_checkbox);
    remindText = (TextView) findViewById(R.id.meeting_submit_receipt_warning_value);
    remindLayout = (RelativeLayout) findViewById(R.id.meeting_submit_remind_layout);
    remarkEditText = (ContainsEmojiEditText) findViewById(R.id.meeting_submit_remark_value);
    cycleText = (TextView) findViewById(R.id.meeting_submit_cycle_value);
    cycleLayout = (RelativeLayout) findViewById(R.id.meeting_cycle_layout);
    deviceLayout = (RelativeLayout) findViewById(R.id.meeting_submit_devices_ly);
    deviceText = (TextView) findViewById(R.id.meeting_submit_devices_value);
    contactTextView = (EditText) findViewById(R.id.meeting_submit_host_phone_value);
    notifyTextView = (EditText) findViewById(R.id.meeting_submit_notify_1_value);
    reNotifyTextView = (EditText) findViewById(R.id.meeting_submit_notify_2_value);
    notifyUnitSpinner = (Spinner) findViewById(R.id.meeting_submit_notify_1_sp);
    reNotifySpinner = (Spinner) findViewById(R.id.meeting_submit_notify_2_sp);
    notifyCheckBox = (CheckBox) findViewById(R.id.meeting_submit_notify_checkbox);
    ratestv = (TextView) findViewById(R.id.meeting_submit_rates_value);
    videoCheckBox = (CheckBox) findViewById(R.id.meeting_submit_video_checkbox);
    inviterImageView = (ImageView) findViewById(R.id.meeting_submit_outer_action);
    outerLayout = (RelativeLayout) findViewById(R.id.meeting_submit_outer_ly);
		setListener();
		// Preset members replace attendtoData, and updateAttends then drops the host from them.
		if(listData!=null&&listData.size()>0) {
	          attendtoData.clear();
	          attendtoData.addAll(listData);
	          updateAttends();
		}


	}

	/**
	 * Pushes mMeetingContent into the views. The host id and the remind and repeat codes go into
	 * view tags, and atempBookMeeting reads those tags rather than the Meeting.
	 */
	private void showMeetingInfo() {
		// Meeting type 2, which getRoomIdDeviceInfo sets when a category-2 room is chosen, hides
		// the repeat row.
		if(mMeetingContent.getMeetingType() == 2){
			cycleLayout.setVisibility(View.GONE);
		}

		// A chosen or default room's name takes priority over the name stored in the Meeting.
		if (rooms != null && rooms.size() > 0) {
			meetingRoomTextView.setText(rooms.get(0).getName());
		} else {
			meetingRoomTextView.setText(mMeetingContent.getMeetingRoomName());
		}

		startTimeTextView.setText(TimeUtil.getDateWeekTime(mMeetingContent.getBeginTime()));
		endTimeTextView.setText(TimeUtil.getDateWeekTime(mMeetingContent.getStopTime()));

		updateRepeatType(mMeetingContent.getCycleType());

		remarkEditText.setText(mMeetingContent.getRemark());
		contactTextView.setText(mMeetingContent.getContact());

		meetingTitleEditText.setText(mMeetingContent.getMeetingName());
        meetingTitleEditText.requestFocus();

		updateHostName(mMeetingContent.getHoldId());
		// 添加参会人员

		updateAttends();
		updateInviter();
		// Group mode lists the device names of the chosen rooms. Otherwise the meeting's own
		// device string is shown and mapped to ids.
		if (isFromGroup) {
			getDevices(rooms);
		} else {
			updateDevices(mMeetingContent.getRoomDevices());
		}

		updateRemindType(mMeetingContent.getRemindType());

		// The receipt and video checkboxes are restored only for a saved meeting; a new meeting
		// keeps the layout defaults.
		if (mMeetingContent.getId() == 0) {
		} else {
			receiptCheckBox.setChecked(mMeetingContent.getIsNeedConfirm() == 1);
			videoCheckBox.setChecked(mMeetingContent.getCheckVideo() == 1);
		}
		updateNotifyTime();
		showCancelButton();
	}

	/**
	 * Joins every device of every room with commas and leaves the comma off after the last device
	 * of the last room. For example, rooms [[p,q],[r]] give "p,q,r". No tag is set here, so a
	 * group-mode submit rebuilds the ids through getDeviceIds.
	 */
	private void getDevices(List<MeetingRoom> rooms) {
		if (rooms != null && rooms.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i <rooms.size(); i++) {
				List devices = rooms.get(i).getDevices();
				if (devices.size() > 0) {
					for (int j = 0; j < devices.size(); j++) {
						if (i == (rooms.size() - 1) && (j == devices.size() - 1)) {
							sb.append(devices.get(j));
						} else {
							sb.append(devices.get(j) + ",");
						}
					}

				}
			}
			deviceText.setText(sb.toString());
		} else {
			deviceText.setText("");
		}
	}

	/**
	 * Cancel is offered only for a saved meeting (non-zero id). INVISIBLE keeps the button's
	 * layout space.
	 */
	private void showCancelButton() {
		if (mMeetingContent.getId() != 0) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The label comes from MeetingRemindType. The numeric code stays in the tag for the remind
	 * picker and for the remindType parameter.
	 */
	private void updateRemindType(int remindType) {
		String typeName = MeetingRemindType.getStrs(remindType);
		remindText.setText(typeName);
		remindText.setTag(remindType);
	}

	/**
	 * Accepts names separated by ';' or ','. The displayed text uses commas, and the tag holds the
	 * matching ids. A blank string leaves both text and tag unchanged.
	 */
	private void updateDevices(String ds) {

		if (StringUtil.isNotBlank(ds)) {
			String deviceString = ds.replace(";", ",");
			String deviceId = generDeviceIds(deviceString);
			deviceText.setText(deviceString);
			deviceText.setTag(deviceId);
		}
	}


	/**
	 * Collects the ids of listed devices whose name occurs in the displayed device text, joined by
	 * ';'. For example, text "p,r" with devices p=4, q=5, r=6 gives "4;6". Matching is by
	 * substring containment, and the method returns null when nothing matches.
	 */
	private String getDeviceIds(List<Devices> list) {
		StringBuffer sb = new StringBuffer();

		if (list != null && list.size() > 0) {
			for (Devices d : list) {
				if (deviceText.getText().toString().contains(d.getDeviceName())) {
					sb.append(";");
					sb.append(d.getDeviceId());
				}
			}
			// The first character is the leading ';' added before the first id, so it is cut off.
			if (sb.length() > 1) {
				return sb.substring(1);
			}
		}
		return null;
	}

	/**
	 * Same name-to-id mapping as getDeviceIds, but checked against the meeting's option devices
	 * and the given name string. Returns null for blank names, a missing list or no match.
	 */
	private  String generDeviceIds(String names) {
		if (StringUtil.isBlank(names)) {
			return null;
		}
		StringBuffer sb = new StringBuffer();

		List<Devices> list = mMeetingContent.getOptionDevices();
		if (list == null) return null;

		for (Devices d : list) {
			if (names.contains(d.getDeviceName())) {
				sb.append(";");
				sb.append(d.getDeviceId());
			}
		}
		if (sb.length() > 1) {
			return sb.substring(1);
		}
		return null;
	}

	/**
	 * Copies the stored repeat settings into fields. TimeUtil converts the start and end date
	 * strings to milliseconds.
	 */
	private void tempInitRepeat() {
		cycleDayForMonth = mMeetingContent.getCycleDayForMonth();
		cycleWeek = mMeetingContent.getCycleWeek();
		String startDate = mMeetingContent.getCycleStartDate();
		String endDate = mMeetingContent.getCycleEndDate();
		cycleStartDate = TimeUtil.getLongFromeDate(startDate);
		cycleEndDate = TimeUtil.getLongFromeDate(endDate);
	}

	/**
	 * Stores the mode in cycleText's tag, which the repeat picker and submit read. Mode 0 resets
	 * the range to start at the begin time and end one month later; mode 1 ends it one year later.
	 * For example, a begin of 15 March gives 15 April for mode 0 and 15 March of the next year for
	 * mode 1. Other modes keep the range set by tempInitRepeat.
	 */
	private void updateRepeatType(int repeatType) {
		cycleText.setText(getCycle(repeatType));
		cycleText.setTag(repeatType);
		Calendar calendar = Calendar.getInstance();
		switch (repeatType) {
		case 0:
			cycleStartDate = mMeetingContent.getBeginTime();
			calendar.setTimeInMillis(cycleStartDate);
			calendar.add(Calendar.MONTH, 1);
			cycleEndDate = calendar.getTimeInMillis();
			break;
		case 1:
			cycleStartDate = mMeetingContent.getBeginTime();
			calendar.setTimeInMillis(cycleStartDate);
			calendar.add(Calendar.YEAR, 1);
			cycleEndDate = calendar.getTimeInMillis();
			break;
		default:
			break;
		}
	}

	/**
	 * The name comes from the contacts cache. If the id is not cached, the text keeps its previous
	 * value, but the tag, which submit sends as hostId, is still replaced.
	 */
	private void updateHostName(String hostId) {
		ContactsUser contact = ContactsCacheManager.getInstance().getContactById(hostId);
		if (contact != null) {
			meetinghosTextView.setText(contact.getName());
		}
		meetinghosTextView.setTag(hostId);
	}

	/**
	 * Members is a ';'-separated id list, and ids missing from the contacts cache are dropped. The
	 * outside invitees are replaced by the meeting's own inviter list.
	 */
	private void generalAttendContact() {
		String[] attendContacts = mMeetingContent.getMembers().split(";");
		for (int i = 0; i < attendContacts.length; i++) {
			ContactsUser contact = ContactsCacheManager.getInstance().getContactById(attendContacts[i]);
			if (contact != null) {
				attendtoData.add(contact);
			}

		}
		fcUserData = mMeetingContent.getInviterContacts();

	}

	/**
	 * Prefills the contact field with the current user's mobile number when that user is in the
	 * contacts cache.
	 */
	private void generalCurrentPhone() {
		ContactsUser contact = ContactsCacheManager.getInstance().getContactById(PrefName.getCurrUserId());
		if (contact != null) {
			mMeetingContent.setContact(contact.getMobile());
		}
	}

	/**
	 * Intent extra key for a serializable preset attendee list.
	 */
	public static final String ALLMEMBERS = "allMembers";

	/**
	 * One click handler for all tappable views, dispatched on view id. Pickers are started for a
	 * result, and onActivityResult handles the reply.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.meeting_submit_title_action:
				intent.setClass(MeetingSubmitActivity.this, MeetingTitleActivity_.class);
				startActivityForResult(intent, ADD_TITLE_REQUEST_CODE);
				break;
			case R.id.meeting_cycle_layout:// 重复
				intent.setClass(MeetingSubmitActivity.this, MeetingRepeatActivity_.class);
				// The current mode is read from the tag that updateRepeatType sets.
				intent.putExtra("repeatMode", (Integer) cycleText.getTag());
				intent.putExtra("weekRepeatDays", cycleWeek);
				// The month day is recomputed from the current begin time, so a changed start date
				// carries into the repeat screen.
				cycleDayForMonth = TimeUtil.getDay(mMeetingContent.getBeginTime());
				intent.putExtra("monthRepeatDays", cycleDayForMonth);
				startActivityForResult(intent, ADD_CYCLE_REQUEST_CODE);
				break;
			case R.id.meeting_submit_host_action:
			case R.id.meeting_submit_host_value:
				intent.setClass(MeetingSubmitActivity.this, SelectOneContactsActivity_.class);
				intent.setAction("action_select_by_video_meeting");
				startActivityForResult(intent, ADD_HOST_REQUEST_CODE);
				break;
			case R.id.meeting_submit_attend_action:// 增加参会人员
				intent = new Intent(MeetingSubmitActivity.this, SelectContactsActivity_.class);
				intent.setAction("action_select_no_local");
				// The grid's current attendees are passed to the picker under had.select.contacts.
				intent.putExtra("had.select.contacts", (Serializable) attendGridView.getAttends());
				startActivityForResult(intent, ADD_APPLY_REQUEST_CODE);
				break;
			case R.id.meeting_submit_cancel_button:
				cancelMeeting();
				break;
			case R.id.toolbar_left_btn:
				finish();
				break;
			case R.id.toolbar_right_btn:
				atempBookMeeting();
				break;
			case R.id.meeting_submit_start_time_value:
			case R.id.meeting_submit_end_time_value:
				setTime();
				break;
			case R.id.meeting_submit_remind_layout:
				intent.putExtra("remindType", (Integer) remindText.getTag());
				intent.setClass(MeetingSubmitActivity.this, MeetingReceipt_.class);
				startActivityForResult(intent, ADD_RECEIPT_REQUEST_CODE);
				break;
			case R.id.meeting_submit_devices_ly:
				// The device picker opens only when the meeting has option devices; otherwise only
				// a toast is shown.
				List<Devices> optionDevices = mMeetingContent.getOptionDevices();
				if (optionDevices == null || optionDevices.size() <= 0) {
					Util.sendToast(R.string.meeting_detail_device_default_string);
					break;
				}
				intent.putExtra("list", (Serializable) optionDevices);
				intent.putExtra("receipt", deviceText.getText().toString());
				intent.setClass(MeetingSubmitActivity.this, MeetingDeviceActivity_.class);
				startActivityForResult(intent, ADD_DEVICE_REQUEST_CODE);
				break;
            case R.id.meeting_submit_outer_action:
                intent.setClass(MeetingSubmitActivity.this, ContactAddPersonalActivity_.class);
                // Imported contacts come back through a shared static list, read by addInviters.
                startActivityForResult(intent, REQ_CODE_ADD_PERSONAL_CONTACT);
                break;
			default:
				break;
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener notifyCheckChange = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		}
	};

    /**
     * When video is checked the remark gets a hint, because atempBookMeeting refuses a blank
     * remark while video is on.
     */
    private CompoundButton.OnCheckedChangeListener videoCheckChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                remarkEditText.setHint(getString(R.string.meeting_submit_video_remark));
            }else {
                remarkEditText.setHint("");
            }

        }
    };

	/**
	 * Every clickable view goes to the shared listener, and the two checkboxes get their own
	 * change listeners.
	 */
	private void setListener() {
		toolbar_left_btn.setOnClickListener(listener);
		toolbar_right_btn.setOnClickListener(listener);
		meetingTitleImageView.setOnClickListener(listener);
		meetinghosTextView.setOnClickListener(listener);
		meetingHostImageView.setOnClickListener(listener);
		addAttendImageView.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
		remindLayout.setOnClickListener(listener);
		cycleLayout.setOnClickListener(listener);
		deviceLayout.setOnClickListener(listener);
		notifyCheckBox.setOnCheckedChangeListener(notifyCheckChange);
		startTimeTextView.setOnClickListener(listener);
		endTimeTextView.setOnClickListener(listener);
        videoCheckBox.setOnCheckedChangeListener(videoCheckChange);
        inviterImageView.setOnClickListener(listener);
	}

	/**
	 * Opens a combined start and end picker seeded with the current times. The chosen pair is
	 * applied only if start is strictly before end; otherwise a toast is shown and nothing
	 * changes.
	 */
	protected void setTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mMeetingContent.getBeginTime());

		Calendar c_end = Calendar.getInstance();
		c_end.setTimeInMillis(mMeetingContent.getStopTime());

		MeetingDateTimePickerDialog d = new MeetingDateTimePickerDialog(this, c, c_end, new MeetingDateTimePickerDialog.ValueSetCallback() {

			@Override
			public void setValue(Calendar c, Calendar c_end) {
				if (c.before(c_end)) {
					updateTimeBar(c.getTimeInMillis(), c_end.getTimeInMillis());
				} else {
					Util.sendToast(R.string.end_time_can_not_before_start_time);
				}
			}
		});
		d.show();
	}

	/**
	 * Writes the new times to both labels and to mMeetingContent, which submit reads, then
	 * recomputes the rent.
	 */
	protected void updateTimeBar(long begin, long end) {
		startTimeTextView.setText(TimeUtil.getDateWeekTime(begin));
		endTimeTextView.setText(TimeUtil.getDateWeekTime(end));
		mMeetingContent.setBeginTime(begin);
		mMeetingContent.setStopTime(end);
		showRates(begin,end);
	}

	// 初始化提醒时间
	private void initNotifyTime() {
		// Both spinners share one adapter of units from the resource array. Positions 0, 1 and 2
		// act as minutes, hours and days, matching the conversions in setNotifyText and
		// captureTip.
		String[] units = this.getResources().getStringArray(R.array.meeting_notify_time_unit);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.meeting_notify_unit_spinner_view, units);
		notifyUnitSpinner.setAdapter(adapter);
		reNotifySpinner.setAdapter(adapter);
		// Choosing a unit for the first reminder resets its value to that unit's default: 30 at
		// position 0, 1 at positions 1 and 2.
		notifyUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					notifyTextView.setText("30");
					break;
				case 1:
				case 2:
					notifyTextView.setText("1");
					break;

				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Choosing a unit for the second reminder resets its value: 0 at position 0, 1 at
		// positions 1 and 2.
		reNotifySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					notifyTextView.setText("30");
					reNotifyTextView.setText("0");
					break;
				case 1:
				case 2:
					reNotifyTextView.setText("1");
					break;

				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Stored tips are minute counts; setNotifyText splits each into a unit and a value.
		setNotifyText(mMeetingContent.getTip1(), notifyTextView, notifyUnitSpinner);
		setNotifyText(mMeetingContent.getTip2(), reNotifyTextView, reNotifySpinner);

		// Only the first reminder is required. The flag enforces its 30 minimum and refills it
		// when it is left blank.
		setNotifyListener(notifyTextView, notifyUnitSpinner, true);
		setNotifyListener(reNotifyTextView, reNotifySpinner, false);
	}

	/**
	 * Clamps the typed number for the selected unit while the user types, and again when focus
	 * leaves. Non-numeric text is ignored while typing. On focus loss it is replaced with the unit
	 * default only when requere is true.
	 */
	private void setNotifyListener(final TextView textView, final Spinner spinner, final boolean requere) {
		textView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					int value = Integer.parseInt(s.toString());
					switch (spinner.getSelectedItemPosition()) {
					case 0:
						// At position 0, a required value from 10 to 29 becomes 30 and any value
						// above 60 becomes 59. Single digits are left alone while typing, so a
						// number such as 45 can still be entered digit by digit.
						if (requere && value > 9 && value < 30) {
							textView.setText("30");
						}
						if (value > 60) {
							textView.setText("59");
						}
						break;
					// Position 1 is kept within 1 to 23.
					case 1:
						if (value < 1) {
							textView.setText("1");
						}
						if (value > 23) {
							textView.setText("23");
						}
						break;
					// Position 2 allows only the value 1.
					case 2:
						if (value != 1) {
							textView.setText("1");
						}
						break;

					default:
						break;
					}
				} catch (NumberFormatException e) {
				}

			}
		});

		textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On leaving the field, a required position-0 value under 30, such as 5, becomes
				// 30.
				if (!hasFocus) {
					try {
						int value = Integer.parseInt(((EditText) v).getText().toString());
						switch (spinner.getSelectedItemPosition()) {
						case 0:
							if (requere && value < 30) {
								textView.setText("30");
							}
							break;

						default:
							break;
						}
					} catch (NumberFormatException e) {
						if (!requere) {
							return;
						}
						switch (spinner.getSelectedItemPosition()) {
						case 0:
							textView.setText("30");
							break;
						case 1:
						case 2:
							textView.setText("1");
							break;

						default:
							break;
						}
					}

				}
			}
		});
	}

	/**
	 * Turns a stored minute count into a unit and a value: under 60 stays in minutes, under 1440
	 * becomes whole hours, anything larger whole days. For example, "90" selects position 1 and
	 * shows 1, and "2880" selects position 2 and shows 2. Blank input leaves the views alone. The
	 * text is written 500 ms later, so it lands after the spinner's selection listener has written
	 * its own default into the same field.
	 */
	private void setNotifyText(String value, final TextView textView, Spinner spinner) {
		try {
			if (!StringUtil.isNotBlank(value)) {
				return;
			}
			int tvTime = Integer.parseInt(value);
			if (tvTime < 60) {
				spinner.setSelection(0);
			} else if (tvTime < 24 * 60) {
				spinner.setSelection(1);
				tvTime = tvTime / 60;
			} else {
				spinner.setSelection(2);
				tvTime = tvTime / 60 / 24;
			}
			final int finalTime = tvTime;
			textView.postDelayed(new Runnable() {
				@Override
				public void run() {
					textView.setText(finalTime + "");
				}
			}, 500);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds comma-separated ids of grid attendees that have a non-blank id and isAd true, then
	 * appends the host id from the tag. For example, attendees u1 and u2 with host h give
	 * "u1,u2,h". With no attendees the result is just the host id.
	 */
	private String getAttendIDString() {
		StringBuilder builder = new StringBuilder("");
		if (attendGridView.getAttends() != null) {
			for (int i = 0; i < attendGridView.getAttends().size(); i++) {
				if (StringUtil.isNotBlank(attendGridView.getAttends().get(i).getUserId())) {
					if (attendGridView.getAttends().get(i).isAd()) {
						builder.append(attendGridView.getAttends().get(i).getUserId());
						builder.append(",");
					}

				}

			}
		}

		builder.append((String) meetinghosTextView.getTag());
		return builder.toString();
	}

    /**
     * Request code for the personal-contact import screen.
     */
    private static final int REQ_CODE_ADD_PERSONAL_CONTACT = 10;

    private void updateNotifyTime() {

	}

	/**
	 * Only RESULT_OK replies are handled; a cancelled picker leaves the form as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADD_HOST_REQUEST_CODE:
				// Only an isAd contact becomes the shown host and tag, after which updateAttends
				// removes that host from the attendee grid. Any other contact produces only a
				// toast on screen.
				if (data.hasExtra("selectContact")) {
					ContactsUser user = (ContactsUser) data.getSerializableExtra("selectContact");
					mMeetingContent.setHoldId(user.getUserId());
					if (user.isAd()) {
						meetinghosTextView.setText(user.getName());
						meetinghosTextView.setTag(user.getUserId());
						updateAttends();
					} else {
						Util.sendToast(MeetingSubmitActivity.this, getString(R.string.meeting_user_fcuser));
					}
				}
				break;
			case ADD_APPLY_REQUEST_CODE:
				if (data == null) {
					return;
				}
				// Selected users are split. isAd users replace the attendee list. The rest are
				// appended to the outside invitees unless their user id is already there, so
				// picking an existing invitee again adds nothing.
				List<ContactsUser> users = BaseContactsActivity.Selected.loadSelected(data);
				List<ContactsUser> adUser = new ArrayList<ContactsUser>();
				List<ContactsUser> fcUser = new ArrayList<ContactsUser>();
				if (users != null) {
					for (ContactsUser user : users) {
						if (user.isAd()) {
							adUser.add(user);
						} else {
							fcUser.add(user);
						}
					}
					attendtoData.clear();
					attendtoData.addAll(adUser);
					for (ContactsUser user : fcUser) {
						if (!isInInvitor(user)) {
							fcUserData.add(user);
						}
					}
					updateAttends();
					updateInviter();
				}

				break;

			case ADD_TITLE_REQUEST_CODE:
				// The title screen returns its text in the intent action.
				meetingTitleEditText.setText(data.getAction());
				break;
			case ADD_RECEIPT_REQUEST_CODE:
				int remindType = data.getExtras().getInt("remindType");
				updateRemindType(remindType);
				break;
			case ADD_CYCLE_REQUEST_CODE:
				// The mode defaults to 2, the no-repeat code, when absent. The week days come from
				// the same reply.
				int repeatMode = data.getIntExtra("repeatMode", 2);
				updateRepeatType(repeatMode);
				cycleWeek = data.getStringExtra("weekRepeatDays");
				break;
			case ADD_DEVICE_REQUEST_CODE:
				String receipt = data.getStringExtra("receipt");
				updateDevices(receipt);
				break;
            // Imported contacts arrive through ContactAddPersonalActivity.IMPORT_CONTACTS rather
            // than the intent.
            case REQ_CODE_ADD_PERSONAL_CONTACT:
                addInviters();
                updateInviter();
                break;
			// Room picker reply. The device text and room names are rebuilt from the chosen rooms;
			// for example, rooms A and B display "A,B". getRoomIdDeviceInfo then checks the
			// selection and shows a toast on rejection, and a null result leaves mMeetingContent
			// as it was.
			case 200:{
                rooms = (List<MeetingRoom>) data.getSerializableExtra("meetingRoom");
				getDevices(rooms);
                if (rooms != null && rooms.size()>0) {
                    meetingRoomTextView.setText("");
                    for (int i = 0; i < rooms.size(); i++) {
                        MeetingRoom room = rooms.get(i);
                        if (i == rooms.size() - 1) {
                            meetingRoomTextView.append(room.getName());
                        } else {
                            meetingRoomTextView.append(room.getName() + ",");
                        }
                    }
                }
                // 会议室校验不通过时保留原会议信息
                Meeting roomInfo = getRoomIdDeviceInfo(mMeetingContent);
                if (roomInfo != null) {
                    mMeetingContent = roomInfo;
                }
            }

			default:
				break;
			}
		}
	}

    /**
     * Moves the shared import list into fcUserData. It first drops entries whose user id is
     * already an invitee, then clears the shared list so the next import starts empty.
     */
    private void addInviters() {
        if (ContactAddPersonalActivity.IMPORT_CONTACTS != null && !ContactAddPersonalActivity.IMPORT_CONTACTS.isEmpty()) {
            // 添加去重机制
            Iterator<ContactsUser> iterator = ContactAddPersonalActivity.IMPORT_CONTACTS.iterator();
            while (iterator.hasNext()) {
                ContactsUser contact = iterator.next();
                if (isInInvitor(contact)) {
                    iterator.remove();
                }
            }

            fcUserData.addAll(ContactAddPersonalActivity.IMPORT_CONTACTS);
			ContactAddPersonalActivity.IMPORT_CONTACTS.clear();
        }
    }

    /**
     * Compares by user id, treating a null invitee id as empty. Returns false for a null contact
     * or an empty invitee list.
     */
    private boolean isInInvitor(ContactsUser contact) {
        if (fcUserData != null && !fcUserData.isEmpty() && contact != null) {
            for (ContactsUser invitor : fcUserData) {
                if (StringUtil.null2blank(invitor.getUserId()).equals(contact.getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }
    private ImageView inviterImageView;
    private RelativeLayout outerLayout;

    /**
     * Removes the current host from attendtoData, because submit appends the host id separately,
     * then rebinds the grid. The host id must be non-null at this point. Tapping an attendee opens
     * the detail dialog.
     */
    private void updateAttends(){
		Iterator<ContactsUser> it = attendtoData.iterator();
        while (it.hasNext()) {
            ContactsUser user = it.next();
            if(mMeetingContent.getHoldId().equals(user.getUserId())) {
                it.remove();
            }
        }
        attendGridView.setAttends(attendtoData);
        attendGridView.setOnAttendChange(new AttendGridView.OnAttendChange() {
            @Override
            public void onRemove(ContactsUser user) {
            }

            @Override
            public void onClick(ContactsUser user) {
                alertContactDetail(attendGridView, user);
            }

            @Override
            public void onCountChange(int count) {

            }
        });
 	}
    /**
     * Rebinds the invitee grid to fcUserData. Tapping an entry opens the same detail dialog
     * against this grid.
     */
    private void updateInviter(){
        outerGridView.setAttends(fcUserData);
        outerGridView.setOnAttendChange(new AttendGridView.OnAttendChange() {
            @Override
            public void onRemove(ContactsUser user) {
            }

            @Override
            public void onClick(ContactsUser user) {
                alertContactDetail(outerGridView, user);
            }

            @Override
            public void onCountChange(int count) {

            }
        });
    }

    /**
     * Shows the contact's details with Close and Remove buttons. Remove takes the contact out of
     * the given grid and out of the shared import list.
     */
    private void alertContactDetail(final AttendGridView attendGridView, final ContactsUser contact) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View msg = createDetailDataView(contact);

        builder.setPositiveButton(R.string.meeting_attend_detail_caption_close, null);
        builder.setNegativeButton(R.string.meeting_attend_detail_caption_remove, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                attendGridView.remove(contact);
				ContactAddPersonalActivity.IMPORT_CONTACTS.remove(contact);
            }
        });
        builder.setView(msg);
        builder.show();
    }

    /**
     * The name is always shown. Phone and mail rows appear only for adType 1 contacts with a
     * non-blank value, and the phone also needs showMobile(). A null contact gives the bare
     * layout.
     */
    private View createDetailDataView(ContactsUser contact) {

        LayoutInflater factory = getLayoutInflater();
        View layout = factory.inflate(R.layout.dialog_show_meeting_attend_detail, null);
        if (contact == null) return layout;

        TextView nameView = (TextView) layout.findViewById(R.id.name_tv);
        nameView.setText(contact.getName());

        if (contact.getAdType() == 1) {
            if (StringUtil.isNotBlank(contact.getMobile()) && contact.showMobile()) {
                layout.findViewById(R.id.phone_ly).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.phone_tv)).setText(contact.getMobile());
            }
            if (StringUtil.isNotBlank(contact.getMail())) {
                layout.findViewById(R.id.mail_ly).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.mail_tv)).setText(contact.getMail());
            }
        }

        return layout;
    }


    /**
     * Maps a repeat mode to its label. Modes 0 and 1 have their own strings; mode 2 and any
     * unknown mode share the meeting_cycle_01 label.
     */
    private String getCycle(int repeatMode) {
		String cycle = getString(R.string.meeting_cycle_01);
		switch (repeatMode) {
		case 0:
			cycle = getString(R.string.meeting_cycle_02);
			break;
		case 1:
			cycle = getString(R.string.meeting_cycle_03);
			break;
		case 2:
			cycle = getString(R.string.meeting_cycle_01);
		default:
			break;
		}

		return cycle;
	}

	/**
	 * Checks title, attendee ids, host and video remark in that order, stopping at the first
	 * failure with a toast. It then builds every request parameter as a string and calls
	 * submitMeeting. Most values come from view tags and mMeetingContent; the local MeetingContent
	 * only collects host, inviters, confirm, video and password.
	 */
	private void atempBookMeeting() {
		MeetingContent meeting = new MeetingContent();
		Map<String, String> params = new HashMap<String, String>();
		String title = meetingTitleEditText.getText().toString().trim();
		if ("".equals(title)) {
			Util.sendToast(R.string.book_meeting_error_title_null);
			return;
		} else {
			params.put("title", title);
		}
		String att = getAttendIDString();
		if ("".equals(att)) {
			Util.sendToast(R.string.book_meeting_error_attend_null);
			return;
		} else {
			params.put("attendIds", att);
		}
		// The host tag is set by updateHostName or by the host picker.
		String host = (String) meetinghosTextView.getTag();
		if ("".equals(host)) {
			Util.sendToast(R.string.book_meeting_error_host_null);
			return;
		} else {
			meeting.setHostId(host);
			params.put("hostId", host);
		}
		// The first reminder is sent as 10 minutes when the checkbox is on and 0 otherwise; the
		// second reminder is always 0.
		params.put("tip1", notifyCheckBox.isChecked() ? "10" : "0");
		params.put("tip2", "0");

        if (videoCheckBox.isChecked() && StringUtil.isBlank(remarkEditText.getText().toString())){
            Util.sendToast(R.string.meeting_submit_video_remark_alert);
            return;
        }
		params.put("meetingId", "" + mMeetingContent.getId());
		params.put("startTime", "" + mMeetingContent.getBeginTime());
		params.put("endTime", "" + mMeetingContent.getStopTime());

		params.put("remark", "" + remarkEditText.getText().toString());
		// The inviters parameter is built from whatever the invitee grid holds now, including
		// removals made in the detail dialog.
		meeting.setInviterList(Meeting.convertContactToInviter(outerGridView.getAttends()));
		params.put("inviters", meeting.getInviters() != null ? meeting.getInviters() : "");

		meeting.setIsNeedConfirm(receiptCheckBox.isChecked() ? 1 : 0);
		params.put("isNeedConfirm", "" + meeting.getIsNeedConfirm());

        meeting.setCheckVideo(videoCheckBox.isChecked()?1:0);
        params.put("checkVideo", "" + (videoCheckBox.isChecked()?1:0));

		params.put("remindType", remindText.getTag() != null ? remindText.getTag().toString() : "");
		params.put("applyId", "" + mMeetingContent.getCreatorId());
		params.put("contact", contactTextView.getText().toString());

        // Group mode re-checks the rooms and takes the meeting type, room ids and device ids from
        // them; a failed check stops the submit after its toast. Otherwise the device ids come
        // from the tag and the room id from the stored meeting.
        if(isFromGroup){
            Meeting m = getRoomIdDeviceInfo(mMeetingContent);
            if(m == null){
                return;
            }

            String deviceIds = getDeviceIds(m.getOptionDevices());
            if(deviceIds == null){
                deviceIds = "";
            }
            params.put("deviceIds", deviceIds);
            params.put("meetingType", "" + m.getMeetingType());
            params.put("meetingRoomId", "" + m.getMeetingRoomId());
        }else{
            params.put("deviceIds", deviceText.getTag() != null ? deviceText.getTag().toString() : "");
            params.put("meetingRoomId", "" + mMeetingContent.getMeetingRoomId());
        }

        // The cast needs cycleText's tag, which updateRepeatType sets while the form is filled.
        int cycleType = (Integer) cycleText.getTag();
		params.put("cycleType", "" + cycleType);

		params.put("cycleStartDate", "" + cycleStartDate);
		params.put("cycleEndDate", "" + cycleEndDate);

		params.put("cycleWeek", StringUtil.isNotBlank(cycleWeek)?cycleWeek:"");

		params.put("cycleDayForMonth", cycleDayForMonth + "");	// 每月具体哪天
		// isCycle is 0 only for mode 2 and 1 for every other mode.
		params.put("isCycle", (cycleType == 2 ? 0 : 1) + "");

		// An encoding failure is only logged, and the request is still sent without a password
		// entry.
		try {
			String pw = StringUtil.textToBase64(PrefName.getCurrPasswd() + "NET_KEY_PLACEHOLDER");
			meeting.setPassword(pw);
			params.put("password", "" + pw);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("token", PrefName.getToken());


		params.put("lang", LanguageSetting.getCurrLangStr());
		submitMeeting(params);
	}
	/**
	 * Checks the chosen rooms, then writes their joined ids, joined names, merged device names and
	 * a derived type into the given Meeting and returns that same object. Category 1 gives type 1,
	 * category 2 gives type 2, neither gives type 0. For example, categories 1, 0, 0 give type 1
	 * with ids "r1,r2,r3". More than one room of either category, one of each, or an empty list
	 * shows a toast and returns null, before the Meeting is changed.
	 */
	private Meeting getRoomIdDeviceInfo(Meeting meeting) {
		StringBuffer ids = new StringBuffer();
		StringBuffer title = new StringBuffer();
		Set deviceNames = new HashSet<>();
		if (rooms != null && rooms.size() > 0) {
			int webCount = 0;
			int acanoCount = 0;
			for (int i = 0; i < rooms.size(); i++) {
				MeetingRoom room = rooms.get(i);
				ids.append(",");
				ids.append(room.getRoomId());
				title.append(",");
				title.append(room.getName());
				deviceNames.addAll(room.getDevices());
				if (room.getCategory() == 1){
					webCount ++;
				}
				if (room.getCategory() == 2){
					acanoCount ++;
				}
			}
            if (webCount > 1) {
				Util.sendToast(R.string.meeting_select_multi_web_room_error);
				return null;
			}

			if (acanoCount > 1) {
				Util.sendToast(MeetingSubmitActivity.this, "不能同时选择多个acano会议室");
				return null;
			}

			if (webCount > 0 && acanoCount > 0) {
				Util.sendToast(R.string.meeting_select_multi_web_room_error);
				return null;
			}
			meeting.setMeetingRoomId(ids.substring(1));
			meeting.setMeetingRoomName(title.substring(1));
			if (acanoCount > 0){
				meeting.setMeetingType(2);
			}else if (webCount > 0){
					meeting.setMeetingType(1);
			}else {
				meeting.setMeetingType(0);
			}
			List devices = new ArrayList<>();
			devices.addAll(deviceNames);
			meeting.setOptionDevices(devices);

		} else {
			Util.sendToast(R.string.meeting_not_select_room_error);
			return null;
		}
		return meeting;
	}

	/**
	 * Shows a non-cancelable spinner, which the result listener dismisses, and posts to the save
	 * endpoint for id 0 or to the update endpoint otherwise.
	 */
	private void submitMeeting(Map<String, String> params) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		String text = getString(R.string.save_progress);
		progressDialog.setMessage(text);
		progressDialog.setCancelable(false);
		progressDialog.show();
		ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
		helper.setRequestListener(result);
		String serverUrl;
		if (mMeetingContent.getId() == 0) {
			serverUrl = "/vclient/meeting/saveMeetingAppointment";
		} else {
			serverUrl = "/vclient/meeting/updateMeetingAppointment";
		}
		helper.sendPostRequest(ServerUrlType.MEETING.getUrl() + serverUrl, params, this);
	}

	/**
	 * Reverse of setNotifyText: converts a value and unit position back to minutes. For example, 2
	 * at position 1 gives 120 and 1 at position 2 gives 1440. Blank text gives 0.
	 */
	private int captureTip(String exist, Spinner spinner) {
		int time = 0;
		if (StringUtil.isNotBlank(exist)) {
			time = Integer.parseInt(exist);
		}
		switch (spinner.getSelectedItemPosition()) {
		case 0:
			return time;
		case 1:
			return time * 60;
		case 2:
			return time * 24 * 60;

		default:
			return time;
		}
	}

	/**
	 * On success, group mode sends the new id, title, times and room text back to the caller;
	 * otherwise only RESULT_OK is set. Either way the screen finishes. An exception, such as a
	 * reply without an int id, is only logged, and the screen stays open.
	 */
	RequestListener result = new RequestListener<JSONObject>() {

		@Override
		public void success(JSONObject object) {
			progressDialog.dismiss();
			try {
				if (isFromGroup) {
					Intent intent = new Intent();
					intent.putExtra("id", "" + object.getInt("id"));
					intent.putExtra("theme", meetingTitleEditText.getText().toString());
					intent.putExtra("startTime",""+ mMeetingContent.getBeginTime() );
					intent.putExtra("endTime", "" + mMeetingContent.getStopTime());
					intent.putExtra("location", meetingRoomTextView.getText().toString());
					setResult(RESULT_OK,intent);
				} else {
					setResult(RESULT_OK);
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String errorCode, String result) {
			progressDialog.dismiss();
			// The server's message is shown as-is, and the form stays open for another try.
			Util.sendToast(MeetingSubmitActivity.this, result);
		}
	};

	/**
	 * Builds a JSON-like array from objectToJson results. The trailing comma is overwritten with
	 * ']', and an empty or null list gives "[]".
	 */
	public String listToJson(List<?> list) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		if (list != null && list.size() > 0) {
			for (Object obj : list) {
				sb.append(objectToJson(obj));
				sb.append(",");
			}
			sb.setCharAt(sb.length() - 1, ']');
		} else {
			sb.append("]");
		}
		return sb.toString();
	}

	/**
	 * Writes a contact's name, mobile and mail under userName, mobilePhone and email, in that
	 * order.
	 */
	public String objectToJson(Object obj) {
		StringBuilder json = new StringBuilder();

		ContactsUser user = (ContactsUser) obj;
		if (obj == null) {
			json.append("\"\"");
		} else if (obj instanceof String || obj instanceof Integer) {
			json.append("\"").append(obj.toString()).append("\"");
		} else {
			json.append("{");
			json.append("userName").append(":").append("\"" + user.getName() + "\"").append(",");
			json.append("mobilePhone").append(":").append("\"" + user.getMobile() + "\"").append(",");
			json.append("email").append(":").append("\"" + user.getMail() + "\"");
			json.append("}");
		}
		return json.toString();
	}

	/**
	 * Posts the meeting id, token, language and encoded password to the cancel endpoint behind a
	 * non-cancelable spinner. cancelResult finishes with RESULT_OK on success and only dismisses
	 * the spinner on error.
	 */
	private void cancelMeeting() {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("password", StringUtil.textToBase64(PrefName.getCurrPasswd() + "NET_KEY_PLACEHOLDER"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("token", PrefName.getToken());
		params.put("meetingId", "" + mMeetingContent.getId());
		params.put("lang", LanguageSetting.getCurrLangStr());
		meetingProgress = new ProgressDialog(this);
		meetingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		meetingProgress.setMessage(getString(R.string.meeting_cancel_delete));
		meetingProgress.setCancelable(false);
		meetingProgress.show();

		ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
		helper.setRequestListener(cancelResult);
		helper.sendPostRequest(ServerUrlType.MEETING.getUrl() + "/vclient/meeting/cancelMeetingAppointment", params,
				this);
	}

	RequestListener cancelResult = new RequestListener<JSONObject>() {

		@Override
		public void success(JSONObject result) {
			meetingProgress.dismiss();
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onError(String errorCode, String result) {
			meetingProgress.dismiss();
		}
	};

	/**
	 * 根据会议时间动态计算租金
	 *
	 * @param startTime
	 * @param endTime
	 */
	private void showRates(long startTime, long endTime){
		// Rent is hours rounded up times the per-hour rate. For example, 1 h 20 min counts as 2
		// hours, so a rate of 50 shows 100. A rate derived from an existing meeting's offer takes
		// priority over the Meeting's rates.
		getRateVaule();
		int h = (int) Math.ceil((endTime - startTime) /3600000d);
        int rate = rateVaule == 0 ? mMeetingContent.getRates():rateVaule;
        int a = h * rate;
		ratestv.setText(String.valueOf(a) + getString(R.string.meeting_submit_currency));
	}

    /**
     * 根据金额获得单价
     */
    private void getRateVaule() {
		// For a saved meeting, derives the hourly rate once from its original times and offer
		// value. For example, an offer of 300 over 2.5 h, rounded up to 3, gives 100. Later time
		// edits keep this rate.
		if (mMeetingContent.getId() != 0 && rateVaule == 0){
            double h = (mMeetingContent.getStopTime() - mMeetingContent.getBeginTime()) /3600000d;
            rateVaule = mMeetingContent.getOfferValue() / (int) Math.ceil(h);
        }
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
