package com.zallevan.virsical.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontally paged view whose scroll position and page switches drive an attached FlowIndicator.
 */
public class ViewFlow extends ViewPager {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private FlowIndicator indicator;
    private int lastScrollX;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    int x = position * getWidth() + positionOffsetPixels;
                    indicator.onScrolled(x, 0, lastScrollX, 0);
                    lastScrollX = x;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onSwitched(getPageView(position), position);
                }
            }
        });
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        indicator = flowIndicator;
        indicator.setViewFlow(this);
    }

    public int getViewsCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    private View getPageView(int position) {
        int clientWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int expectedLeft = getPaddingLeft() + position * (clientWidth + getPageMargin());
        View best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            int diff = Math.abs(child.getLeft() - expectedLeft);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = child;
            }
        }
        return best;
    }
}
