/*
 * Lets the user pick when a repeat ends: either no end, sent back as 0, or a date chosen in a
 * date-time dialog. The caller's "time" and "endDate" extras seed the state, and whichever box is
 * checked decides what setFinish returns as the "time" result, which is set whenever the toolbar
 * return or any key is pressed.
 */
package com.zallevan.virsical.activity.calender;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.view.DateTimePickerDialog;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_repeat_overtime)
public class RepeatOverTimeActivity extends BaseActivityWithPattern {
    @ViewById(R.id.no_repeat_tv)
    CheckBox no_repeat_tv;
    @ViewById(R.id.choose_time)
    CheckBox choose_time;
    /**
     * Millisecond value sent back as the result; 0 means the repeat has no end.
     */
    private long time;
    private long endDate;
    @Click(R.id.no_repeat_tv)
    void noRepeatClick() {
        time = 0;
        choose_time.setChecked(false);
        no_repeat_tv.setChecked(true);
    }
    @AfterViews
    void initViews() {
        setToolbarTitle(R.string.end_of_repeat);

        no_repeat_tv.setOnCheckedChangeListener(checkChange);
        choose_time.setOnCheckedChangeListener(checkChange);
        // getExtras() must not be null; Bundle.getLong gives 0 for a missing key, so an absent
        // endDate takes the else branch.
        time = getIntent().getExtras().getLong("time");
        endDate = getIntent().getExtras().getLong("endDate");
        // With a nonzero endDate the date box shows it, carries it as its tag and time adopts it;
        // with endDate 0 the tag gets the passed time so setDate can still read a Long from it.
        if (endDate != 0) {
            choose_time.setText(TimeUtil.getDateData(endDate));
            choose_time.setTag(endDate);
            choose_time.setChecked(true);
            time = endDate;
        } else {
            choose_time.setTag(time);
            no_repeat_tv.setChecked(true);
        }

    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    /**
     * Created with the instance, so it exists before initViews attaches it; a checked box shows
     * the check icon at its right end and an unchecked one has all its compound drawables removed.
     */
    private CompoundButton.OnCheckedChangeListener checkChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                        .getDrawable(R.drawable.ico_check), null);
            } else {
                buttonView.setCompoundDrawables(null, null, null, null);
            }

        }
    };
    @Click(R.id.choose_time)
    void chooseTimeClick() {
        // The box is checked at once, but time changes only when the dialog reports a value, so
        // until then it keeps its prior value.
        setDate(choose_time);
        choose_time.setChecked(true);
        no_repeat_tv.setChecked(false);
    }

    private void setDate(final CheckBox view) {
        Calendar mCalendar = Calendar.getInstance();
        // The tag must hold a Long, which initViews sets in both of its branches; the cast fails
        // otherwise.
        mCalendar.setTimeInMillis((Long) view.getTag());
        DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(
                this, mCalendar, true, new DateTimePickerDialog.ValueSetCallback() {
                    @Override
                    public void setValue(Calendar calendar) {
                        view.setText(TimeUtil.getDateData(calendar.getTimeInMillis()));
                        view.setTag(calendar.getTimeInMillis());
                        time = calendar.getTimeInMillis();
                    }
                });
        // 显示
        dateTimePicKDialog.show();

    }
    @Override
    protected void onToolbarReturnClick() {
        setFinish();
        super.onToolbarReturnClick();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        setFinish();
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Runs before the activity closes; the no-end box takes precedence over any date picked
     * earlier, so time becomes 0 whenever it is checked.
     */
    private void setFinish() {
        Intent intent = new Intent();
        if (no_repeat_tv.isChecked()) {
            time = 0;
        }
        intent.putExtra("time", time);
        setResult(RESULT_OK, intent);
    }
}
