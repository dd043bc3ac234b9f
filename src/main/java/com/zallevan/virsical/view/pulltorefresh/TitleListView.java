/*
 * Pins the current group's header row over the top of a pull-to-refresh expandable list, so the
 * group title stays visible while its children scroll underneath. Each scroll, over-scroll, scroll
 * change and layout pass calls configureHeaderView with the first visible flat position. It
 * compares that row's group with the group one or two rows further down and picks one of three
 * states. The header view is rebuilt from the adapter's group view, positioned, and drawn by
 * dispatchDraw over the list children. onMeasure records the header size that onLayout,
 * getNextPosition and the push-up offset rely on; mAdapter is set only by setAdapter.
 */
package com.zallevan.virsical.view.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class TitleListView extends PullToRefreshExpandableListView {

    private static final String LOG_TAG = "titleExpandListView";

    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    private View mHeaderView;
    private boolean mHeaderViewVisible;

    private int mHeaderViewWidth;

    private int mHeaderViewHeight;

    private ExpandableListAdapter mAdapter;

    private Context mContext;

    public TitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Removes the default expand/collapse indicator drawn on group rows.
        getRefreshableView().setGroupIndicator(null);
    }

    public TitleListView(Context context) {
        super(context);
        this.mContext = context;
        getRefreshableView().setGroupIndicator(null);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;

        // Disable vertical fading when the pinned header is present
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
        Log.i(LOG_TAG, "set adapter");
        this.mAdapter = adapter;
        // The header is built only when there is at least one group, using group 0 drawn as
        // expanded; the current mHeaderView is passed as the view to reuse. With an empty adapter,
        // mHeaderView keeps its previous value, possibly null, and onMeasure and onLayout then
        // skip it.
        if (mAdapter.getGroupCount() > 0) {
            mHeaderView = mAdapter.getGroupView(0, true, mHeaderView, this);
            // measureChild reads the child's layout params, so the header needs them before the
            // next measure pass; it is sized full width and to its content height.
            mHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The callback's arguments are ignored; each scroll re-reads the first visible position
        // from the inner list instead.
        setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                configureHeaderView(getRefreshableView().getFirstVisiblePosition());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured against the same specs as this view; the stored width and
            // height are used when it is laid out and offset.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // The header is always placed at the top-left corner of this view, in this view's
            // coordinates, before configureHeaderView may shift it.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getRefreshableView().getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        showLog(LOG_TAG, "current position is: " + position);
        getRefreshableView().getHeaderViewsCount();
        // nextOffset is 1 or 2. For example, if the first visible position 5 is in group 1 and
        // child 1 reaches below the header's bottom, position 6 is compared with group 1.
        int currentGroup = getGroupByPosition(position);
        int nextOffset = getNextPosition();
        showLog(LOG_TAG, "next position is: " + nextOffset);
        int nextGroup = getGroupByPosition(position + nextOffset);
        showLog(LOG_TAG, "current group is: " + currentGroup);
        showLog(LOG_TAG, "next group is: " + nextGroup);

        int state;

        // A flat position outside the groups and children, such as a list header view, has no
        // packed group, so its group is -1 and the header is hidden.
        if (currentGroup != -1) {

            // Same group ahead means the header stays fixed at the top. A larger group ahead means
            // the next group's row is reaching the header, so the header is pushed up. A smaller
            // group, including -1 for a footer, hides it.
            if (nextGroup == currentGroup) {
                state = PINNED_HEADER_VISIBLE;
                mHeaderView = mAdapter.getGroupView(currentGroup, true, mHeaderView, this);
            } else {
                state = PINNED_HEADER_GONE;
            }

            if (nextGroup > currentGroup) {
                state = PINNED_HEADER_PUSHED_UP;
                mHeaderView = mAdapter.getGroupView(currentGroup, true, mHeaderView, this);
            }

        } else {
            state = PINNED_HEADER_GONE;
        }

        showLog(LOG_TAG, "header view status is: " + state);

        switch (state) {
        case PINNED_HEADER_GONE: {
            mHeaderViewVisible = false;
            break;
        }

        case PINNED_HEADER_VISIBLE: {

            // The header is re-laid out only when it is not already at the top, for example after
            // a push-up left it offset.
            if (mHeaderView.getTop() != 0) {
                mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            }
            mHeaderViewVisible = true;
            break;
        }

        case PINNED_HEADER_PUSHED_UP: {
            // getChildAt counts from the first visible child, so index nextOffset is the same row
            // as flat position position + nextOffset. If it is absent, the method returns early,
            // leaving visibility unchanged and skipping invalidate.
            View nextView = getRefreshableView().getChildAt(nextOffset);
            if (nextView == null) {
                return;
            }
            int nextTop = nextView.getTop();
            int headerHeight = mHeaderView.getHeight();
            showLog(LOG_TAG, "next view top: " + nextTop);
            showLog(LOG_TAG, "header view height: " + headerHeight);
            int y;

            // Example: with a header height of 60 and a next row top of 40, y is -20, so the
            // header is drawn 20 pixels above the top and looks pushed by the next group. A next
            // top of 60 or more keeps y at 0.
            if (nextTop < headerHeight) {
                y = (nextTop - headerHeight);
            } else {
                y = 0;
            }

            if (mHeaderView.getTop() != y) {
                mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
            }
            mHeaderViewVisible = true;
            break;
        }

        default:
            break;
        }

        showLog(LOG_TAG, "mHeaderView visiable is: " + mHeaderViewVisible);
        // Forces a redraw so dispatchDraw paints the header in its new state and position.
        invalidate();
    }

    /**
     * Normally returns 1. It returns 2 when child 1's bottom is above the header's bottom (for
     * example, bottom 50 with a header height of 60), because that row is then fully hidden behind
     * the header. It falls back to 1 when there is no child at index 1.
     */
    private int getNextPosition() {
        int offset = 1;
        View firstView = getRefreshableView().getChildAt(offset);
        if (null == firstView) {
            return 1;
        }

        int bottom = firstView.getBottom();
        if (bottom < mHeaderViewHeight) {
            offset++;
        }
        return offset;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        showLog(LOG_TAG, "dispatchdraw");
        if (mHeaderViewVisible) {
            // Drawn after super.dispatchDraw so the header sits on top of the list rows.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    public int getGroupByPosition(int flatPosition) {
        // The flat position counts the list's own header views, so it is converted to a packed
        // group/child position before the group is extracted.
        long packedPosition = getRefreshableView().getExpandableListPosition(flatPosition);
        return ExpandableListView.getPackedPositionGroup(packedPosition);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        Log.i(LOG_TAG, "on over scrolled");
        // Over-scroll, as during a pull gesture, also re-pins the header before the base class
        // handles it.
        configureHeaderView(getRefreshableView().getFirstVisiblePosition());
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        configureHeaderView(getRefreshableView().getFirstVisiblePosition());
    }

    /**
     * The body is empty, so every showLog call in this class produces no output; only the direct
     * Log.i calls write to the log.
     */
    private void showLog(String tag, String msg) {
    }
}
