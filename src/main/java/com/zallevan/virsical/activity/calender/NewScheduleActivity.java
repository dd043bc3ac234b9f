/*
 * Lets the user create or edit one calendar schedule, choose its repeat rule, alerts and sharers,
 * then save it to the server or delete it. When views are bound, initToolbar reads the caller's
 * extras and fills the form. With no schedule passed in it uses defaults built from chooseday;
 * otherwise it copies the schedule's values into the views. Start and end times live as Long
 * milliseconds in the tags of startTimetv and endTimetv, and the pickers, child screens and save
 * all read them from there. Child screens for repeat, sharers, alerts and repeat end report back
 * through onActivityResult, which updates repeatType, recurrence, alerts, shareList and overTime.
 * atempSaveCalendar and cancelCal send POST requests and end the screen with RESULT_OK on success.
 */
package com.zallevan.virsical.activity.calender;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.adapter.ShareUserAdapter;
import com.zallevan.virsical.activity.calender.model.Result.CalenderDetailResult;
import com.zallevan.virsical.activity.calender.model.send.Recurrence;
import com.zallevan.virsical.activity.calender.model.send.Share;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity_;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.protocol.send.Alert;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.DateTimePickerDialog;
import com.zallevan.virsical.view.MyGridView;
import com.zallevan.virsical.view.SlideSwitch;
import com.zallevan.virsical.view.VSelectDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_schedule_new)
public class NewScheduleActivity extends BaseActivityWithPattern {

    /**
     * The four request codes have distinct values so onActivityResult can tell which child screen
     * returned.
     */
    public static final int REQUEST_CODE_SELECT_REPEAT = 10;

    public static final int REQUEST_CODE_ADD_RECEVER = 20;

    public static final int REQUEST_CODE_ADD_ALERT = 30;

    public final static int REQUEST_CODE_ADD_END_OF_REPEAT = 40;

    /**
     * Extra key under which the saved schedule, or the deleted one, is returned to the caller.
     */
    public static final String EXT_CALENDAR_INFO = "ext.calendar.info";

    /**
     * Extra key for a list of ContactsUser that the caller wants added as sharers when the screen
     * opens.
     */
    public static final String EXT_CALLER_CONTACTS = "ext.caller_contacts";

    /**
     * Set as the Intent type on the delete result, so the caller can tell a deletion from a save.
     */
    public static final String SCHEDULE_HAS_DELETE = "schedule.has.delete";
    /**
     * End-of-repeat row, shown only while a repeat type other than 0 is chosen or loaded.
     */
    @ViewById(R.id.repeat_overtime_ly)
    RelativeLayout repeat_overtime_ly;
    @ViewById
    TextView tv_share_size;
    @ViewById
    MyGridView gv_share_user;
    @ViewById(R.id.schedule_new_repet_overtime_value_tv)
    TextView tv_overtime;
    private EditText nameEditText;

    private TextView startTimetv;

    private TextView endTimetv;

    private TextView datetv;

    /**
     * Milliseconds of the day picked by the caller; 0 means none was given and is replaced by the
     * current time. It is also sent as delTime when only this and later occurrences are deleted.
     */
    private long chooseday;

    /**
     * Gap between repeats, taken from a loaded recurrence or from the repeat screen, which
     * defaults it to 1.
     */
    private int recurrenceInterval;

    /**
     * Comma-separated day numbers, 1 for Sunday up to 7 for Saturday as getRecuWeek reads them;
     * used at save only when daysOfWeekStr is not blank.
     */
    private String daysOfWeek = "";

    private String daysOfWeekStr;

    private LinearLayout timeLayout;

    private RelativeLayout dateLayout;

    private RelativeLayout sharerLayout;

    private LinearLayout remindCurLayout;

    private TextView remindCurTime;

    private TextView repeattv;

    private ImageView addImage;

    private Button deleteBtn;

    private SlideSwitch daySw;

    /**
     * Index into repeatTypes and the recurrence type sent to the server; getRepeatStr labels 1 to
     * 4 as day, week, month and year repeats, and 0 as no repeat.
     */
    private int repeatType = 0;

    /**
     * The schedule being edited; a null from the intent means a new one and is replaced by an
     * empty CalenderQuery. A non-zero scheduleId makes the save an update.
     */
    private CalenderQuery calInfo;

    /**
     * The loaded recurrence, or one filled in from the repeat screen's result; it is handed to the
     * repeat screen, while save always builds a fresh Recurrence.
     */
    private Recurrence recurrence;

    private String[] repeatTypes;

    private List<ContactsUser> contactses = new ArrayList<ContactsUser>();

    private String textMsg = "";

    /**
     * Alerts for the schedule; cleared, with the label reset, whenever the start time or the
     * all-day switch changes.
     */
    private List<Alert> alerts = new ArrayList<Alert>();

    /**
     * Sharers shown in the grid; in edit mode it starts as the schedule's share list and picked
     * contacts are appended.
     */
    private List<Share> shareList = new ArrayList<Share>();

    private ShareUserAdapter shareUserAdapter;

    /**
     * End date of the repetition in milliseconds; 0 means it never ends, which makes save use
     * range type 1.
     */
    private long overTime;

    /**
     * Opens the repeat-end screen, passing the stored end date only when the loaded recurrence has
     * range type 2, plus the start time under "time".
     */
    @Click(R.id.repeat_overtime_ly)
    void endOfReatClick() {
        Bundle bundle = new Bundle();
        if (calInfo.getScheduleRecurrence() != null && calInfo.getScheduleRecurrence().getRangeType() == 2) {
            bundle.putLong("endDate", calInfo.getScheduleRecurrence().getEndDate());
        }
        // The unboxing cast needs the start tag to have been set by initViews or initUpdateView.
        bundle.putLong("time", (Long) startTimetv.getTag());
        JumpToActivityforResult(RepeatOverTimeActivity_.class, bundle, REQUEST_CODE_ADD_END_OF_REPEAT);
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @AfterViews
    void initToolbar() {
        // A missing extras bundle makes getLong throw; the catch prints the exception and leaves
        // the fields at their defaults, so the screen opens as a new schedule.
        try {
            Bundle extras = getIntent().getExtras();
            chooseday = extras.getLong("chooseday");
            calInfo = (CalenderQuery) getIntent().getSerializableExtra("calInfo");
            textMsg = getIntent().getStringExtra("textMsg");
            contactses = (List<ContactsUser>) getIntent().getSerializableExtra(NewScheduleActivity.EXT_CALLER_CONTACTS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToolbarRightBtn(R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                atempSaveCalendar();
            }
        });
        // init must run first, because both fill-in paths use the views it looks up and the
        // adapter it creates.
        init();//初始化

        // A passed-in schedule selects edit mode; otherwise a new empty schedule is filled with
        // defaults.
        if (calInfo != null) {
            setToolbarTitle(getString(R.string.new_todo_edit));
            initUpdateView();
        } else {
            calInfo = new CalenderQuery();//新建一个对象
            setToolbarTitle(getString(R.string.new_calendar_title));
            initViews();
        }

        // Runs after the fill-in paths, so caller-supplied contacts are merged into any sharers
        // loaded from the schedule rather than replacing them.
        setListener();
        updateReceivers(contactses);
    }

    /**
     * Creates the sharer adapter and looks up the views that are not injected.
     */
    private void init() {
        shareUserAdapter = new ShareUserAdapter(this);
        gv_share_user.setAdapter(shareUserAdapter);
        nameEditText = (EditText) findViewById(R.id.schedule_new_name_value);
        daySw = (SlideSwitch) findViewById(R.id.schedule_new_sw);
        startTimetv = (TextView) findViewById(R.id.schedule_new_start_time_value);
        endTimetv = (TextView) findViewById(R.id.schedule_new_end_time_value);
        datetv = (TextView) findViewById(R.id.schedule_new_time_value);
        timeLayout = (LinearLayout) findViewById(R.id.schedule_new_time_ly);
        remindCurLayout = (LinearLayout) findViewById(R.id.schedule_new_remind_curtime_ly);
        sharerLayout = (RelativeLayout) findViewById(R.id.schedule_new_sharer_group_container);
        dateLayout = (RelativeLayout) findViewById(R.id.schedule_new_date_ly);
        addImage = (ImageView) findViewById(R.id.add_sharer_iv);
        deleteBtn = (Button) findViewById(R.id.schedule_new_cancel_button);
        repeattv = (TextView) findViewById(R.id.schedule_new_repet_value_tv);
        remindCurTime = (TextView) findViewById(R.id.schedule_new_curtime);
        remindCurLayout.setOnClickListener(listener);
    }

    /**
     * Returns a Calendar at chooseday. If chooseday is 0 it is first set to the current time, so
     * later users of chooseday see the same instant.
     */
    private Calendar getDefaultStartTime() {
        // 1.获得指定日期的开始时间
        Calendar calendar = Calendar.getInstance();
        if (chooseday == 0) {
            chooseday = calendar.getTimeInMillis();
        }
        calendar.setTimeInMillis(chooseday);
        return calendar;
    }

    /**
     * Returns one hour after chooseday; for example 10:30 gives 11:30, and 23:30 rolls over to
     * 00:30 on the next day. Because initViews calls the start method first, chooseday is already
     * fixed here.
     */
    private Calendar getDefaultEndTime() {
        // 1.获得结束时间
        Calendar calendar = Calendar.getInstance();
        if (chooseday == 0) {
            chooseday = calendar.getTimeInMillis();
        }
        calendar.setTimeInMillis(chooseday);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar;
    }

    /**
     * Fills a new schedule: start at chooseday, end one hour later, both shown with date, weekday
     * and time.
     */
    private void initViews() {
        findViewById(R.id.repet_ly).setOnClickListener(listener);
        remindCurLayout.setOnClickListener(listener);

        long startTime = getDefaultStartTime().getTimeInMillis();
        long endTime = getDefaultEndTime().getTimeInMillis();
        // 2.开始
        String decs = TimeUtil.getDateWeekTime(startTime);
        String showTime = TimeUtil.getDateWeekTime(endTime);

        startTimetv.setText(decs);
        startTimetv.setTag(startTime);
        endTimetv.setText(showTime);
        endTimetv.setTag(endTime);
        // 设置日期
        String date = TimeUtil.getDateData(startTime);
        datetv.setText(date);
        // The date row's tag comes from the displayed text through TimeUtil.getDateFormat.
        datetv.setTag(TimeUtil.getDateFormat(date, 0));

        repeatTypes = getResources().getStringArray(R.array.task_repeat_types);
        // repeatType is still 0 here, so the first entry of the array is shown.
        repeattv.setText(repeatTypes[repeatType]);
    }

    /**
     * Copies a loaded schedule into the form. Repeat fields are taken only when the recurrence
     * type is non-zero. overTime is set only for range type 2, so saving without touching the
     * repeat end keeps that end date.
     */
    private void initUpdateView() {
        recurrence = calInfo.getScheduleRecurrence();

        if (recurrence != null && recurrence.getType() != 0) {
            repeatType = recurrence.getType();
            recurrenceInterval = recurrence.getRecurrenceInterval();
            if (recurrence.getType() == 2) {
                daysOfWeek = recurrence.getDaysOfWeek();
                daysOfWeekStr = TimeUtil.getDayOfWeekStr(daysOfWeek);
            }
            repeat_overtime_ly.setVisibility(View.VISIBLE);
            if (recurrence.getRangeType() == 2) {
                tv_overtime.setText(TimeUtil.getDateData(recurrence.getEndDate()));
                overTime = recurrence.getEndDate();
            } else {
                tv_overtime.setText(R.string.task_repeat_never);
            }
        }

        findViewById(R.id.repet_ly).setOnClickListener(listener);

        String startTime = TimeUtil.getDateWeekTime(calInfo.getStartTime());
        String endTime = TimeUtil.getDateWeekTime(calInfo.getEndTime());
        nameEditText.setText(calInfo.getSubject());

        String date = TimeUtil.getDateData(calInfo.getStartTime());
        datetv.setText(date);
        datetv.setTag(TimeUtil.getDateFormat(date, 0));

        // isAllDay 0 shows date, weekday and time; 1 shows the date only. Both keep the raw
        // milliseconds as tags.
        switch (calInfo.getIsAllDay()) {
            case 0:
                startTimetv.setText(startTime);
                startTimetv.setTag(calInfo.getStartTime());
                endTimetv.setText(endTime);
                endTimetv.setTag(calInfo.getEndTime());
                break;
            case 1:
                startTimetv.setText(TimeUtil.getDateData(calInfo.getStartTime()));
                startTimetv.setTag(calInfo.getStartTime());
                endTimetv.setText(TimeUtil.getDateData(calInfo.getEndTime()));
                endTimetv.setTag(calInfo.getEndTime());
                break;
        }
        repeatTypes = getResources().getStringArray(R.array.task_repeat_types);
        if (recurrence != null) {
            repeattv.setText(getRepeatStr());
        } else
            repeattv.setText(repeatTypes[0]);
        // A non-zero isAllDay turns the switch on.
        daySw.setStatus(calInfo.getIsAllDay() != 0);
        shareList = calInfo.getShare();
        shareUserAdapter.setContactses(shareList);
        shareUserAdapter.notifyDataSetChanged();
        // Loaded alerts replace the empty list only when there are some; otherwise the label shows
        // no alert.
        if (calInfo.getAlert() != null && !calInfo.getAlert().isEmpty()) {
            alerts = calInfo.getAlert();
            remindCurTime.setText(addAlertStr(alerts));
        } else {
            remindCurTime.setText(R.string.no);
        }

        // The delete button is shown only in edit mode.
        deleteBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the repeat label as "every", an optional count, a unit and details. The count is left
     * out when the interval is 1. For example type 3 with interval 2 and day 15 gives every, 2,
     * month, 15, day. The month is stored zero-based as in Calendar.MONTH, hence the +1 for yearly
     * repeats. Unknown types give an empty string.
     */
    private String getRepeatStr() {
        int recurrenceInterval = recurrence.getRecurrenceInterval();
        int type = recurrence.getType();

        switch (type) {
            case 1:
                String day = "";
                if (recurrenceInterval == 1) {
                    day = getString(R.string.every) + getString(R.string.day_tian);
                } else {
                    day = getString(R.string.every) + recurrence.getRecurrenceInterval() + getString(R.string.day_tian);
                }
                return day;
            case 2:
                String week = "";
                if (recurrenceInterval == 1) {
                    week = getString(R.string.every) + getString(R.string.week_zhou)
                            + getRecuWeek(recurrence.getDaysOfWeek());
                } else {
                    week = getString(R.string.every) + recurrence.getRecurrenceInterval() + getString(R.string.week_zhou)
                            + getRecuWeek(recurrence.getDaysOfWeek());
                }
                return week;
            case 3:
                String month = "";
                if (recurrenceInterval == 1) {
                    month = getString(R.string.every) + getString(R.string.month_nian) + recurrence.getDayOfMonth() + getString(R.string.day_nian);
                } else {
                    month = getString(R.string.every) + recurrence.getRecurrenceInterval() + getString(R.string.month_nian) + recurrence.getDayOfMonth() + getString(R.string.day_nian);
                }
                return month;
            case 4:
                String year = "";
                if (recurrenceInterval == 1) {
                    year = getString(R.string.every) + getString(R.string.year_nian) + (recurrence.getMonth() + 1) + getString(R.string.month_nian) +
                            recurrence.getDayOfMonth() + getString(R.string.day_nian);
                } else {
                    year = getString(R.string.every) + recurrence.getRecurrenceInterval() + getString(R.string.year_nian) + (recurrence.getMonth() + 1) + getString(R.string.month_nian) +
                            recurrence.getDayOfMonth() + getString(R.string.day_nian);
                }
                return year;
            case 0:
                return getString(R.string.task_repeat_never);
        }
        return "";
    }

    /**
     * Maps each number 1 to 7 to a Sunday-to-Saturday label and puts a comma after each, so the
     * result ends in a comma. For example "2,4" gives Monday, Wednesday and a trailing comma.
     * Other tokens are skipped, and an input without valid days gives "".
     */
    private String getRecuWeek(String daysOfWeek) {
        StringBuilder sb = new StringBuilder();
        String[] args = daysOfWeek.split(",");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("1")) {
                sb.append(getString(R.string.meeting_cycle_sun) + ",");
            } else if (args[i].equals("2")) {
                sb.append(getString(R.string.meeting_cycle_mon) + ",");
            } else if (args[i].equals("3")) {
                sb.append(getString(R.string.meeting_cycle_tue) + ",");
            } else if (args[i].equals("4")) {
                sb.append(getString(R.string.meeting_cycle_wed) + ",");
            } else if (args[i].equals("5")) {
                sb.append(getString(R.string.meeting_cycle_thu) + ",");
            } else if (args[i].equals("6")) {
                sb.append(getString(R.string.meeting_cycle_fri) + ",");
            } else if (args[i].equals("7")) {
                sb.append(getString(R.string.meeting_cycle_sat) + ",");
            }
        }

        return sb.toString();
    }

    /**
     * Joins one label per alert, each followed by a comma, then drops the last character. The only
     * caller here passes a non-empty list, so that last character is a comma.
     */
    public String addAlertStr(List<Alert> alerts) {
        StringBuilder sb = new StringBuilder();
        for (Alert alert : alerts) {
            String before = "";
            // typeOfBeforeTime picks the unit: 0 none, 1 minutes, 2 hours, 3 days, 4 weeks, 5
            // months, 6 years. For days, a beforeTime of 0 means the same day.
            switch (alert.getTypeOfBeforeTime()) {
                case 0:
                    before = getString(R.string.no);

                    break;
                case 1:
                    before = alert.getBeforeTime() + getString(R.string.minute_zhong)
                            + getString(R.string.time_before);

                    break;
                case 2:
                    before = alert.getBeforeTime() + getString(R.string.hour_shi) + getString(R.string.time_before);
                    break;
                case 3:
                    if (alert.getBeforeTime() == 0) {
                        before = getString(R.string.cur_day);
                    } else {
                        before = alert.getBeforeTime() + getString(R.string.day_tian)
                                + getString(R.string.time_before);
                    }
                    break;
                case 4:
                    before = alert.getBeforeTime() + getString(R.string.week_zhou) + getString(R.string.time_before);
                    break;
                case 5:
                    before = alert.getBeforeTime() + getString(R.string.month_nian) + getString(R.string.time_before);
                    break;
                case 6:
                    before = alert.getBeforeTime() + getString(R.string.year_nian) + getString(R.string.time_before);
                    break;
                default:
                    break;
            }

            // All-day events add a clock time in 24-hour hour:minute form, read from the alertTime
            // of this alert.
            if (calInfo.getIsAllDay() == 1) {
                // For example an alertTime at 09:05 local time appends "(9:05)": the hour is not
                // padded, but the minute is.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(alert.getAlertTime());
                before += "(" + c.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", c.get(Calendar.MINUTE)) + ")";
            }

            sb.append(before + ",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Removes nulls, the current user and contacts already in shareList from the given list
     * itself, and adds the others to shareList as Share objects. It then refreshes the count label
     * and the grid, which also happens when the list is null. For example with [A, current user,
     * B] and B already shared, only A is added and the list becomes [A].
     */
    private void updateReceivers(List<ContactsUser> sel) {
        if (sel != null) {
            Iterator<ContactsUser> iter = sel.iterator();
            while (iter.hasNext()) {
                ContactsUser next = iter.next();
                if (next == null) {
                    iter.remove();
                    continue;
                }
                if (PrefName.getCurrUserId().equals(next.getUserId()) || isHadSelect(next)) {
                    iter.remove();
                } else {
                    shareList.add(createShare(next));
                }
            }
        }
        tv_share_size.setText(shareList.size() + getString(R.string.person));
        shareUserAdapter.setContactses(shareList);
        shareUserAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the id, avatar and name of a picked contact into a new Share.
     */
    private Share createShare(ContactsUser next) {
        Share share = new Share();
        share.setUserId(next.getUserId());
        share.setAvatar(next.getAvatar());
        share.setUserName(next.getUserName());
        return share;
    }

    /**
     * Compares by userId, with a null contact id turned into a blank string, so the same user is
     * never added twice.
     */
    private boolean isHadSelect(@NonNull ContactsUser next) {
        for (Share share : shareList) {
            if (StringUtil.null2blank(next.getUserId()).equals(share.getUserId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped entirely, and super is not called for them either.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_RECEVER:
                contactses = BaseContactsActivity.Selected.loadSelected(data);
                updateReceivers(contactses);
                break;
            case REQUEST_CODE_SELECT_REPEAT:
                repeatType = data.getIntExtra("repeatMode", -1);
                if (repeatType != 0) {
                    repeat_overtime_ly.setVisibility(View.VISIBLE);
                } else {
                    repeat_overtime_ly.setVisibility(View.GONE);
                }
                // The weekday numbers and their display text come from the repeat screen; a
                // non-blank text is shown as is.
                daysOfWeek = data.getStringExtra("weekRepeatDays");
                daysOfWeekStr = data.getStringExtra("weekRepeatDaysStr");
                // cal moves to the start time only in the else branch. When the repeat screen
                // sends weekday text, the month and day of month written below come from the
                // current date.
                Calendar cal = Calendar.getInstance();
                if (StringUtil.isNotBlank(daysOfWeekStr)) {
                    repeattv.setText(daysOfWeekStr);
                } else {
                    cal.setTimeInMillis((Long) startTimetv.getTag());
                    // The label is the repeat type's name plus a detail from the start date:
                    // weekday for weekly, day of month for monthly, full date for yearly.
                    StringBuilder textStringBuilder = new StringBuilder(repeatTypes[repeatType]);
                    switch (repeatType) {
                        case 1:
                            break;
                        case 2:
                            textStringBuilder.append(TimeUtil.getCurWeek((Long) startTimetv.getTag()));
                            break;
                        case 3:
                            textStringBuilder.append((cal.get(Calendar.DAY_OF_MONTH) + getString(R.string.day)));
                            break;
                        case 4:
                            textStringBuilder.append(TimeUtil.getSimpleFullDateStrSign((Long) startTimetv.getTag()));
                            break;
                    }
                    repeattv.setText(textStringBuilder);
                }
                recurrenceInterval = data.getIntExtra("recurrenceInterval", 1);
                // The recurrence is created or updated only for repeating types. Choosing 0 leaves
                // it as it was, but save then sends no recurrence anyway.
                if (repeatType != 0) {
                    if (recurrence == null) {
                        recurrence = new Recurrence();
                    }
                    recurrence.setType(repeatType);
                    recurrence.setMonth(cal.get(Calendar.MONTH));
                    recurrence.setRecurrenceInterval(recurrenceInterval);
                    recurrence.setDayOfMonth(cal.get(Calendar.DAY_OF_MONTH));
                    recurrence.setDaysOfWeek(daysOfWeek);
                    recurrence.setStartDate((Long) startTimetv.getTag());
                }
                break;
            case REQUEST_CODE_ADD_ALERT:
                // A missing alert list becomes an empty one. Otherwise the label joins each
                // alert's own text with commas and drops the final comma.
                alerts = (List<Alert>) data.getExtras().getSerializable("ext.alert.info");
                if (alerts == null) {
                    alerts = new ArrayList<Alert>();
                }
                // 設置提醒
                if (alerts == null || alerts.isEmpty()) {
                    remindCurTime.setText(R.string.no);
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (Alert alert : alerts) {
                        sb.append(alert.getAlertStr() + ",");
                    }

                    remindCurTime.setText(sb.substring(0, sb.length() - 1));
                }
                break;
            case REQUEST_CODE_ADD_END_OF_REPEAT:
                // A returned time of 0 means the repetition never ends.
                overTime = data.getExtras().getLong("time");
                if (overTime == 0) {
                    tv_overtime.setText(R.string.task_repeat_never);
                } else {
                    tv_overtime.setText(TimeUtil.getDateData(overTime));
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Attaches the shared click listener and the all-day switch handler.
     */
    private void setListener() {
        startTimetv.setOnClickListener(listener);
        endTimetv.setOnClickListener(listener);
        addImage.setOnClickListener(listener);
        deleteBtn.setOnClickListener(listener);
        datetv.setOnClickListener(listener);
        daySw.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {

            @Override
            public void onSwitchChanged(SlideSwitch ss, boolean status) {
                // Either way, both time labels are re-rendered from their unchanged tags, in full
                // form when off and date-only when on. Alerts are cleared, because addAlertStr
                // formats them differently for all-day schedules.
                if (!status) {
                    startTimetv.setText(TimeUtil.getDateWeekTime((Long) (startTimetv).getTag()));
                    endTimetv.setText(TimeUtil.getDateWeekTime((Long) (endTimetv).getTag()));
                    alerts.clear();
                    remindCurTime.setText(R.string.no);
                } else if (status) {

                    startTimetv.setText(TimeUtil.getDateData((Long) startTimetv.getTag()));
                    endTimetv.setText(TimeUtil.getDateData((Long) endTimetv.getTag()));

                    alerts.clear();
                    remindCurTime.setText(R.string.no);
                }
            }
        });
    }

    /**
     * One listener for all tappable rows, dispatched by view id; the Intent is used only for the
     * repeat row.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent it = new Intent();
            switch (v.getId()) {
                case R.id.add_sharer_iv:
                    addShare();
                    break;
                case R.id.schedule_new_end_time_value:
                    // With all-day on, only a date is picked; otherwise date and time.
                    if (daySw.getStatus()) {
                        setDate(endTimetv);
                    } else {
                        setTime(endTimetv);
                    }
                    break;
                case R.id.schedule_new_start_time_value:
                    if (daySw.getStatus()) {
                        setDate(startTimetv);
                    } else {
                        setTime(startTimetv);
                    }
                    break;
                case R.id.schedule_new_time_value:
                    setDate(datetv);
                    break;
                case R.id.schedule_new_cancel_button:
                    // 首先获取当前的schedule
                    if (calInfo.getScheduleRecurrence() != null
                            && calInfo.getScheduleRecurrence().getType() != 0) {
                        popupNew();
                    } else {
                        cancelCal(true);
                    }
                    break;
                case R.id.repet_ly:
                    it.setClass(NewScheduleActivity.this, TaskRepeatActivity_.class);
                    // The repeat screen gets the current recurrence and the start time in
                    // milliseconds under "monthRepeatDays".
                    it.putExtra("scheduleRecurrence", recurrence);
                    it.putExtra("monthRepeatDays", ((Long) startTimetv.getTag()).longValue());
                    startActivityForResult(it, REQUEST_CODE_SELECT_REPEAT);
                    break;
                case R.id.schedule_new_remind_curtime_ly:
                    Bundle b = new Bundle();
                    // The alert screen gets the all-day flag as 1 or 0 and the start time in
                    // milliseconds.
                    b.putInt("isAllDay", daySw.getStatus() ? 1 : 0);
                    b.putLong("time", (Long) startTimetv.getTag());
                    JumpToActivityforResult(AlertTimeActivity_.class, b, REQUEST_CODE_ADD_ALERT);
                    break;
            }
        }
    };

    /**
     * Choice 0 deletes this day and later occurrences (delType 3); choice 1 deletes all of them
     * (delType 2).
     */
    private void popupNew() {
        // 选择删除当天及以后的日程，或删除全部日程
        String[] item = new String[]{getString(R.string.remove_and_later_today), getString(R.string.remove_all)};
        new VSelectDialog.Builder(NewScheduleActivity.this).
                setItems(item, null, new VSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                cancelCal(false);
                                break;
                            case 1:
                                cancelCal(true);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Opens the contact picker; the result arrives under REQUEST_CODE_ADD_RECEVER and is merged by
     * updateReceivers.
     */
    private void addShare() {
        Intent intent = new Intent(this, SelectContactsActivity_.class);
        intent.setAction("action_select_no_local");
        startActivityForResult(intent, REQUEST_CODE_ADD_RECEVER);
    }

    /**
     * Opens a date-and-time picker seeded from the view's tag, and writes the new text and tag
     * back. Changing the start clears the alerts; changing the end does not.
     */
    private void setTime(final TextView v) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((Long) v.getTag());
        DateTimePickerDialog d = new DateTimePickerDialog(this, calendar,
                new DateTimePickerDialog.ValueSetCallback() {

                    @Override
                    public void setValue(Calendar value) {
                        v.setText(TimeUtil.getDateWeekTime(value.getTimeInMillis()));
                        v.setTag(value.getTimeInMillis());
                        if (v == startTimetv) {
                            alerts.clear();
                            remindCurTime.setText(R.string.no);
                        }
                    }
                });
        d.show();
    }

    /**
     * Same as setTime but uses the picker variant called with true and shows the result date-only.
     * It is used for the date row and for start and end while all-day is on.
     */
    private void setDate(final TextView tv) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((Long) tv.getTag());
        DateTimePickerDialog d = new DateTimePickerDialog(this, calendar, true,
                new DateTimePickerDialog.ValueSetCallback() {

                    @Override
                    public void setValue(Calendar value) {
                        tv.setText(TimeUtil.getDateData(value.getTimeInMillis()));
                        tv.setTag(value.getTimeInMillis());
                        if (tv == startTimetv) {
                            alerts.clear();
                            remindCurTime.setText(R.string.no);
                        }
                    }
                });
        d.show();
    }

    /**
     * Checks that the name is not blank and that the start is not after the end; an equal start
     * and end are allowed. It then writes the form into calInfo and sends it.
     */
    private void atempSaveCalendar() {
        String name = nameEditText.getText().toString();
        if (StringUtil.isBlank(name)) {
            ToastUtils.sendWarningVToast(R.string.new_calendar_alert_name);
            return;
        }
        calInfo.setSubject(name);
        calInfo.setIsAllDay(daySw.getStatus() ? 1 : 0);
        long startTime = (Long) startTimetv.getTag();
        long endTime = (Long) endTimetv.getTag();
        if (startTime > endTime) {
            ToastUtils.sendWarningVToast(R.string.end_time_can_not_before_start_time);
            return;
        }
        calInfo.setStartTime(startTime);
        calInfo.setEndTime(endTime);
        calInfo.setAlert(alerts);
        calInfo.setShare(shareList);

        // A fresh Recurrence is built on every save, so only repeatType, recurrenceInterval,
        // daysOfWeek, daysOfWeekStr and overTime carry over from the repeat screens.
        Recurrence recurrence = new Recurrence();
        recurrence.setType(repeatType);

        if (repeatType == 0) {
            calInfo.setRecurrence(null);
        } else {
            calInfo.setRecurrence(calInfo.getScheduleRecurrence());
            recurrence.setRecurrenceInterval(recurrenceInterval);
            recurrence.setStartDate(startTime);
            // With an end date, range type 2 is sent with that date; otherwise range type 1, with
            // the end date set to the start.
            if (overTime != 0) {
                recurrence.setEndDate(overTime);
                recurrence.setRangeType(2);
            } else {
                recurrence.setRangeType(1);
                recurrence.setEndDate(startTime);
            }

            Calendar cal = Calendar.getInstance();
            switch (repeatType) {
                case 1:
                    break;
                // Weekly uses the picked days when the repeat screen gave text. Otherwise it uses
                // the start's Calendar.DAY_OF_WEEK, which numbers Sunday 1 to Saturday 7 like
                // getRecuWeek; a Wednesday start gives "4".
                case 2:
                    if (StringUtil.isNotBlank(daysOfWeekStr)) {
                        recurrence.setDaysOfWeek(daysOfWeek);
                    } else {
                        cal.setTimeInMillis(startTime);
                        recurrence.setDaysOfWeek(cal.get(Calendar.DAY_OF_WEEK) + "");
                    }
                    break;
                case 3:
                    cal.setTimeInMillis(startTime);
                    recurrence.setDayOfMonth(cal.get(Calendar.DAY_OF_MONTH));
                    break;
                // Yearly stores the zero-based month and the day of month of the start, so a start
                // on 15 March gives month 2 and day 15.
                case 4:
                    cal.setTimeInMillis(startTime);
                    recurrence.setMonth(cal.get(Calendar.MONTH));
                    recurrence.setDayOfMonth(cal.get(Calendar.DAY_OF_MONTH));
                    break;
            }
            calInfo.setRecurrence(recurrence);
        }

        // On success, returns the schedule sent back by the server and the repeat type, then
        // closes. On error it shows the message and keeps the form open for another try.
        RequestListener callback = new RequestListener<CalenderDetailResult>() {

            @Override
            public void success(CalenderDetailResult t) {
                hideProgBar();
                Intent intent = new Intent();
                intent.putExtra(EXT_CALENDAR_INFO, t.getResObj());
                intent.putExtra("repeatType", repeatType);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtils.sendErrorVToast(errorMsg);
                hideProgBar();
            }
        };

        Map<String, String> paramsMap = new HashMap<String, String>();

        showProgBar(R.string.save_progress);
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(callback);
        String url;
        // A scheduleId of 0 means the schedule has never been saved, so it is posted to the add
        // endpoint under "scheduleInfo"; otherwise to update under "updateInfo".
        if (calInfo.getScheduleId() != 0) {
            // 更新calendar
            paramsMap.put("updateInfo", JSONUtils.toJsonString(calInfo));
            url = ServerUrlType.PUBLIC.getUrl() + "/helper/schedule/update";
        } else {
            // 新建calendar
            paramsMap.put("scheduleInfo", JSONUtils.toJsonString(calInfo));
            url = ServerUrlType.PUBLIC.getUrl() + "/helper/schedule/add";
        }
        networkHelper.sendPostRequest(url, paramsMap, this);

    }

    /**
     * Posts a delete for calInfo's scheduleId. isAll sends delType 2; otherwise delType 3 with
     * delTime set to chooseday, so occurrences from that day on are removed.
     */
    private void cancelCal(boolean isAll) {
        showProgBar(R.string.deleting);
        Map<String, String> paramsMap = new HashMap<String, String>();
        if (isAll) {
            paramsMap.put("delType", "2");
        } else {
            paramsMap.put("delType", "3");// 需要知道当前要删除的时间
            paramsMap.put("delTime", String.valueOf(chooseday));
        }
        paramsMap.put("scheduleId", calInfo.getScheduleId() + "");
        new ObjectNetworkHelper(cancelResult).sendPostRequest(ServerUrlType.PUBLIC.getUrl()
                + "/helper/schedule/delete", paramsMap, this);
    }

    /**
     * On success, returns calInfo and the repeat type with the Intent type set to
     * SCHEDULE_HAS_DELETE and closes. On error it only hides the progress bar and shows the
     * message.
     */
    RequestListener cancelResult = new RequestListener<BaseResult>() {
        @Override
        public void success(BaseResult t) {
            ToastUtils.sendSuccessVToast(R.string.delete_cal_success);
            NewScheduleActivity.this.hideProgBar();

            Intent it = new Intent();
            it.setType(SCHEDULE_HAS_DELETE);
            it.putExtra("repeatType", repeatType);
            it.putExtra(EXT_CALENDAR_INFO, calInfo);
            NewScheduleActivity.this.setResult(RESULT_OK, it);
            NewScheduleActivity.this.finish();
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            NewScheduleActivity.this.hideProgBar();
            ToastUtils.sendErrorVToast(errorMsg);
        }
    };

}
