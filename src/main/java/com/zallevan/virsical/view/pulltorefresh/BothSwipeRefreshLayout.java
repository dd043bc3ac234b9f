/*
 * Extends the support-library swipe-to-refresh layout so it can be told which list to check before
 * a pull-down refresh may begin. A list given to setScrollUpChild replaces the default target in
 * canChildScrollUp, and without one the parent's own check applies. Both constructors run init,
 * which only sets the spinner color.
 */
package com.zallevan.virsical.view.pulltorefresh;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zallevan.virsical.R;

/**
 * 支持上拉、下拉
 */
public class BothSwipeRefreshLayout extends SwipeRefreshLayout {

    private ListView childListView;

    public BothSwipeRefreshLayout(Context context) {
        super(context);

        init();

    }

    public BothSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    protected void init() {

        setColorSchemeColors(getContext().getResources().getColor(R.color.common_color_blue));

    }

    public void setScrollUpChild(ListView childListView) {

        this.childListView = childListView;
    }

    @Override
    public boolean canChildScrollUp() {
        // With a registered list, the answer is whether that list can still scroll toward its top.
        // The swipe layout starts a refresh only when this returns false.
        if (childListView != null) {

            // Before API 14 the list counts as scrollable if it has children and either its first
            // visible item is not position 0 or the first child sits above the top padding. For
            // example, position 0 with a child top of -20 and a padding of 0 returns true.
            if (Build.VERSION.SDK_INT < 14) {
                return childListView.getChildCount() > 0
                        && (childListView.getFirstVisiblePosition() > 0 || childListView.getChildAt(0).getTop() < childListView.getPaddingTop());
            } else {
                // A negative direction asks about scrolling up, toward the start of the list.
                return ViewCompat.canScrollVertically(childListView, -1);
            }

        } else {
            return super.canChildScrollUp();
        }

    }

}
