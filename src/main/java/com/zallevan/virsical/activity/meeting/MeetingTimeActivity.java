/*
 * Lets the user pick a meeting's start and end time, either by dragging on a time grid or through
 * a date-time dialog, and then passes the meeting on to the next booking step. The meeting object
 * and a buffer in minutes come from the launching intent. Every time change goes through
 * updateTimeBar, which writes the times into the meeting, shows them in the time bar and stores
 * them as view tags. In room mode, a change of day requests the room's time slots from the server;
 * these are kept in idleTimes and drawn on the grid. The next button checks the chosen range,
 * padded by the buffer, against these slots before it opens the following screen, and a successful
 * result from that screen finishes this one too.
 */
package com.zallevan.virsical.activity.meeting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.protocol.result.IdleTime;
import com.zallevan.virsical.protocol.result.IdleTimeResult;
import com.zallevan.virsical.protocol.result.Meeting;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PhoneUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.MeetingDateTimePickerDialog;
import com.zallevan.virsical.view.TouchSelectView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

@EActivity(R.layout.activity_meeting_time)
public class MeetingTimeActivity extends BaseActivity {
    /**
     * Intent action values that pick the flow; the action is also set on the intent for the next
     * screen, and startNextActivity chooses that screen's class from it.
     */
    public static final String ADD_MEETING_BY_TIME = "addmeetingbytime";
    public static final String ADD_MEETING_BY_ROOM = "addmeetingbyroom";
    /**
     * Request code for the next screen; onActivityResult acts only on results that carry it.
     */
    public static final int BOOK_MEETING_REQUEST = 10;
    /**
     * Taken from the launching intent's action, and set to room mode when it is blank.
     */
    private String addMeetingType;
    /**
     * Shared draft meeting whose begin and stop times are rewritten on every time change and read
     * by the next-button checks; the toolbar and time-bar code read it without a null check, so
     * the launching intent is expected to supply it.
     */
    private Meeting mMeetingContent;

    private LinearLayout scrollLayout;
    private TextView tipTextView;
    private TextView startTextView;
    private TextView endTextView;
    private TouchSelectView selectView;
    /**
     * Slots from the last room query; the grid's block positions index into this list. It is empty
     * until the first response arrives, so the conflict check finds nothing before then.
     */
    private List<IdleTime> idleTimes = new ArrayList<>();
    /**
     * Buffer in minutes added on both sides of the chosen range for the conflict check; stays 0 if
     * the extra is absent.
     */
    private int intervalTime = 0;

    /**
     * Runs once the layout is bound, from MeetingTimeActivity_.onViewChanged, so the view and
     * toolbar fields are already set.
     */
    @AfterViews
    void onCreate() {
        addMeetingType = getIntent().getAction();
        if (StringUtil.isBlank(addMeetingType)) {
            addMeetingType = ADD_MEETING_BY_ROOM;
        }
        mMeetingContent = (Meeting) getIntent().getSerializableExtra("meetingObject");
        try {
            intervalTime = getIntent().getIntExtra("intervalTime", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        initToolBar();
        // The select view is looked up first because the touch handlers set up by initScorllBar
        // and the slot response scroll and redraw it.
        initTimeSelectView();
        initTimeBar();
        initScorllBar();
    }

    private void initScorllBar() {
        tipTextView = (TextView) findViewById(R.id.meeting_time_scroll_tip_text_view);
        scrollLayout = (LinearLayout) findViewById(R.id.meeting_time_scroll_layout);
        // Adds 24 hour labels of equal height (height 0, weight 1), so a touch's share of the
        // strip height maps linearly to an hour in scrollTo.
        for (int i = 0; i < 24; i++) {
            String time = getTimeStr(i);
            TextView t = new TextView(this);
            t.setText(time);
            t.setTag(i);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            t.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            scrollLayout.addView(t, lp);
        }
        scrollLayout.setOnTouchListener(onScrollViewTouch);

    }

    /**
     * Pads hours below 10 with a zero: 7 gives 07:00, and 13 gives 13:00.
     */
    private String getTimeStr(int i) {
        String time;
        if (i < 10) {
            time = "0" + i + ":00";
        } else {
            time = i + ":00";
        }

        return time;
    }

    private void initToolBar() {
        toolbar_right_btn.setVisibility(View.VISIBLE);
        toolbar_title_tv.setText(getString(R.string.meeting_time_title_string));
        toolbar_right_btn.setText(getString(R.string.meeting_time_title_next_button_caption));
        toolbar_left_btn.setOnClickListener(listener);
        toolbar_right_btn.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_left_btn:
                    finish();
                    break;
                case R.id.toolbar_right_btn:
                    // A time of zero means it was never set; a begin time before
                    // TimeUtil.getToDay() is rejected next.
                    if (mMeetingContent.getBeginTime() == 0 || mMeetingContent.getStopTime() == 0) {
                        Util.sendToast(R.string.book_meeting_error_time_null);
                        break;
                    }
                    if (mMeetingContent.getBeginTime() < TimeUtil.getToDay()) {
                        Util.sendToast(R.string.meeting_time_alert);
                        break;
                    }
                    // Widens the range by the buffer on both sides. With a 15-minute buffer,
                    // 10:00–11:00 is checked as 9:45–11:15 against the room's slots.
                    long timeS = mMeetingContent.getBeginTime() - intervalTime * 60 * 1000;
                    long timeE = mMeetingContent.getStopTime() + intervalTime * 60 * 1000;
                    if (isTimeConflict(timeS, timeE)) {
                        String str = String.format(getString(R.string.meeting_interval_time), intervalTime);
                        Util.sendToast(MeetingTimeActivity.this, str);
                    } else {
                        startNextActivity();
                    }
                    break;
                // A tap on the time bar row opens the picker dialog; the row itself is passed so
                // its tagged start and end labels can be read.
                case R.id.time_rl:
                    setMeetingTime(v);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Handles touches on the hour strip: down shows the hour tip, move follows the finger, and up
     * or cancel hides the tip. It always returns true so the later move and up events of the same
     * gesture still arrive here.
     */
    private View.OnTouchListener onScrollViewTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Start scrolling...
                    scrollStart(y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Clamps y to the strip during moves.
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
                    // End scrolling...
                    scrollEnd(y);
                    break;
                default:
                    break;
            }

            return true;
        }

    };

    /**
     * Hides and clears the tip; y is not used.
     */
    protected void scrollEnd(float y) {
        tipTextView.setVisibility(View.GONE);
        tipTextView.setText("");
    }

    /**
     * Maps y to an hour by its share of the strip height, capped at 23 because y can equal the
     * full height at the bottom edge. On a 480 px strip, y = 130 gives 130 * 24 / 480 = 6.5, which
     * truncates to 6.
     */
    protected void scrollTo(float y) {
        int h = Math.min(23, (int) (y * 24 / scrollLayout.getHeight()));
        tipTextView.setText(getTimeStr(h));

        selectView.scrollToHour(h);
    }

    /**
     * Uses the same height-to-hour mapping as scrollTo and makes the tip visible until scrollEnd
     * hides it.
     */
    protected void scrollStart(float y) {
        int h = (int) (y * 24 / scrollLayout.getHeight());
        tipTextView.setText(getTimeStr(h));
        tipTextView.setVisibility(View.VISIBLE);

        selectView.scrollToHour(h);
    }

    private void initTimeSelectView() {
        selectView = (TouchSelectView) findViewById(R.id.time_select_view);
        // A tap on a block shows that slot's details, and a drag selection on the grid goes
        // through onTimeSelectListener into updateTimeBar.
        selectView.setOnBlockClickListener(onBlockClickListener);
        selectView.setOnTimeSelectListener(onTimeSelectListener);
    }

    private TouchSelectView.OnTimeSelectListener onTimeSelectListener = new TouchSelectView.OnTimeSelectListener() {

        @Override
        public void onTimeSelect(long start, long end) {
            updateTimeBar(start, end);
        }
    };

    private TouchSelectView.OnBlockClickListener onBlockClickListener = new TouchSelectView.OnBlockClickListener() {

        @Override
        public void onBlockClick(int position) {
            try {
                // position indexes idleTimes, so positions outside the list and null entries are
                // ignored.
                if (position < 0 || position >= idleTimes.size()) {
                    return;
                }
                final IdleTime idleTime = idleTimes.get(position);
                if (null == idleTime) {
                    return;
                }
                String str = TimeUtil.getTimeStrByLong(idleTime.getStartTime())
                    + " - " + TimeUtil.getTimeStrByLong(idleTime.getEndTime());

                ContactsUser contactsUser = ContactsCacheManager.getInstance().getContactById(idleTime.getCreatorId());
                // Uses the raw creator id as the name when the contact cache has no entry for it.
                String name = idleTime.getCreatorId();
                if (contactsUser != null) {
                    name = contactsUser.getName();
                }
                // The order of the items matters: index 2, the contact line, is the only one the
                // click handler dials.
                final String[] choices = new String[]{
                    getString(R.string.msg_default_time) + ":  " + str,
                    getString(R.string.meeting_time_user) + ": " + name,
                    getString(R.string.host_contact_info) + ": " + StringUtil.null2blank(idleTime.getContact())
                };
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 2) {
                            PhoneUtil.callNumber(MeetingTimeActivity.this, idleTime.getContact());
                        }
                    }
                };
                // The dialog also closes when any item is tapped, as AlertDialog list items do.
                new AlertDialog.Builder(MeetingTimeActivity.this)
                    .setTitle(getString(R.string.meeting_detail_meeting_info_title))
                    .setItems(choices, listener)
                    .setNegativeButton(getString(R.string.alert_ok_button_caption), null)
                    .show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Room mode goes on to the submit screen and time mode to the room picker. Before the meeting
     * is passed on, the current user's mobile number becomes its contact, or null if that user is
     * not in the contact cache.
     */
    protected void startNextActivity() {
        Intent intent = new Intent(addMeetingType);
        if (ADD_MEETING_BY_ROOM.equals(addMeetingType)) {
            intent.setClass(this, MeetingSubmitActivity_.class);
        } else if (ADD_MEETING_BY_TIME.equals(addMeetingType)) {
            intent.setClass(this, MeetingRoomActivity_.class);
        }
        ContactsUser contactsUser = ContactsCacheManager.getInstance().getContactById(PrefName.getCurrUserId());
        String mobile = null;
        if (contactsUser != null) {
            mobile = contactsUser.getMobile();
        }
        mMeetingContent.setContact(mobile);
        intent.putExtra("meetingObject", mMeetingContent);
        intent.setAction(addMeetingType);
        startActivityForResult(intent, BOOK_MEETING_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful booking further down the flow closes this screen as well and reports
        // RESULT_OK to its own caller; any other result leaves it open.
        if (resultCode == RESULT_OK && requestCode == BOOK_MEETING_REQUEST) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initTimeBar() {
        startTextView = (TextView) findViewById(R.id.start_value_tv);
        endTextView = (TextView) findViewById(R.id.end_value_tv);

        // The default range runs from now to one hour later.
        Calendar c = Calendar.getInstance();
        final long start = c.getTimeInMillis();
        c.add(Calendar.HOUR_OF_DAY, 1);
        final long end = c.getTimeInMillis();
        // No tag is set yet at this point, so the tag read in updateTimeBar throws on unboxing
        // null and startSameDate stays 0, and the day check compares against 0.
        updateTimeBar(start, end);

        Handler handler = new Handler(Looper.myLooper());
        // The grid selection is set after a 300 ms delay on this thread's looper instead of at
        // once; the range is captured in final locals for the task.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectView.setSelectBlock(start, end);
            }
        }, 300);

        findViewById(R.id.time_rl).setOnClickListener(listener);

    }

    private void setMeetingTime(View view) {
        final TextView startTextView = (TextView) view.findViewById(R.id.start_value_tv);
        final TextView endTextView = (TextView) view.findViewById(R.id.end_value_tv);
        Calendar start = Calendar.getInstance();
        // The tags hold Long values stored by updateTimeBar, and the cast unboxes them; at least
        // one update must have run first.
        start.setTimeInMillis((long) startTextView.getTag());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis((long) endTextView.getTag());

        MeetingDateTimePickerDialog d = new MeetingDateTimePickerDialog(this, start, end,
            new MeetingDateTimePickerDialog.ValueSetCallback() {

                @Override
                public void setValue(Calendar start, Calendar end) {
                    // Only a start strictly before the end is accepted; equal times get the same
                    // toast as a reversed range.
                    if (start.before(end)) {
                        long endSameDate = 0;
                        try {
                            // The start from before this edit; it stays 0 if the label has no tag.
                            endSameDate = (long) startTextView.getTag();
                        } catch (NullPointerException ex) {

                        }
                        // The grid both takes the new selection and reports whether it is free. A
                        // clash is refused only when the new start is on the same date as the
                        // previous start; on another date the bar is updated, which also loads
                        // that day's slots.
                        boolean noConflict = selectView.setSelectBlock(start.getTimeInMillis(), end.getTimeInMillis());
                        if (!noConflict && TimeUtil.getDateStr(endSameDate).equals(TimeUtil.getDateStr(start.getTimeInMillis()))) {
                            Util.sendToast(R.string.meeting_time_confict);
                            return;
                        }
                        updateTimeBar(start.getTimeInMillis(), end.getTimeInMillis());
                    } else {
                        Util.sendToast(R.string.end_time_can_not_before_start_time);
                    }

                }
            });
        d.show();
    }

    /**
     * This is the only place where the chosen range is stored: in the meeting, in the two labels,
     * and in the tags that setMeetingTime reads back. The previous start tag is read first so that
     * a change of day can be seen.
     */
    protected void updateTimeBar(long start, long end) {
        long startSameDate = 0;
        try {
            startSameDate = (long) startTextView.getTag();
        } catch (NullPointerException ex) {

        }
        mMeetingContent.setBeginTime(start);
        mMeetingContent.setStopTime(end);
        startTextView.setText(TimeUtil.getDateWeekTime(start));
        startTextView.setTag(start);
        endTextView.setText(TimeUtil.getDateWeekTime(end));
        endTextView.setTag(end);

        // Only room mode fetches slots, and only when the new start is not on the same day as the
        // previous start.
        if (ADD_MEETING_BY_ROOM.equals(addMeetingType) && !TimeUtil.isOneDay(startSameDate, start)) {
            getUsedData(start);
        }
    }

    /**
     * Posts the token, the room id, the start time in milliseconds as the date, and the language;
     * the reply goes to the result listener.
     */
    private void getUsedData(long data) {
        Meeting meeting = mMeetingContent;
        if (meeting == null) {
            return;
        }
        String roomId = meeting.getMeetingRoomId();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", PrefName.getToken());
        map.put("roomId", roomId);
        map.put("date", data + "");
        map.put("lang", LanguageSetting.getCurrLangStr());
        ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
        helper.setRequestListener(result);
        helper.sendPostRequest(ServerUrlType.MEETING.getUrl() + "/vclient/meeting/getIdleTime", map, this);

    }

    /**
     * On success the reply replaces idleTimes as a whole, and the grid is redrawn with it and the
     * current selection. An error keeps the previous slots.
     */
    RequestListener<JSONObject> result = new RequestListener<JSONObject>() {

        @Override
        public void success(JSONObject response) {
            IdleTimeResult c = JSONUtils.fromJson(response.toString(), IdleTimeResult.class);
            idleTimes = c.getTimes();
            selectView.setBusytimes(idleTimes, mMeetingContent.getBeginTime(), mMeetingContent.getStopTime());

        }

        @Override
        public void onError(String errorCode, String msg) {
        }

    };

    /**
     * Two ranges overlap when the later start comes before the earlier end, so ranges that only
     * touch don't clash. For 9:45–11:15 and a slot of 11:15–12:00, max gives 11:15 and min gives
     * 11:15, so there is no conflict; a slot of 11:00–12:00 gives 11:00 < 11:15, a conflict.
     */
    private boolean isTimeConflict(long start, long end) {
        if (idleTimes != null && idleTimes.size() > 0) {
            long a, b;
            for (int i = 0; i < idleTimes.size(); i++) {
                a = Math.max(start, idleTimes.get(i).getStartTime());
                b = Math.min(end, idleTimes.get(i).getEndTime());
                if (a < b) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isTimeOut(long start, long end) {
        if (idleTimes != null && idleTimes.size() > 0) {
            for (int i = 0; i < idleTimes.size(); i++) {
                if (idleTimes.get(i).getStartTime() == start
                    && idleTimes.get(i).getEndTime() >= mMeetingContent.getBeginTime()) {
                    return true;
                }
                if (idleTimes.get(i).getEndTime() > start
                    && idleTimes.get(i).getEndTime() < mMeetingContent.getBeginTime()) {
                    return true;
                }
                if (idleTimes.get(i).getEndTime() == mMeetingContent.getBeginTime()) {
                    return true;
                }
                if (end > idleTimes.get(i).getStartTime()
                    && idleTimes.get(i).getStartTime() >= mMeetingContent.getStopTime()) {
                    return true;
                }
                if (i != idleTimes.size() - 1) {
                    if (end >= idleTimes.get(i + 1).getStartTime()
                        && idleTimes.get(i + 1).getStartTime() >= mMeetingContent.getStopTime()) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

}
