/*
 * Text view shown when a list has nothing to show. Every constructor runs init, which sets the
 * default no_data text, a dark grey colour, a size in pixels from text_size_24, a top padding and
 * horizontal centring.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.PlatformUtil;

/**
 * 无数据时显示的提示view
 */
public class NoDataView extends AppCompatTextView {

    public NoDataView(Context context) {
        super(context);
        init();
    }

    /**
     * init runs first and sets the default string, so the setText(no_data) after it replaces that
     * default.
     */
    public NoDataView(Context context, @StringRes int no_data) {
        super(context);
        init();
        setText(no_data);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setText(R.string.no_data);
        setTextColor(getContext().getResources().getColor(R.color.text_color_dark_gary));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_24));
        // The minimum height is 60 raw pixels and is not scaled for screen density.
        setMinimumHeight(60);
        // AbsListView.LayoutParams suit a view added to a ListView or GridView, such as a header;
        // both dimensions fill the parent.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        setPadding(0, PlatformUtil.dip2px(getContext(), 10.0F), 0, 0);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
