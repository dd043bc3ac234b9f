/*
 * A RelativeLayout holding two radio buttons in a RadioGroup, addressed as index 0 and 1, plus a
 * second pair of radio buttons that mirror the selection. A check change in the group checks the
 * matching mirror button and reports the index to an optional OnCheckChange. setChecked goes
 * through the same group listener, so selecting in code also notifies the callback, while setText
 * only relabels a button. Indexes other than 0 and 1 are ignored by setText and setChecked.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;

public class SwitchGroupView extends RelativeLayout {

    /**
     * rb1 and rb2 belong to RadioGroup rg; show_rb1 and show_rb2 are checked only from the group
     * listener.
     */
    private RadioButton radioButton1, radioButton2;
    private RadioButton showButton1, showButton2;

    /**
     * May be null; the listener checks it before each call.
     */
    private OnCheckChange mOnCheckChange;

    public interface OnCheckChange {
        void onCheck(int index);
    }

    public void setOnCheckChange(final OnCheckChange onCheckChange) {
        this.mOnCheckChange = onCheckChange;
    }


    public SwitchGroupView(Context context) {
        super(context);
        init();
    }

    public SwitchGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        RelativeLayout parentView = (RelativeLayout) ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.switch_group_view, this, false);
        addView(parentView);
        initViews();
    }

    private void initViews() {
        radioButton1 = (RadioButton) findViewById(R.id.rb1);
        radioButton2 = (RadioButton) findViewById(R.id.rb2);
        showButton1 = (RadioButton) findViewById(R.id.show_rb1);
        showButton2 = (RadioButton) findViewById(R.id.show_rb2);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg);
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                        // Any checkedId other than rb1 or rb2, including -1 when the group is
                        // cleared, falls through with no mirror change and no callback.
                        switch (checkedId) {
                            case R.id.rb1:
                                showButton1.setChecked(true);
                                if (null != mOnCheckChange) {
                                    mOnCheckChange.onCheck(0);
                                }
                                break;
                            case R.id.rb2:
                                showButton2.setChecked(true);
                                if (null != mOnCheckChange) {
                                    mOnCheckChange.onCheck(1);
                                }
                                break;
                        }
                    }
                });
    }

    public void setText(final String text, final int index) {
        switch (index) {
            case 0:
                radioButton1.setText(text);
                break;
            case 1:
                radioButton2.setText(text);
                break;
            default:
                break;
        }
    }

    public void setChecked(final int checkedIndex) {
        switch (checkedIndex) {
            case 0:
                // Checking a button that is already checked changes nothing, so the group listener
                // and OnCheckChange are not called again.
                radioButton1.setChecked(true);
                break;
            case 1:
                radioButton2.setChecked(true);
                break;
            default:
                break;
        }
    }

    public int getCheckedIndex() {
        // Returns 1 whenever rb1 is not checked, including when neither button is checked.
        if (radioButton1.isChecked()) {
            return 0;
        } else {
            return 1;
        }
    }
}
