/*
 * Applies shared pull-to-refresh styling to a SwipeRefreshLayout: two app colours for the spinner,
 * default size, a trigger distance of 100 and a spinner end offset of 200 without scaling.
 */
package com.zallevan.virsical.idoc.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zallevan.virsical.R;

/**
 * 下拉刷新初始化设置
 *
 */
public class SwipRecycSetting {
    public static void setting(SwipeRefreshLayout mSwipeLayout, Context context) {
        mSwipeLayout.setColorSchemeColors(
            ContextCompat.getColor(context, R.color.title_button_background_default),
            ContextCompat.getColor(context, R.color.login_blue_text));
        mSwipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeLayout.setDistanceToTriggerSync(100);
        mSwipeLayout.setProgressViewEndTarget(false, 200);
    }
}
