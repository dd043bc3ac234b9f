/*
 * Lets the user pick a start and end time for booking the selected rooms on a day grid
 * (TouchSelectView4) that shows the rooms' busy periods loaded from the server. Setup runs in a
 * fixed order: room ids and the largest buffer interval come from the intent, then the grid and
 * time bar are wired, then a 24-hour side strip is built, and finally busy times for today are
 * fetched. startTime and endTime are shared state, and only updateTimeBar writes them; it is fed
 * both by grid selections and by the date-time picker dialog. The toolbar's next button checks the
 * pick against usedTimes, widened by the buffer, before opening the submit screen. A successful
 * submit closes this screen with RESULT_OK.
 */
package com.zallevan.virsical.meeting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.meeting.model.MeetingRoomRoom;
import com.zallevan.virsical.meeting.model.MeetingUsedTime;
import com.zallevan.virsical.protocol.result.MeetingTimeResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PhoneUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.MeetingDateTimePickerDialog;
import com.zallevan.virsical.view.TouchSelectView4;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 会议时间选择
 */

@EActivity(R.layout.activity_meeting_time_4)
public class MeetingTimeActivity extends BaseActivity {
	/** 选中的开始时间 */
	public static final String EXT_START_TIME = "ext_start_time";
	/** 选中的结束时间 */
	public static final String EXT_END_TIME = "ext_end_time";

	/**
	 * Request code for the submit screen; onActivityResult matches it to pass success back up.
	 */
	public static final int BOOK_MEETING_REQUEST = 10;

	/**
	 * Semicolon-joined ids of the selected rooms, sent as roomIds; stays null when the intent
	 * carries no rooms.
	 */
	private String selectRoomIds;
	/**
	 * Largest interval among the selected rooms, in minutes (atempStartNextActivity multiplies it
	 * by 60 * 1000); stays 0 when no rooms are passed.
	 */
	private long intervalTime;
	/**
	 * Busy periods from the latest server response, replaced whole by each fetch; onBlockClick
	 * looks entries up by the index the grid reports.
	 */
	private List<MeetingUsedTime> usedTimes = new ArrayList<MeetingUsedTime>();

	/**
	 * Order matters: initParamByRooms must run before getUsedData so selectRoomIds is set, and
	 * initTimeSelectView must run before initTimeBar, whose delayed task uses selectView.
	 */
	@AfterViews
    void onCreate() {
		initParamByRooms();
		initToolBar();
		initTimeSelectView();
		initTimeBar();
		initScorllBar();
		getUsedData(System.currentTimeMillis());
	}
	
	private void initParamByRooms() {
		@SuppressWarnings("unchecked")
		List<MeetingRoomRoom> selectRoom = (List<MeetingRoomRoom>) getIntent()
				.getSerializableExtra("ext_selected_room_ids");
		if (selectRoom != null && !selectRoom.isEmpty()) {
			// Each id gets a leading ';' and substring(1) drops the first one, so rooms 3 and 7
			// give ";3;7" and then "3;7".
			StringBuffer selectIds = new StringBuffer();
			for (int i = 0; i < selectRoom.size(); i++) {
				MeetingRoomRoom meetingRoomRoom = selectRoom.get(i);
				// Keeps the maximum, so the strictest room's buffer applies to the whole booking.
				if (intervalTime < meetingRoomRoom.getIntervalTime()) {
					intervalTime = meetingRoomRoom.getIntervalTime();
				}
				selectIds.append(";").append(meetingRoomRoom.getId());
			}
			selectRoomIds = selectIds.substring(1);
		}
	}

	private TextView tipTextView;
	private LinearLayout scrollLayout;

	private void initScorllBar() {
		tipTextView = (TextView) findViewById(R.id.meeting_time_scroll_tip_text_view);
		scrollLayout = (LinearLayout) findViewById(R.id.meeting_time_scroll_layout);

		// One label per hour, tagged with its hour, so the strip always holds 24 rows.
		for (int i = 0; i < 24; i++) {
			String timeStr = getTimeStr(i);
			TextView timeText = new TextView(this);
			timeText.setText(timeStr);
			timeText.setTag(i);
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			timeText.setGravity(Gravity.CENTER);
			// Zero height with weight 1 gives every label the same height, so a y offset maps
			// linearly to an hour.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);

			scrollLayout.addView(timeText, param);
		}
		scrollLayout.setOnTouchListener(onScrollViewTouch);

	}

	/**
	 * 左右24小时格式文字
	 */
	private String getTimeStr(int hour) {
		String timeStr = "";
		// Zero-pads single-digit hours: 7 gives "07:00", 15 gives "15:00".
		if (hour < 10) {
			timeStr = "0" + hour + ":00";
		} else {
			timeStr = hour + ":00";
		}

		return timeStr;
	}

	private View.OnTouchListener onScrollViewTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scrollStart(y);
				break;
			case MotionEvent.ACTION_MOVE:
				// Only move events are clamped into the strip; down and up use the raw y.
				if (y < 0) {
					y = 0;
				}

				if (y > scrollLayout.getHeight()) {
					y = scrollLayout.getHeight();
				}

				scrollTo(y);

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scrollEnd(y);
				break;
			default:
				break;
			}
			// Returning true consumes ACTION_DOWN, which is what lets the move and up events reach
			// this listener.
			return true;
		}
	};

	/**
	 * 初始化Toolbar
	 */
	private void initToolBar() {
		showToolbarRightBtn(R.string.meeting_time_title_next_button_caption, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				atempStartNextActivity();
			}
		});
	}
	
	private void atempStartNextActivity() {
		// A zero value means no time has been set yet.
		if (startTime == 0 || endTime == 0) {
			ToastUtils.sendWarningVToast(R.string.book_meeting_error_time_null);
		} else if (startTime < System.currentTimeMillis()) {
			ToastUtils.sendWarningVToast(R.string.meeting_time_alert);
		} else {
			// Widens the pick by the buffer on both sides. With a 10-minute interval and
			// 10:00–11:00, it checks 9:50–11:10, so a busy block ending at 9:55 counts as a
			// conflict.
			long startcount = startTime - intervalTime * 60 * 1000;
			long endcount = endTime + intervalTime * 60 * 1000;
			if (isTimeConflict(startcount, endcount)) {
				ToastUtils.sendWarningVToast(getString(R.string.meeting_interval_time, intervalTime));
			} else {
				startNextActivity();
			}
		}
	}

	protected void scrollEnd(float y) {
		// 滚动条离开后隐藏提示
		tipTextView.setVisibility(View.GONE);
		tipTextView.setText("");
	}

	protected void scrollTo(float y) {
		// Maps y to an hour. With a height of 480 and y = 250: 250 * 24 / 480 = 12.5, truncated to
		// 12. y equal to the height gives 24, which is capped at 23.
		int hourindex = Math.min(23, (int) (y * 24 / scrollLayout.getHeight()));
		tipTextView.setText(getTimeStr(hourindex));
		selectView.scrollToHour(hourindex);
	}

	protected void scrollStart(float y) {
		float hourPosition = y * 24 / scrollLayout.getHeight();
		int hourindex = (int) hourPosition;
		tipTextView.setText(getTimeStr(hourindex));
		tipTextView.setVisibility(View.VISIBLE);

		selectView.scrollToHour(hourindex);
	}

	private TouchSelectView4 selectView;
	private TouchSelectView4.OnTimeSelectListener onTimeSelectListener = new TouchSelectView4.OnTimeSelectListener() {

		@Override
		public void onTimeSelect(long startms, long endms) {
			updateTimeBar(startms, endms);
		}
	};

	private TouchSelectView4.OnBlockClickListener onBlockClickListener = new TouchSelectView4.OnBlockClickListener() {

		@Override
		public void onBlockClick(int index) {
			try {
				// The index comes from the grid and is checked against the current list, because
				// each fetch replaces usedTimes.
				if (index < 0 || index >= usedTimes.size()) {
					return;
				}
				MeetingUsedTime item = usedTimes.get(index);
				if (item == null) {
					return;
				}
				final String contactsNumber = item.getHolderMobile();
				String timeString = TimeUtil.getTimeStrByLong(item.getStartTime()) + " - " + TimeUtil.getTimeStrByLong(item.getEndTime());
				// Three dialog rows; in the listener, only the third (which == 2), the contact
				// row, acts on a tap by dialing the holder's mobile.
				final String[] names = new String[] {
						getString(R.string.msg_default_time) + ":  " + timeString,
						getString(R.string.meeting_time_user) + ": " + item.getCreator(),
						getString(R.string.host_contact_info) + ": " + StringUtil.null2blank(contactsNumber) };

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 2:
								PhoneUtil.callNumber(MeetingTimeActivity.this, contactsNumber);
								break;
							default:
								break;
						}
					}
				};
				new AlertDialog.Builder(MeetingTimeActivity.this).setTitle(
						getString(R.string.meeting_detail_meeting_info_title)).setItems(names, listener).setNegativeButton(
						getString(R.string.alert_ok_button_caption), null).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected int showToolBarWithTitleRes() {
		return R.string.meeting_time_title_string;
	}

	protected void startNextActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MeetingSubmitActivity_.class);
		intent.putExtra(EXT_START_TIME, startTime);
		intent.putExtra(EXT_END_TIME, endTime);
		// Passes the room list on unchanged, so the submit screen gets the same rooms this screen
		// used.
		intent.putExtra("ext_selected_room_ids",
				getIntent().getSerializableExtra("ext_selected_room_ids"));
		startActivityForResult(intent, BOOK_MEETING_REQUEST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful submit closes this screen and passes RESULT_OK to its caller; a
		// cancelled submit leaves the user here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case BOOK_MEETING_REQUEST:
					setResult(RESULT_OK);
					finish();
					break;
				default:
					break;
			}
		}
	}

	private TextView startTextView, endTextView;
	private long startTime, endTime;

	private void initTimeSelectView() {
		selectView = (TouchSelectView4) findViewById(R.id.time_select_view);

		selectView.setOnBlockClickListener(onBlockClickListener);
		selectView.setOnTimeSelectListener(onTimeSelectListener);
	}

	private void initTimeBar() {
		startTextView = (TextView) findViewById(R.id.start_value_tv);
		endTextView = (TextView) findViewById(R.id.end_value_tv);
		Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        // Rounds up to the next quarter hour: 10:07 adds 8 to give 10:15. 10:00 adds 15, so the
        // default start is always after the current minute.
        calendar.add(Calendar.MINUTE, 15 - minute % 15);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		final long start = calendar.getTimeInMillis();
        // 结束时间为开始时间后15分钟
		calendar.add(Calendar.MINUTE, 15);
		final long end = calendar.getTimeInMillis();

		updateTimeBar(start, end);
		// The grid selection is posted 300 ms later on this thread's looper, not set right away;
		// the time bar text is already set above.
		new Handler(Looper.myLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				selectView.setSelectBlock(start, end);
			}
		}, 300);
		// Tapping the time row opens the date-time picker through setMeetingTime.
		findViewById(R.id.time_rl).setOnClickListener(listener);
	}

	private void setMeetingTime(View v) {
		// Looks up the text views inside the clicked row, not through the fields.
		final TextView startTextView = (TextView) v.findViewById(R.id.start_value_tv);
		final TextView endTextView = (TextView) v.findViewById(R.id.end_value_tv);

		// Reads the current pick from the tags; updateTimeBar sets them in initTimeBar before the
		// click listener is attached.
		long nowTime = (Long) startTextView.getTag();
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(nowTime);

		long nowEndTime = (Long) endTextView.getTag();

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(nowEndTime);

		new MeetingDateTimePickerDialog(this, startCalendar, endCalendar, new MeetingDateTimePickerDialog.ValueSetCallback() {
			@Override
			public void setValue(Calendar startCalendar, Calendar endCalendar) {
				// Rejects an end time that is equal to or earlier than the start time.
				if (!startCalendar.before(endCalendar)) {
					Util.sendToast(R.string.end_time_can_not_before_start_time);
					return;
				}

				// The start tag still holds the old start here, because updateTimeBar runs later.
				// If the new start is on another day, the grid is cleared and that day's busy
				// times are fetched.
				if (!TimeUtil.isOneDay(startCalendar.getTimeInMillis(), (Long) startTextView.getTag())) {
					selectView.clearAllBlocks();
					getUsedData(startCalendar.getTimeInMillis());
				}
				// If the grid rejects the block, only a warning is shown; the time bar is still
				// updated, and the conflict check on the next button runs later.
				if (!selectView.setSelectBlock(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis())) {
					ToastUtils.sendWarningVToast(R.string.meeting_time_confict);
				}
				updateTimeBar(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis());
			}
		}).show();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.time_rl:
				setMeetingTime(v);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The only writer of startTime and endTime; it keeps the fields, the shown text and the tags
	 * in step.
	 */
	protected void updateTimeBar(long start, long end) {
		try {
			((Long) startTextView.getTag()).longValue();
		} catch (NullPointerException e) {
		}
		startTime = start;
		endTime = end;

		startTextView.setText(TimeUtil.getDateWeekTime(start));
		startTextView.setTag(start);
		endTextView.setText(TimeUtil.getDateWeekTime(end));
		endTextView.setTag(end);
	}

	private void getUsedData(long startdate) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("roomIds", selectRoomIds);
		// The day is sent as epoch milliseconds in string form.
		param.put("startDate", "" + startdate);
		new ObjectNetworkHelper(new RequestListener<MeetingTimeResult>() {
			@Override
			public void onError(String errorMessage, String errorCode) {
			}

			@Override
			public void success(@NonNull MeetingTimeResult result) {
				usedTimes = result.getResObj();
				selectView.setBusytimes(usedTimes);
			}
		}).sendPostRequest(ServerUrlType.MEETING4.getUrl() + "/smart/virsical/findRoomUsedTimes", param, this);
	}

	/**
	 * Two periods overlap when the later start is before the earlier end. Touching edges don't
	 * conflict: for 10:00–11:00 against 11:00–12:00, max = min = 11:00, so false.
	 */
	private boolean isTimeConflict(long startms, long endms) {
		if (usedTimes != null && usedTimes.size() > 0) {
			for (int i = 0; i < usedTimes.size(); i++) {
				long lowerValue = Math.max(startms, usedTimes.get(i).getStartTime());
				long upValue = Math.min(endms, usedTimes.get(i).getEndTime());
				if (lowerValue < upValue) {
					return true;
				}
			}
		}
		return false;
	}

}
