/*
 * Lets the user pick how an item repeats (not at all, monthly, or on chosen weekdays) and returns
 * the choice to the caller. The mode and weekday list arrive as intent extras and set the initial
 * checkbox states in initViews. The click listeners keep the three mode boxes and the seven
 * weekday boxes consistent with one another. The shared checkChange listener draws a check icon on
 * whichever boxes are checked. Pressing back or the toolbar's left button runs selectFinish, which
 * reads the boxes back into a mode and a comma-separated day list.
 */
package com.zallevan.virsical.activity.meeting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 重复模式
 *
 */
@EActivity(R.layout.activity_task_repeat)
public class MeetingRepeatActivity extends BaseActivity {

    /**
     * 月重复天数
     */
    public static final String EXT_MONTH_REPEAT_DAYS = "monthRepeatDays";

    /**
     * 周重复天数
     */
    public static final String EXT_WEEK_REPEAT_DAYS = "weekRepeatDays";

    /**
     * 重复模式
     */
    public static final String EXT_REPEAT_MODE = "repeatMode";

    /**
     * 重复模式 ,不重复为2；周重复为0；月重复为1
     */
    private int repeatMode;

    /**
     * 周重复时，记录哪一天，用逗号隔开
     */
    private String weekRepDays;

    /**
     * 不重复复选框
     */
    private CheckBox noRepeat;

    /**
     * 月重复
     */
    private CheckBox monthRepeat;

    /**
     * 周重复
     */
    private CheckBox weekRepeat;

    /**
     * check图标
     */
    private Drawable checkDrawable;

    /**
     * Shared by every checkbox here, so the icon always follows the checked state, including
     * changes made through setChecked.
     */
    private CompoundButton.OnCheckedChangeListener checkChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkDrawable, null);
            } else {
                buttonView.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    @AfterViews
    void onCreate() {
        // A missing mode extra falls back to 2, which means no repeat.
        repeatMode = getIntent().getIntExtra(EXT_REPEAT_MODE, 2);
        weekRepDays = getIntent().getStringExtra(EXT_WEEK_REPEAT_DAYS);
        // Loaded before initViews, because the setChecked calls there already fire checkChange and
        // need the drawable.
        checkDrawable = getResources().getDrawable(R.drawable.ico_check);
        initToolBar();
        initViews();
    }


    private void initToolBar() {
        toolbar_title_tv.setText(getString(R.string.task_repeat));
        // Leaving through the toolbar button goes through selectFinish, so the current selection
        // is still returned.
        toolbar_left_btn.setOnClickListener(onSelectFinish);
    }

    private void initViews() {

        noRepeat = (CheckBox) findViewById(R.id.no_repeat_tv);
        noRepeat.setOnClickListener(onNoRepeatClick);
        // The listener is attached before the initial setChecked, so a box that starts checked
        // also shows its icon.
        noRepeat.setOnCheckedChangeListener(checkChange);
        if (repeatMode == 2) {
            noRepeat.setChecked(true);
        }

        monthRepeat = (CheckBox) findViewById(R.id.mounth_repeat_tv);
        monthRepeat.setOnClickListener(onMonthClick);
        monthRepeat.setOnCheckedChangeListener(checkChange);
        String mounthRepDays = getIntent().getStringExtra(EXT_MONTH_REPEAT_DAYS);
        // The label takes the month-day count passed by the caller, for example "(15" followed by
        // the day string.
        monthRepeat.setText(monthRepeat.getText() + " (" +
                mounthRepDays + getString(R.string.day) + ") ");

        if (repeatMode == 1) {
            monthRepeat.setChecked(true);
        }

        weekRepeat = (CheckBox) findViewById(R.id.week_repeat_tv);
        weekRepeat.setOnClickListener(onWeekClick);
        weekRepeat.setOnCheckedChangeListener(checkChange);

        // The seven weekday boxes are looked up by the resource names week_day_0 to week_day_6,
        // and the loop index is also the day code stored in the list.
        for (int index = 0; index < 7; index++) {
            final CheckBox checkBox = (CheckBox) findViewById(getResources().getIdentifier(
                    "week_day_" + index, "id", getPackageName()));
            checkBox.setOnClickListener(onWeekDayClick);
            checkBox.setOnCheckedChangeListener(checkChange);
            if (repeatMode == 0 && weekRepDays != null) {
                // Matches the index against the comma list, so "1,3" checks boxes 1 and 3.
                if (weekRepDays.contains("" + index)) {
                    checkBox.setChecked(true);
                }
            }
        }
    }

    /**
     * 全部选中
     */
    protected void checkAllWeekDay() {
        for (int index = 0; index < 7; index++) {
            final CheckBox checkBox = (CheckBox) findViewById(getResources().getIdentifier(
                    "week_day_" + index, "id", getPackageName()));
            checkBox.setChecked(true);
        }
    }

    /**
     * 都不选中
     */
    protected void clearAllWeekDay() {
        for (int index = 0; index < 7; index++) {
            final CheckBox checkBox = (CheckBox) findViewById(getResources().getIdentifier(
                    "week_day_" + index, "id", getPackageName()));
            checkBox.setChecked(false);
        }
    }

    /**
     * 判断是否都选中
     *
     * @return
     */
    protected boolean isAllWeekDayCheck() {
        for (int index = 0; index < 7; index++) {
            final CheckBox checkBox = (CheckBox) findViewById(getResources().getIdentifier(
                    "week_day_" + index, "id", getPackageName()));
            if (!checkBox.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否都没选中
     *
     * @return
     */
    protected boolean isAllWeekDayNotCheck() {
        for (int index = 0; index < 7; index++) {
            final CheckBox checkBox = (CheckBox) findViewById(getResources().getIdentifier(
                    "week_day_" + index, "id", getPackageName()));
            if (checkBox.isChecked()) {
                return false;
            }
        }
        return true;
    }

    private View.OnClickListener onWeekClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A CheckBox toggles itself before onClick runs, so setting weekRepeat back to true
            // keeps it checked when it is tapped while already checked.
            checkAllWeekDay();
            weekRepeat.setChecked(true);
            noRepeat.setChecked(false);
            monthRepeat.setChecked(false);
        }
    };

    private View.OnClickListener onNoRepeatClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            clearAllWeekDay();
            noRepeat.setChecked(true);
            monthRepeat.setChecked(false);
            weekRepeat.setChecked(false);
            clearAllWeekDay();
        }
    };

    private View.OnClickListener onMonthClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            monthRepeat.setChecked(true);
            noRepeat.setChecked(false);
            weekRepeat.setChecked(false);
            clearAllWeekDay();
        }
    };

    private View.OnClickListener onWeekDayClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final CheckBox checkBox = (CheckBox) v;
            // The box has already toggled, so this branch runs when the user has just unchecked a
            // day.
            if (!checkBox.isChecked()) {
                weekRepeat.setChecked(false);
                // At least one weekday must stay selected: if this uncheck left none, the box is
                // checked again and a toast explains why.
                if (isAllWeekDayNotCheck()) {
                    checkBox.setChecked(true);
                    Util.sendToast(MeetingRepeatActivity.this, getString(R.string.task_at_last_one_day));
                }
            } else {
                noRepeat.setChecked(false);
                monthRepeat.setChecked(false);
                // The weekly box is checked again only once all seven days are selected.
                if (isAllWeekDayCheck()) {
                    weekRepeat.setChecked(true);
                }
            }
        }
    };
    /**
     * 获取重复的天数
     *
     * @return
     */
    private String getWeekRepDays() {
        StringBuffer s = new StringBuffer();
        for (int index = 0; index < 7; index++) {
            final CheckBox checkBox = (CheckBox) findViewById(getResources().getIdentifier(
                    "week_day_" + index, "id", getPackageName()));
            if (checkBox.isChecked()) {
                // Each checked index is followed by a comma; for example, days 1, 3 and 5 build
                // "1,3,5,".
                s.append(index).append(",");
            }
        }
        // No checked day leaves the buffer empty and returns "". Otherwise the trailing comma is
        // removed, so "0," becomes "0".
        if (s.length() < 2) {
            return "";
        } else {
            // 去掉后面的逗号
            return s.substring(0, s.length() - 1);
        }
    }

    private View.OnClickListener onSelectFinish = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selectFinish();
        }
    };

    /**
     * 点击完成按钮或者返回
     */
    private void selectFinish() {
        // No-repeat is checked first, then month; anything else counts as weekly and reads the
        // weekday boxes.
        if (noRepeat.isChecked()) {
            repeatMode = 2;
            weekRepDays = "";
        } else if (monthRepeat.isChecked()) {
            repeatMode = 1;
            weekRepDays = "";
        } else {
            repeatMode = 0;
            weekRepDays = getWeekRepDays();
        }
        final Intent intent = new Intent();
        intent.putExtra(EXT_REPEAT_MODE, repeatMode);
        intent.putExtra(EXT_WEEK_REPEAT_DAYS, weekRepDays);
        // The result is always RESULT_OK, whichever way the screen is left.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the selection is returned the same way as with the toolbar
        // button; other keys keep their default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            selectFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
