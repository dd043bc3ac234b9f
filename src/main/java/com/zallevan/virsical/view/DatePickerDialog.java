/*
 * Wraps a DatePicker in an alert dialog and reports the chosen day as a Calendar set to local
 * midnight through ValueSetCallback. The full constructor builds the layout, seeds the picker from
 * the given Calendar and wires the buttons. Only the OK-labelled button reaches onClick, which
 * reads the picker back through getValue.
 */
package com.zallevan.virsical.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.zallevan.virsical.R;

import java.util.Calendar;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private DatePicker datePicker;
    private ValueSetCallback valueSetCallback;

    protected DatePickerDialog(Context context) {
        super(context);
    }

    protected DatePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    protected DatePickerDialog(Context context, boolean cancelable,
                               OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DatePickerDialog(Context context, Calendar calendar, ValueSetCallback valueSetCallback) {
        this(context, calendar, false, valueSetCallback);
    }

    @SuppressWarnings("deprecation")
    public DatePickerDialog(Context context, Calendar calendar,
                            boolean isStartDate, ValueSetCallback valueSetCallback) {
        super(context);
        // With a null calendar, the dialog gets no view, no buttons and no callback.
        if (calendar == null) {
            return;
        }
        this.valueSetCallback = valueSetCallback;
        final LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(wrapParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        datePicker = (DatePicker) View.inflate(context, R.layout.datepicker_layout, null);
        // Calendar.MONTH is zero-based, matching DatePicker's month argument, so it passes through
        // unchanged. No change listener is attached.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), null);
        datePicker.setLayoutParams(params);
        // setCalendarViewShown exists only from API 11 onward. There, the check hides the picker's
        // calendar grid.
        if (Build.VERSION.SDK_INT >= 11) {
            datePicker.setCalendarViewShown(false);
        }
        layout.addView(datePicker, 0);
        setView(layout);
        // The positive slot carries the system cancel label and no listener, so it only closes the
        // dialog. The negative slot carries the OK label and uses this class as its listener.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.ok), this);
    }

    /**
     * Starts from the current time in the default time zone, then overwrites the date and every
     * time field, so two picks of the same day compare equal.
     */
    private Calendar getValue() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, datePicker.getYear());
        calendar.set(Calendar.MONTH, datePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public interface ValueSetCallback {
        void setValue(Calendar calendar);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, because only one button is registered with this
        // listener.
        if (valueSetCallback != null) {
            valueSetCallback.setValue(getValue());
        }
    }

}
