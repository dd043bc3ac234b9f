/*
 * Pairs a swipe-refresh layout for pulling down with a third-party pull-to-refresh ListView whose
 * end-of-list pull provides pulling up. Both are inflated from one layout into this
 * RelativeLayout. The constructors inflate the layout and wire the views. setMode then enables or
 * disables each half, and both halves report to the one OnPullToRefreshListener kept here. Callers
 * finish any refresh with onRefreshComplete, which resets the spinner and the footer together. The
 * adapter, clicks, the empty placeholder and the inner ListView all go through the wrapped list.
 */
package com.zallevan.virsical.view.pulltorefresh;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoDataView;

/**
 * 自定义，上拉下拉刷新的列表集合<br/>
 * 有多样的初始化方式：<br/>
 * 1. 采用set的方式，使用默认值。<br/>
 * 2. 采用view自动加入listView的方式。<br/>
 *
 */
public class PullToRefreshListView extends RelativeLayout {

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
        void onPullDownToRefresh();

        /**
         * 上拉监听
         * 在上拉状态下，并且完成刷新后会调用
         *
         */
        void onPullUpToRefresh();

    }

    //上拉下拉刷新的监听
    private OnPullToRefreshListener mOnPullToRefreshListener;

    /**
     * Handles the pull-down gesture and spinner. It is assigned once in initViews.
     */
    private BothSwipeRefreshLayout swipeLayout;

    /**
     * The library wrapper. It is only ever set to pull from the end, so it serves pulling up,
     * while getRefreshableView gives the ListView inside it.
     */
    private com.handmark.pulltorefresh.library.PullToRefreshListView listView;

    private NoDataView noDataView;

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

        // Each case is an exact match. Passing 3 picks BOTH even though 3 is also PULL_DOWN |
        // PULL_UP. An unknown value such as 5 falls to default and changes nothing.
        switch (mode) {

            case Mode.DISABLED:

                listView.setMode(PullToRefreshBase.Mode.DISABLED);

                swipeLayout.setEnabled(false);

                break;
            // The library list stays disabled because the swipe layout alone handles a pull at the
            // top.
            case Mode.PULL_DOWN:
                listView.setMode(PullToRefreshBase.Mode.DISABLED);

                swipeLayout.setEnabled(true);

                break;
            // Only the end-of-list pull is live. With the swipe layout disabled, pulling at the
            // top has no effect.
            case Mode.PULL_UP:
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                swipeLayout.setEnabled(false);

                break;
            case Mode.BOTH:

                // The footer pull at the end and the swipe pull at the top are both active, each
                // in its own view.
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

        // The spinner and the footer are both cleared, since either kind of refresh may be the one
        // finishing.
        swipeLayout.setRefreshing(false);

        // Ends the library list's pull-up refresh state.
        listView.onRefreshComplete();

    }

    /**
     * 手动设置刷新状态
     */
    public void setRefreshing() {
        // Starts only the pull-down spinner. The listener is not invoked by this call.
        swipeLayout.setRefreshing(true);

    }

    /**
     * 设置上拉下拉监听
     *
     * @param onPullToRefreshListener 上拉下拉监听对象
     */
    public void setOnRefreshListener(OnPullToRefreshListener onPullToRefreshListener) {

        // Only stored. The two callbacks built in initViews read it when a gesture happens, so it
        // can be swapped at any time, and null makes gestures reach nobody.
        mOnPullToRefreshListener = onPullToRefreshListener;

    }

    /**
     * 设置listView适配器
     *
     * @param adapter listView适配器
     */
    public void setAdapter(BaseAdapter adapter) {

        listView.setAdapter(adapter);

    }

    /**
     * 获取listView
     *
     * @return the listView
     */
    @Deprecated
    public ListView getRefreshableView() {
        return getListView();
    }

    /**
     * 获取listView
     *
     * @return the listView
     */
    public ListView getListView() {
        // Returns the ListView held inside the library wrapper rather than the wrapper itself.
        return listView.getRefreshableView();
    }

    public PullToRefreshListView(Context context) {
        super(context);
        init(null, 0);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //自动加入列表
        addView(inflater.inflate(R.layout.list_view_pull_to_refresh, this, false));

        // initViews must run after addView, because findViewById only sees children already
        // attached here.
        initViews(attrs, defStyle);
    }

    /**
     * 此方法统一用于 添加数据显示的提示view<br/>
     * 加入时直接调用view就能在listView上加入数据显示的提示<br/>
     * 在onRefreshComplete()设置后自动显示
     */
    public void showNoDataView() {

        if (listView != null) {
            // Each call creates a fresh placeholder and passes it to the library list as its empty
            // view, replacing the one kept in the field.
            noDataView = new NoDataView(getContext());
            listView.setEmptyView(noDataView);
        }

    }

    public void showNoDataView(@StringRes int resId) {

        if (listView != null) {
            // The same as the no-argument form, but the placeholder text comes from the given
            // string resource.
            noDataView = new NoDataView(getContext(), resId);
            listView.setEmptyView(noDataView);
        }
    }

    private void initViews(AttributeSet attrs, int defStyle) {
        // The casts depend on the view types declared under these ids in the inflated layout.
        swipeLayout = (BothSwipeRefreshLayout) this.findViewById(R.id.swipe_layout);
        listView = (com.handmark.pulltorefresh.library.PullToRefreshListView) this.findViewById(R.id.list_view);

        // Checking the inner ListView, not the wrapper, means a pull-down refresh starts only when
        // the list is scrolled to its top.
        swipeLayout.setScrollUpChild(listView.getRefreshableView());


        //一开始只允许下拉刷新
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        swipeLayout.setEnabled(true);

        //下拉刷新的监听
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A missing listener is skipped, so the view works before setOnRefreshListener is
                // called.
                if (mOnPullToRefreshListener != null) {
                    mOnPullToRefreshListener.onPullDownToRefresh();
                }
            }
        });

        //上拉刷新的监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Intentionally empty, because this wrapper is never given a pull-from-start mode.
            // Pull-down goes through the swipe layout.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Fires only in PULL_UP or BOTH mode, after a pull past the last item.
                if (mOnPullToRefreshListener != null) {
                    //PullUpToRefresh属于上拉
                    mOnPullToRefreshListener.onPullUpToRefresh();
                }
            }
        });


    }

}
