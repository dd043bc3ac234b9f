/*
 * Applies the same split as the list-based siblings to grouped data. The swipe layout handles
 * pulling down, and a TitleListView, a pull-to-refresh wrapper whose refreshable view is an
 * ExpandableListView, handles pulling up at the end. Both are inflated from one layout into this
 * RelativeLayout. Construction inflates and wires them, setMode toggles each half, and both
 * callbacks feed the single OnPullToRefreshListener stored here. Besides onRefreshComplete,
 * setRefreshing(boolean) lets a caller show or hide the spinner directly.
 */
package com.zallevan.virsical.view.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoDataView;

/**
 * 带标题的列表，支持上拉、下拉
 */
public class PullToRefreshTitleListView extends RelativeLayout {

    /**
     * 上拉下拉刷新的触发模式<br/>
     * 默认 {@link #PULL_DOWN}
     *
     */
    public static class Mode {
        /**
         * 不支持上拉下拉刷新
         */
        public static final int DISABLED = 0x0;

        /**
         * 支持下拉刷新
         */
        public static final int PULL_DOWN = 0x1;

        /**
         * 支持上拉刷新
         */
        public static final int PULL_UP = 0x2;

        /**
         * 两种刷新都支持
         */
        public static final int BOTH = 0x3;
    }

    /**
     * 上拉、下拉时的监听方法
     * Callback interface for when the list is pulled up or down. You only need
     * to register for the events that you are interested in.
     * 有时，下拉不需要监听时，可以自己继承此接口，选择性的override
     *
     */
    public interface OnPullToRefreshListener {

        /**
         * 下拉监听<br/>
         * 在下拉状态下，并且完成刷新后会调用
         *
         */
        public void onPullDownToRefresh();

        /**
         * 上拉监听
         * 在上拉状态下，并且完成刷新后会调用
         *
         */
        public void onPullUpToRefresh();

    }

    //上拉下拉刷新的监听
    private OnPullToRefreshListener mOnPullToRefreshListener;

    /**
     * Carries the pull-down gesture and spinner. It is assigned in initViews.
     */
    private BothSwipeRefreshLayout swipeLayout;

    /**
     * Its refreshable view is an ExpandableListView. getListView and the swipe layout's scroll
     * check both work with that inner view.
     */
    private TitleListView listView;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////// 控制方法 //////////////////////////////////////////////

    /**
     * 设置上拉下拉刷新<br/>
     * 一般在数据集合控件初始化时调用<br/>
     * 刷新模式默认：{@link Mode#PULL_DOWN}<br/>
     *
     * @param mode 刷新模式
     */
    public void setMode(int mode) {

        // Returns without any change if the list has not been found.
        if (listView == null) {
            return;
        }

        // Cases match exact values. BOTH (3) is its own case, and anything outside 0 to 3 changes
        // nothing.
        switch (mode) {

            case Mode.DISABLED:

                listView.setMode(PullToRefreshBase.Mode.DISABLED);

                swipeLayout.setEnabled(false);

                break;
            // The wrapper stays disabled so that only the swipe layout responds to a pull at the
            // top.
            case Mode.PULL_DOWN:
                listView.setMode(PullToRefreshBase.Mode.DISABLED);

                swipeLayout.setEnabled(true);

                break;
            // Pull-up alone. The swipe layout is turned off, so a pull at the top does nothing.
            case Mode.PULL_UP:
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                swipeLayout.setEnabled(false);

                break;
            case Mode.BOTH:

                // The wrapper takes the end-of-list pull while the swipe layout keeps the top.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                swipeLayout.setEnabled(true);

                break;
            default:
                break;
        }
    }

    /**
     * 设置ListView的点击事件
     *
     * @param onItemClickListener Implementation of the
     *                            {@link AdapterView.OnItemClickListener}
     * @see ListView#setOnItemClickListener(AdapterView.OnItemClickListener)
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {

        listView.setOnItemClickListener(onItemClickListener);

    }

    /**
     * 数据加载完成后、或者是没有数据后，或者是出现不能加载时调用此方法<br/>
     * 此时上拉下拉刷新后的状态会消失，并且下拉刷新后状态会显示不能下拉刷新<br/>
     */
    public void onRefreshComplete() {

        // Resets both indicators, since the caller does not say which refresh ended.
        swipeLayout.setRefreshing(false);

        // Clears the wrapper's pull-up refresh state.
        listView.onRefreshComplete();

    }

    /**
     * 手动设置刷新状态
     */
    public void setRefreshing() {
        // Shows the spinner only. The listener is not called.
        swipeLayout.setRefreshing(true);

    }

    /**
     * 是否显示刷新状态
     */
    public void setRefreshing(boolean isRefresh) {
        // Sets the spinner directly. Passing false matches the spinner half of onRefreshComplete
        // but leaves the pull-up footer as it is.
        swipeLayout.setRefreshing(isRefresh);

    }

    /**
     * 设置上拉下拉监听
     *
     * @param onPullToRefreshListener 上拉下拉监听对象
     */
    public void setOnRefreshListener(OnPullToRefreshListener onPullToRefreshListener) {

        // Read by both callbacks at gesture time, so it may be set after construction or replaced
        // later. A null value means gestures reach no one.
        mOnPullToRefreshListener = onPullToRefreshListener;

    }

    /**
     * 设置listView适配器
     *
     * @param adapter listView适配器
     */
    public void setAdapter(ExpandableListAdapter adapter) {

        // Takes an ExpandableListAdapter because the inner view shows groups and their children.
        listView.setAdapter(adapter);

    }

    /**
     * 获取listView
     *
     * @return the listView
     */
    @Deprecated
    public ExpandableListView getRefreshableView() {
        return getListView();
    }

    /**
     * 获取listView
     *
     * @return the listView
     */
    public ExpandableListView getListView() {
        // Unwraps to the ExpandableListView held by the wrapper.
        return listView.getRefreshableView();
    }

    public PullToRefreshTitleListView(Context context) {
        super(context);
        init(null, 0);
    }

    public PullToRefreshTitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PullToRefreshTitleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //自动加入列表
        addView(inflater.inflate(R.layout.title_list_view_pull_to_refresh, this, false));

        // Has to follow addView, because findViewById only searches views already attached to this
        // layout.
        initViews(attrs, defStyle);
    }

    /**
     * 没有数据显示，目前不做处理
     *
     * @param noDataView 统一显示无数据View
     */
    public void setEmptyView(NoDataView noDataView) {
    }


    private void initViews(AttributeSet attrs, int defStyle) {
        swipeLayout = (BothSwipeRefreshLayout) this.findViewById(R.id.swipe_layout);
        // The cast assumes the list_view id in the inflated layout is a TitleListView.
        listView = (TitleListView) this.findViewById(R.id.list_view);

        // ExpandableListView is a ListView subclass, so setScrollUpChild accepts it. A pull-down
        // refresh then starts only when the grouped list is at its top.
        swipeLayout.setScrollUpChild(listView.getRefreshableView());


        //一开始只允许下拉刷新
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        swipeLayout.setEnabled(true);

        //下拉刷新的监听
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The null check keeps a pull harmless before a listener is set.
                if (mOnPullToRefreshListener != null) {
                    mOnPullToRefreshListener.onPullDownToRefresh();
                }
            }
        });

        //上拉刷新的监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            // Left empty because the wrapper is never put into a pull-from-start mode, so
            // pull-down arrives through the swipe layout.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Only reached in PULL_UP or BOTH mode, after a pull past the end of the list.
                if (mOnPullToRefreshListener != null) {
                    //PullUpToRefresh属于上拉
                    mOnPullToRefreshListener.onPullUpToRefresh();
                }
            }
        });


    }
}
