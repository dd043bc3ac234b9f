/*
 * An ImageView that keeps a checked flag and reports it as android's state_checked, so a
 * state-list drawable can switch images. Both setChecked and toggle refresh the drawable state,
 * which calls onCreateDrawableState again to rebuild it from the flag.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * 支持选中与未选中效果的ImageView，比如复选框
 */
public class CheckableImageView extends AppCompatImageView implements Checkable{
    /**
     * The single state merged into the drawable state while checked.
     */
    private static final int[] CheckedStateSet = {
            android.R.attr.state_checked
    };

    private boolean mCheckStatus = false;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean b) {
        mCheckStatus = b;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return mCheckStatus;
    }

    @Override
    public void toggle() {
        setChecked(!mCheckStatus);
        refreshDrawableState();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot so that mergeDrawableStates has room to write state_checked into
        // the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }
        return drawableState;
    }
}
