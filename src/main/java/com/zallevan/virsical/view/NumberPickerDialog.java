/*
 * Alert dialog that places a NumberPicker, inflated from numberpicker_layout, in a vertical,
 * centred LinearLayout and reports the chosen value through ValueSetCallback. The two public
 * constructors set up the picker and both buttons. Only the button given this dialog as its
 * listener triggers onClick, which reads the picker and calls the callback. The other button has a
 * null listener, so it only closes the dialog.
 */
package com.zallevan.virsical.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.zallevan.virsical.R;

/**
 * 数字选择view
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener{

    /**
     * May be null; onClick checks it before calling.
     */
    private ValueSetCallback valueSetCallback;
    private NumberPicker numberPicker;

    protected NumberPickerDialog(Context context) {
        super(context);
    }

    protected NumberPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NumberPickerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Numeric mode: the range is 1 to 99 and starts at value. Blocking descendant focus keeps the
     * picker's inner text field from taking focus, so the value is changed by scrolling rather
     * than typing.
     */
    public NumberPickerDialog(Context context, ValueSetCallback valueSetCallback, int value) {
        super(context);
        this.valueSetCallback = valueSetCallback;
        LinearLayout view = new LinearLayout(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        numberPicker = (NumberPicker) View.inflate(context, R.layout.numberpicker_layout, null);
        numberPicker.setLayoutParams(layoutParams);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(99);
        numberPicker.setValue(value);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        view.addView(numberPicker, 0);
        setView(view);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.ok), this);
    }

    /**
     * Label mode: units supplies the shown text and the picker value is an index from 0 to
     * units.length - 1. Both value and the callback result are therefore positions in units; for
     * three labels and value 1, the second label is shown first.
     */
    public NumberPickerDialog(Context context, ValueSetCallback valueSetCallback, String[] units, int value) {
        super(context);
        this.valueSetCallback = valueSetCallback;
        LinearLayout view = new LinearLayout(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        numberPicker = (NumberPicker) View.inflate(context, R.layout.numberpicker_layout, null);
        numberPicker.setLayoutParams(layoutParams);
        numberPicker.setDisplayedValues(units);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(units.length - 1);
        numberPicker.setValue(value);
        view.addView(numberPicker, 0);
        setView(view);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.ok), this);
    }

    /**
     * Passes the picker's current value, which is a number in numeric mode and an index into units
     * in label mode. The button index i is ignored.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (valueSetCallback != null) {
            valueSetCallback.setValue(numberPicker.getValue());
        }
    }

    /**
     * 设置使用完毕后的回调
     */
    public interface ValueSetCallback{
        /**
         * 设置使用完毕后的回调
         * @param value 所选
         */
        void setValue(int value);
    }
}
