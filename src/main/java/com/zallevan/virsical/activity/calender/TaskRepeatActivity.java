/*
 * Lets the user choose how a calendar task repeats and returns that choice to the caller. After
 * view binding, initToolBar reads the event time and any existing Recurrence from the intent,
 * labels the preset checkboxes with dates taken from that time, and checks the box or fills the
 * custom text that matches the Recurrence. The five checkboxes act as one exclusive choice through
 * their click listeners, while a custom rule comes back from UserDefineActivity_ through
 * onActivityResult. Leaving by the back key or the toolbar return calls selectFinish, which ends
 * with RESULT_OK and the chosen mode.
 */
package com.zallevan.virsical.activity.calender;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.model.send.Recurrence;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_task_repeat)
public class TaskRepeatActivity extends BaseActivityWithPattern {
    public static final String EXT_REPEAT_MODE = "repeatMode";
    // 临时变量，每周重复需要日期
    public static final String EXT_MONTH_REPEAT_DAYS = "monthRepeatDays";
    public static final String EXT_WEEK_REPEAT_DAYS = "weekRepeatDays";
    public static final String Recurrence_Interval = "recurrenceInterval";
    public static final String EXT_WEEK_REPEAT_DAYS_STR = "weekRepeatDaysStr";

    /**
     * Repeat modes, matched against Recurrence.getType in setType and returned under
     * EXT_REPEAT_MODE.
     */
    public static final int NO_REPEAT = 0;
    public static final int DAY_REPEAT = 1;
    public static final int WEEK_REPEAT = 2;
    public static final int MOUNTH_REPEAT = 3;
    public static final int YEAR_REPEAT = 4;
    /**
     * This is the request code for UserDefineActivity_, not a repeat mode; onActivityResult
     * matches on it.
     */
    public static final int USER_DEFINE_TIME = 10;
    @ViewById(R.id.week_repeat_tv)
    CheckBox weekRepeat;
    @ViewById(R.id.no_repeat_tv)
    CheckBox noRepeat;
    @ViewById(R.id.mounth_repeat_tv)
    CheckBox monthRepeat;
    @ViewById(R.id.day_repeat_tv)
    CheckBox dayRepeat;
    @ViewById(R.id.year_repeat_tv)
    CheckBox yearRepeat;
    @ViewById
    TextView tv_define_time;

    // 重复类型
    private int repeatType;
    /**
     * Holds comma-separated Calendar.DAY_OF_WEEK numbers (Sunday 1 to Saturday 7), taken from the
     * existing Recurrence or the custom screen; it is returned only on the custom path.
     */
    private String daysOfWeek;

    /**
     * Repeat every N units. A value of 1 lets setType pick the daily or weekly preset, while other
     * values show custom text instead.
     */
    private int recurrenceInterval = 1;

    private Recurrence recurrence;

    private long time;

    /**
     * Display text for a custom rule, built in setType or taken from the custom screen, and
     * returned under EXT_WEEK_REPEAT_DAYS_STR.
     */
    private String daysOfWeekStr;

    @AfterViews
    void initToolBar() {
        setToolbarTitle(getString(R.string.task_repeat));
        recurrence = (Recurrence) getIntent().getSerializableExtra("scheduleRecurrence");
        // initViews must run before setType: it sets time, which the weekly case compares against,
        // and it unchecks noRepeat before setType checks the matching box.
        initViews();
        setType();
    }

    /**
     * 设置勾选类型.
     *
     */
    private void setType() {
        // With no existing rule the task starts as not repeating.
        if (recurrence == null) {
            noRepeat.setChecked(true);
            return;
        }
        repeatType = recurrence.getType();
        recurrenceInterval = recurrence.getRecurrenceInterval();
        switch (recurrence.getType()) {
            case NO_REPEAT:
                noRepeat.setChecked(true);
                break;
            case DAY_REPEAT:
                // Only interval 1 maps to the daily preset; for example, interval 3 leaves every
                // box unchecked and shows the every-3-day text, so selectFinish later takes the
                // custom branch.
                if (recurrenceInterval == 1) {
                    dayRepeat.setChecked(true);
                } else {
                    tv_define_time.setText(getString(R.string.every) + recurrenceInterval + getString(R.string.day_tian));
                }
                break;
            case WEEK_REPEAT:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                daysOfWeek = recurrence.getDaysOfWeek();
                String[] currWeek = daysOfWeek.split(",");
                // The weekly preset matches only a single weekday equal to the event's weekday at
                // interval 1. For an event on a Wednesday (DAY_OF_WEEK 4), "4" checks weekRepeat,
                // while "2,4" or interval 2 shows custom text.
                if (currWeek.length == 1 && recurrenceInterval == 1 && currWeek[0].equals(calendar.get(Calendar.DAY_OF_WEEK) + "")) {
                    weekRepeat.setChecked(true);
                } else {
                    String dayOfWeekStr = TimeUtil.getDayOfWeekStr(daysOfWeek);
                    if (recurrenceInterval == 1) {
                        daysOfWeekStr = getString(R.string.every) + getString(R.string.week_zhou) + dayOfWeekStr;
                    } else {
                        daysOfWeekStr = getString(R.string.every) + recurrenceInterval +  getString(R.string.week_zhou) + dayOfWeekStr;
                    }
                    tv_define_time.setText(daysOfWeekStr);
                }
                break;
            // Monthly and yearly rules map to their presets whatever recurrenceInterval holds.
            case MOUNTH_REPEAT:
                monthRepeat.setChecked(true);
                break;
            case YEAR_REPEAT:
                yearRepeat.setChecked(true);
                break;
        }
    }

    @Override
    protected void onToolbarReturnClick() {
        // The result is set before the base return handler runs.
        selectFinish();
        super.onToolbarReturnClick();
    }

    @Click(R.id.layout_user_define)
    void userDefineClick() {
        Bundle bundle = new Bundle();
        bundle.putLong("time", time);
        bundle.putSerializable("scheduleRecurrence", recurrence);
        // The custom screen gets the event time and the current rule; its answer arrives in
        // onActivityResult under USER_DEFINE_TIME.
        JumpToActivityforResult(UserDefineActivity_.class, bundle, USER_DEFINE_TIME);
    }

    /**
     * Shared by all five checkboxes: a checked box shows the check icon on its right, and an
     * unchecked one loses all compound drawables.
     */
    private CompoundButton.OnCheckedChangeListener checkChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ico_check), null);
            } else {
                buttonView.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    private void initViews() {
        noRepeat.setOnClickListener(onNoRepeatClick);
        noRepeat.setChecked(false);
        dayRepeat.setOnClickListener(onDayClick);
        weekRepeat.setOnClickListener(onWeekClick);
        monthRepeat.setOnClickListener(onMonthClick);
        yearRepeat.setOnClickListener(onYearClick);
        noRepeat.setOnCheckedChangeListener(checkChange);
        dayRepeat.setOnCheckedChangeListener(checkChange);
        weekRepeat.setOnCheckedChangeListener(checkChange);
        monthRepeat.setOnCheckedChangeListener(checkChange);
        yearRepeat.setOnCheckedChangeListener(checkChange);
        time = getIntent().getLongExtra(EXT_MONTH_REPEAT_DAYS, 1);
        Calendar curCa = Calendar.getInstance();
        curCa.setTimeInMillis(time);
        // Each preset label gets its date in parentheses, for example the day of month 15 for an
        // event on the 15th.
        monthRepeat.setText(monthRepeat.getText() + " (" + curCa.get(Calendar.DAY_OF_MONTH) + getString(R.string.day) + ") ");
        yearRepeat.setText(yearRepeat.getText() + " (" + TimeUtil.getSimpleFullDateStrSign(time) + ")");
        weekRepeat.setText(weekRepeat.getText() + " (" + TimeUtil.getCurWeek(time) + ")");
    }

    /**
     * Each click listener checks its own box and unchecks the other four, so at most one preset is
     * checked. Clicking an already checked box leaves it checked, because the listener sets it
     * true after the click has toggled it.
     */
    private View.OnClickListener onNoRepeatClick = new View.OnClickListener() {
        public void onClick(View v) {
            noRepeat.setChecked(true);
            dayRepeat.setChecked(false);
            weekRepeat.setChecked(false);
            monthRepeat.setChecked(false);
            yearRepeat.setChecked(false);
        }
    };

    private View.OnClickListener onDayClick = new View.OnClickListener() {
        public void onClick(View v) {
            noRepeat.setChecked(false);
            dayRepeat.setChecked(true);
            weekRepeat.setChecked(false);
            monthRepeat.setChecked(false);
            yearRepeat.setChecked(false);
        }
    };

    private View.OnClickListener onWeekClick = new View.OnClickListener() {
        public void onClick(View v) {
            noRepeat.setChecked(false);
            dayRepeat.setChecked(false);
            weekRepeat.setChecked(true);
            monthRepeat.setChecked(false);
            yearRepeat.setChecked(false);
        }
    };

    private View.OnClickListener onMonthClick = new View.OnClickListener() {
        public void onClick(View v) {
            noRepeat.setChecked(false);
            dayRepeat.setChecked(false);
            weekRepeat.setChecked(false);
            monthRepeat.setChecked(true);
            yearRepeat.setChecked(false);
        }
    };

    private View.OnClickListener onYearClick = new View.OnClickListener() {
        public void onClick(View v) {
            noRepeat.setChecked(false);
            dayRepeat.setChecked(false);
            weekRepeat.setChecked(false);
            monthRepeat.setChecked(false);
            yearRepeat.setChecked(true);
        }
    };

    /**
     * Reads the boxes in a fixed priority (none, month, week, day, year) and turns the first
     * checked one into repeatType. When no box is checked, the rule is custom, and the held
     * interval, days and text are returned. The result is always RESULT_OK, followed by finish.
     */
    private void selectFinish() {
        Intent data = new Intent();
        if (noRepeat.isChecked()) {
            repeatType = NO_REPEAT;
        } else if (monthRepeat.isChecked()) {
            repeatType = MOUNTH_REPEAT;
        } else if (weekRepeat.isChecked()) {
            repeatType = WEEK_REPEAT;
            // The weekly preset repeats on the event's weekday, which setType reads back.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // The weekly preset sends the event's weekday as its only day, for example "4" for a
            // Wednesday.
            data.putExtra(EXT_WEEK_REPEAT_DAYS, calendar.get(Calendar.DAY_OF_WEEK) + "");
        } else if (dayRepeat.isChecked()) {
            repeatType = DAY_REPEAT;
        } else if (yearRepeat.isChecked()) {
            repeatType = YEAR_REPEAT;
        } else {
            // This branch is reached when no box is checked, that is after a custom result or when
            // setType showed custom text; repeatType keeps the value set there.
            data.putExtra(Recurrence_Interval, recurrenceInterval);
            if (StringUtil.isNotBlank(daysOfWeek)) {
                data.putExtra(EXT_WEEK_REPEAT_DAYS, daysOfWeek);
            }
            data.putExtra(EXT_WEEK_REPEAT_DAYS_STR, daysOfWeekStr);
        }
        data.putExtra(EXT_REPEAT_MODE, repeatType);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that selectFinish sets the result and finishes, instead of the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            selectFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled custom screen leaves the current selection as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case USER_DEFINE_TIME:
                // All presets are cleared so selectFinish falls through to the custom branch and
                // returns these values.
                noRepeat.setChecked(false);
                dayRepeat.setChecked(false);
                weekRepeat.setChecked(false);
                monthRepeat.setChecked(false);
                yearRepeat.setChecked(false);
                if (recurrence == null) {
                    // Created on the first custom pick so that a later userDefineClick passes this
                    // rule back to the custom screen.
                    recurrence = new Recurrence();
                }
                Bundle bundle = data.getExtras();
                repeatType = bundle.getInt("repeatType");
                daysOfWeek = bundle.getString("daysOfWeek");
                recurrenceInterval = bundle.getInt("recurrenceInterval");
                daysOfWeekStr = bundle.getString("daysOfWeekStr");
                recurrence.setType(repeatType);
                recurrence.setDaysOfWeek(daysOfWeek);
                recurrence.setRecurrenceInterval(recurrenceInterval);
                tv_define_time.setText(daysOfWeekStr);

                break;
            default:
                break;
        }
    }
}
