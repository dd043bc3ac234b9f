/*
 * Placeholder footer text view whose height comes from contact_select_view_height; all three
 * constructors call init.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zallevan.virsical.R;

/**
 * 应用、设置、通讯录无list footer时使用的底部view
 */
public class NoneFooterViewForMainTab extends TextView {
    public NoneFooterViewForMainTab(Context context) {
        super(context);
        init();
    }

    public NoneFooterViewForMainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoneFooterViewForMainTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The dimension is truncated to whole pixels for setMinHeight. Being disabled and not
        // clickable, the footer reacts to no taps.
        setMinHeight((int)getResources().getDimension(R.dimen.contact_select_view_height));
        setClickable(false);
        setEnabled(false);
    }
}
