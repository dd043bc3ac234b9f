/*
 * Shows an alert dialog holding a date picker, a 24-hour time picker or both, seeded from a given
 * Calendar, and passes the picked value to a ValueSetCallback when the button wired to this class
 * is pressed. The constructor used decides which pickers exist. The from and isTime fields it sets
 * steer getValue so that it reads only the pickers that were built. getValue starts from the
 * current moment, so any field it does not overwrite, such as seconds, keeps the value from the
 * instant of the click.
 */
package com.zallevan.virsical.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;

import java.util.Calendar;

public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * Receives the Calendar built by getValue; it is called only from onClick and only when a
     * callback was passed in.
     */
    public interface ValueSetCallback {
        void setValue(Calendar c);
    }

    /**
     * Null when the date-only boolean constructor is used; getValue checks for null before its
     * second read of hour and minute.
     */
    private TimePicker timePicker;
    /**
     * Null when the constructor taking an information string is used, because that constructor
     * adds only the time picker.
     */
    private DatePicker datePicker;

    private ValueSetCallback valueSetCallback;

    /**
     * Set only by the boolean constructor; when true, getValue skips copying hour and minute from
     * the time picker.
     */
    private boolean isTime = false;

    /**
     * A non-blank value makes getValue read hour and minute instead of the date picker; only the
     * information constructor sets it.
     */
    private String from;

    /**
     * Builds a bare dialog with no pickers, buttons or callback.
     */
    protected DateTimePickerDialog(Context context) {
        super(context);
    }

    protected DateTimePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    public DateTimePickerDialog(Context context, Calendar sourceValue, ValueSetCallback valueSetCallback) {
        super(context);
        // A null source leaves the dialog without a view, buttons or callback, so it shows empty
        // and onClick does nothing.
        if (sourceValue == null) {
            return;
        }
        this.valueSetCallback = valueSetCallback;

        // 外容器
        LinearLayout lly = new LinearLayout(context);
        lly.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lly.setOrientation(LinearLayout.VERTICAL);
        lly.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 时间选择器
        timePicker = (TimePicker) View.inflate(context, R.layout.timepicker_layout, null);
        timePicker.setIs24HourView(true);
        // HOUR_OF_DAY gives 0 to 23, which matches the 24-hour view set just above.
        timePicker.setCurrentHour(sourceValue.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(sourceValue.get(Calendar.MINUTE));
        timePicker.setLayoutParams(lp1);
        lly.addView(timePicker, 0);
        // 日期选择器
        datePicker = (DatePicker) View.inflate(context, R.layout.datepicker_layout, null);
        // Calendar.MONTH is zero-based, as DatePicker.init expects, so it passes through
        // unchanged; no change listener is attached.
        datePicker.init(sourceValue.get(Calendar.YEAR), sourceValue.get(Calendar.MONTH), sourceValue.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setLayoutParams(lp1);
        // setCalendarViewShown exists only from API level 11, so the call is guarded for older
        // systems.
        if (Build.VERSION.SDK_INT >= 11) {
            // 不显示日历视图
            datePicker.setCalendarViewShown(false);
        }
        // Each picker is inserted at index 0, so the date picker, added second, ends up above the
        // time picker.
        lly.addView(datePicker, 0);
        // 绑定到对话框
        setView(lly);
        // 设置按键
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        // Only this button is routed to onClick; the other has a null listener, so pressing it
        // closes the dialog without delivering a value.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.ok), this);
    }

    /**
     * Builds only the time picker and stores information in from; getValue reads the time picker
     * only when that string is non-blank.
     */
    public DateTimePickerDialog(Context context, Calendar sourceValue, String information, ValueSetCallback valueSetCallback) {
        super(context);
        if (sourceValue == null) {
            return;
        }
        this.from = information;
        this.valueSetCallback = valueSetCallback;

        // 外容器
        LinearLayout lly = new LinearLayout(context);
        lly.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lly.setOrientation(LinearLayout.VERTICAL);
        lly.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 时间选择器
        timePicker = (TimePicker) View.inflate(context, R.layout.timepicker_layout, null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(sourceValue.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(sourceValue.get(Calendar.MINUTE));
        timePicker.setLayoutParams(lp1);
        lly.addView(timePicker, 0);
        // 绑定到对话框
        setView(lly);
        // 设置按键
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.ok), this);
    }

    /**
     * Builds only the date picker. With no time picker, getValue never copies a time, so hour and
     * minute come from the moment of the click.
     */
    public DateTimePickerDialog(Context context, Calendar sourceValue, boolean time, ValueSetCallback valueSetCallback) {
        super(context);
        if (sourceValue == null) {
            return;
        }
        this.valueSetCallback = valueSetCallback;
        this.isTime = time;

        // 外容器
        LinearLayout lly = new LinearLayout(context);
        lly.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lly.setOrientation(LinearLayout.VERTICAL);
        lly.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 日期选择器
        datePicker = (DatePicker) View.inflate(context, R.layout.datepicker_layout, null);
        datePicker.init(sourceValue.get(Calendar.YEAR), sourceValue.get(Calendar.MONTH), sourceValue.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setLayoutParams(lp1);
        if (Build.VERSION.SDK_INT >= 11) {
            // 不显示日历视图
            datePicker.setCalendarViewShown(false);
        }
        lly.addView(datePicker, 0);
        // 绑定到对话框
        setView(lly);
        // 设置按键
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.ok), this);
    }

    protected DateTimePickerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Example with both pickers and from unset: the date branch copies year, month and day, then
     * the second check copies hour and minute. The result is the full picked moment with the
     * current seconds and milliseconds.
     */
    private Calendar getValue() {
        Calendar c = Calendar.getInstance();
        if (StringUtil.isNotBlank(from)) {
            c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        } else {
            c.set(Calendar.YEAR, datePicker.getYear());
            c.set(Calendar.MONTH, datePicker.getMonth());
            c.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        }
        if (!isTime && timePicker != null) {
            c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        }
        return c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (valueSetCallback != null) {
            valueSetCallback.setValue(getValue());
        }
    }

}
