/*
 * Lets the user define a custom repeat rule: every N days, or every N weeks on chosen weekdays. It
 * starts from a Recurrence passed in the intent and from a start time whose weekday is the default
 * selection. initViews reads the Recurrence; init then fills the views, stores the interval as an
 * Integer tag on tv_repetition_frequency, checks the weekday boxes and builds the picker labels.
 * The type field, that tag and the seven boxes week_day_1 to week_day_7 are the shared state, and
 * the two picker callbacks and the check listener all rebuild the summary in tv_str from them.
 * setFinish packs that state into the result when the user leaves by the back key or the toolbar
 * return.
 */
package com.zallevan.virsical.activity.calender;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.model.send.Recurrence;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.NumberPickerDialog;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_define)
public class UserDefineActivity extends BaseActivityWithPattern {
    @ViewById
    LinearLayout lin_week;
    @ViewById
    TextView tv_repeat_type;
    @ViewById
    TextView tv_repetition_frequency;
    @ViewById
    TextView tv_str;
    /**
     * Picker labels, with index 0 for day and 1 for week. They are built at the end of init, so
     * the pickers must not open before init has run.
     */
    private String[] repeatTypes;
    private int type = 1;//1天-Day；2周-Week
    private String weekRepDays;//每周重复的星期，逗号分隔，取值1-7
    private Recurrence recurrence;
    /**
     * Start time in milliseconds from the "time" extra. Only its weekday is used, to preselect one
     * box when no weekdays are given.
     */
    private long time;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the default key handling, so it is already in place when the
        // activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onToolbarReturnClick() {
        setFinish();
        super.onToolbarReturnClick();
    }

    private void setFinish(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("repeatType", type);
        // The interval is read from the view's tag, not its text, because the text carries a unit
        // suffix. daysOfWeek is added only for weekly rules.
        bundle.putInt("recurrenceInterval", (Integer) tv_repetition_frequency.getTag());
        if (type == 2) {
            bundle.putString("daysOfWeek", getWeekRepDays());
        }
        // daysOfWeekStr is the tv_str summary with its first three and last two characters
        // removed.
        bundle.putString("daysOfWeekStr", tv_str.getText().toString().substring(3, tv_str.getText().length() - 2));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    @AfterViews
    void initViews() {
        setToolbarTitle(R.string.user_defined);
        // May be null, in which case init falls back to every 1 day.
        recurrence = (Recurrence) this.getIntent().getSerializableExtra("scheduleRecurrence");
        init();
    }

    @Click(R.id.layout_repeat_type)
    void repeatTypeClick() {
        // The picker opens at index type - 1, so the current unit is preselected.
        NumberPickerDialog dialog = new NumberPickerDialog(this, new NumberPickerDialog.ValueSetCallback() {
            @Override
            public void setValue(int num) {
                // Index 1 maps to weekly (type 2) and any other index to daily (type 1). The
                // interval in the tag is kept and only its unit changes, so a tag of 3 is shown as
                // 3 followed by the week unit.
                tv_repeat_type.setText(repeatTypes[num]);
                if (num == 1) {
                    type = 2;
                    lin_week.setVisibility(View.VISIBLE);
                    tv_repetition_frequency.setText(tv_repetition_frequency.getTag() + getString(R.string.week_zhou));
                } else {
                    lin_week.setVisibility(View.GONE);
                    tv_repetition_frequency.setText(tv_repetition_frequency.getTag() + getString(R.string.day_tian));
                    type = 1;
                }
                setTV_Str();
            }
        }, repeatTypes, type - 1);
        dialog.show();
    }

    @Click(R.id.layout_repetition_frequency)
    void repetitionFrequencyClick() {
        // Opens with the current interval from the tag as its starting value.
        NumberPickerDialog dialog = new NumberPickerDialog(this, new NumberPickerDialog.ValueSetCallback() {
            @Override
            public void setValue(int num) {
                // text stays empty if type is neither 1 nor 2. The tag is updated either way, and
                // it is the tag that drives later results.
                String text = "";
                switch (type) {
                    case 1:
                        //日
                        text = num + getString(R.string.day_tian);
                        break;
                    case 2:
                        //周
                        text = num + getString(R.string.week_zhou);
                        break;
                }
                tv_repetition_frequency.setText(text);
                tv_repetition_frequency.setTag(num);
                setTV_Str();
            }
        }, (Integer) tv_repetition_frequency.getTag());
        dialog.show();
    }

    /**
     * Fills the repetition_frequency format with the unit alone when the interval is 1, otherwise
     * with the interval followed by the unit. Weekly rules also append the labels of the checked
     * boxes: interval 2 with two boxes checked gives 2, the week unit, then both labels joined by
     * a comma. Any other type leaves tv_str empty.
     */
    private void setTV_Str(){
        String newStr = "";
        switch (type) {
            case 1:
                //日
                if (((Integer) tv_repetition_frequency.getTag()) == 1) {
                    newStr = String.format(getString(R.string.repetition_frequency), getString(R.string.day_tian));
                }else{
                    newStr = String.format(getString(R.string.repetition_frequency), tv_repetition_frequency.getTag() + getString(R.string.day_tian));
                }
                break;
            case 2:
                //周
                if (((Integer) tv_repetition_frequency.getTag()) == 1) {
                    newStr = String.format(getString(R.string.repetition_frequency), getString(R.string.week_zhou) + getWeekRepDaysStr());
                }else{
                    newStr = String.format(getString(R.string.repetition_frequency), tv_repetition_frequency.getTag() + getString(R.string.week_zhou) + getWeekRepDaysStr());
                }
                break;
        }
        tv_str.setText(newStr);
    }

    private void init() {
        // getExtras is read without a check, so callers must pass the "time" extra. DAY_OF_WEEK
        // gives a number from 1 to 7, and that number selects box week_day_n below when no
        // weekdays are stored.
        time = this.getIntent().getExtras().getLong("time");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (recurrence != null) {
            // The tag is set before the switch so that the displayed interval and setFinish use
            // the stored interval. An unknown type resets the rule to every 1 day.
            this.tv_repetition_frequency.setTag(recurrence.getRecurrenceInterval());
            type = recurrence.getType();
            switch (type) {
                case 1:
                    this.tv_repetition_frequency.setText(recurrence.getRecurrenceInterval() + getString(R.string.day_tian));
                    tv_repeat_type.setText(getString(R.string.repeat_every) + getString(R.string.day_tian));
                    lin_week.setVisibility(View.GONE);
                    break;
                case 2:
                    this.tv_repetition_frequency.setText(recurrence.getRecurrenceInterval() + getString(R.string.week_zhou));
                    tv_repeat_type.setText(getString(R.string.every) + getString(R.string.week_zhou));
                    // Only weekly rules carry stored weekdays. For daily rules weekRepDays stays
                    // unset and falls back to today's weekday, so switching to weekly later starts
                    // with that day checked.
                    weekRepDays = recurrence.getDaysOfWeek();
                    lin_week.setVisibility(View.VISIBLE);
                    break;
                default:
                    this.tv_repetition_frequency.setText(1 + getString(R.string.day_tian));
                    this.tv_repetition_frequency.setTag(1);
                    type = 1;
                    break;
            }
        } else {
            tv_repetition_frequency.setText(1 + getString(R.string.day_tian));
            this.tv_repetition_frequency.setTag(1);
        }
        // Runs before any box is checked, so the weekday labels are still missing here. Each
        // setChecked(true) below fires checkChange, which rebuilds the summary again.
        setTV_Str();
        if (StringUtil.isBlank(weekRepDays)) {
            weekRepDays = "" + dayOfWeek;
        }
        for (int i = 1; i <= 7; i++) {
            // Boxes are looked up by the resource names week_day_1 to week_day_7. Listeners are
            // attached before setChecked so that the check listener also sees the initial
            // selection.
            int resId = getResources().getIdentifier("week_day_" + i, "id", getPackageName());
            CheckBox cb = (CheckBox) findViewById(resId);
            cb.setOnClickListener(this.onWeekDayClick);
            cb.setOnCheckedChangeListener(checkChange);
            // contains works because every day number is a single digit, so "1,3,5" matches boxes
            // 1, 3 and 5.
            if (StringUtil.isNotBlank(weekRepDays) && weekRepDays.contains("" + i)) {
                cb.setChecked(true);
            }
        }
        repeatTypes = new String[]{
                this.getResources().getString(R.string.task_repeat_day),
                this.getResources().getString(R.string.task_repeat_week)
        };
    }

    /**
     * 判断是否全部天都没有选择
     *
     * @return boolean
     */
    protected boolean isAllWeekDayNotCheck() {
        // Returns true only if none of the seven boxes is checked; used to keep at least one day
        // selected.
        for (int i = 1; i <= 7; i++) {
            int resId = getResources().getIdentifier("week_day_" + i, "id", getPackageName());
            if (((CheckBox) findViewById(resId)).isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 得到选中的星期序号，逗号分隔
     *
     * @return String
     */
    private String getWeekRepDays() {
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i <= 7; i++) {
            int resId = getResources().getIdentifier("week_day_" + i, "id", getPackageName());
            if (((CheckBox) findViewById(resId)).isChecked()) {
                sb.append(i);
                sb.append(",");
            }
        }
        // Each appended entry adds at least two characters, so a length under 2 means nothing is
        // checked and gives an empty string. Otherwise the trailing comma is cut, so boxes 2 and 4
        // give "2,4".
        return sb.length() < 2 ? "" : sb.substring(0, sb.length() - 1);
    }

    private String getWeekRepDaysStr() {
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i <= 7; i++) {
            int resId = getResources().getIdentifier("week_day_" + i, "id", getPackageName());
            if (((CheckBox) findViewById(resId)).isChecked()) {
                sb.append(((CheckBox) findViewById(resId)).getText());
                sb.append(",");
            }
        }
        // Same trimming as getWeekRepDays, but using the boxes' visible labels instead of their
        // numbers.
        return sb.length() < 2 ? "" : sb.substring(0, sb.length() - 1);
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    /**
     * Marks a checked box with the ico_check drawable on its right and removes the drawables when
     * it is unchecked. It then refreshes the summary, so tv_str tracks every change, including
     * changes made from code.
     */
    private CompoundButton.OnCheckedChangeListener checkChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 动态加上确定单选按钮的位图常量
            if (isChecked) {
                buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ico_check), null);
            } else {
                buttonView.setCompoundDrawables(null, null, null, null);
            }
            setTV_Str();
        }
    };

    private View.OnClickListener onWeekDayClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            // The click listener runs after the box has already toggled. Unchecking the last
            // checked box is therefore undone here, and a toast explains that at least one day is
            // needed.
            if (!cb.isChecked() && isAllWeekDayNotCheck()) {
                cb.setChecked(true);
                Util.sendToast(UserDefineActivity.this, getString(R.string.task_at_last_one_day));
            }
        }
    };
}
