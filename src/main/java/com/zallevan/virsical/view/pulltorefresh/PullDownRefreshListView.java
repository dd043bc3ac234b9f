/*
 * Wraps a plain ListView in the swipe-refresh layout, giving it pull-down refresh only, with both
 * views inflated from one layout into this RelativeLayout. Construction inflates the layout, finds
 * both views and routes the swipe layout's refresh callback to the single
 * OnPullDownRefreshListener stored here. A caller ends a refresh with onRefreshComplete. The
 * empty-state placeholder is added as a child of this layout.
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

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoDataView;

/**
 * 自定义，下拉刷新的列表集合<br/>
 * 有多样的初始化方式：<br/>
 * 1. 采用set的方式，使用默认值。<br/>
 * 2. 采用view自动加入listView的方式。<br/>
 *
 */
public class PullDownRefreshListView extends RelativeLayout {

    /**
     * 下拉刷新的触发模式<br/>
     * 默认 {@link #PULL_DOWN}
     *
     */
    public static class Mode {
        /**
         * 不支持下拉刷新
         */
        public static final int DISABLED = 0x0;

        /**
         * 支持下拉刷新
         */
        public static final int PULL_DOWN = 0x1;

        /**
         * 支持上拉加载
         */
        public static final int PULL_UP = 0x2;

        /**
         * 两种刷新都支持
         */
        public static final int BOTH = 0x3;
    }

    /**
     * 下拉时的监听方法
     * Callback interface for when the list is pulled up or down. You only need
     * to register for the events that you are interested in.
     * 有时，下拉不需要监听时，可以自己继承此接口，选择性的override
     *
     */
    public interface OnPullDownRefreshListener {

        /**
         * 下拉监听<br/>
         * 在下拉状态下，并且完成刷新后会调用
         *
         */
        void onRefresh();

    }

    //下拉刷新的监听
    private OnPullDownRefreshListener mOnPullDownRefreshListener;

    private BothSwipeRefreshLayout swipeLayout;

    /**
     * A plain ListView, not a library wrapper, so getListView returns it directly.
     */
    private ListView listView;

    private NoDataView noDataView;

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
     * 此时下拉刷新后的状态会消失，并且下拉刷新后状态会显示不能下拉刷新<br/>
     */
    public void onRefreshComplete() {

        // Only the swipe spinner needs resetting, since this view has no pull-up footer.
        swipeLayout.setRefreshing(false);

    }

    /**
     * 手动设置刷新状态
     */
    public void setRefreshing() {
        // Shows the spinner without calling the stored listener.
        swipeLayout.setRefreshing(true);

    }

    /**
     * 设置下拉刷新监听
     *
     * @param onPullDownRefreshListener 下拉监听对象
     */
    public void setOnRefreshListener(OnPullDownRefreshListener onPullDownRefreshListener) {

        // The value is read when the swipe gesture fires, so it can be set or replaced at any
        // time. A null value means a pull reaches no one.
        mOnPullDownRefreshListener = onPullDownRefreshListener;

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
    public ListView getListView() {
        return listView;
    }

    public PullDownRefreshListView(Context context) {
        super(context);
        init(null, 0);
    }

    public PullDownRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PullDownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //自动加入列表
        addView(inflater.inflate(R.layout.list_view_pull_down_refresh, this, false));

        // The lookup has to follow addView, because findViewById only searches views already
        // attached to this layout.
        initViews(attrs, defStyle);
    }

    /**
     * 此方法统一用于 添加数据显示的提示view<br/>
     * 加入时直接调用view就能在listView上加入数据显示的提示<br/>
     * 在onRefreshComplete()设置后自动显示
     */
    public void showNoDataView() {

        if (listView != null) {
            // The previous placeholder is removed first, so repeated calls leave one placeholder
            // in the layout instead of stacking them.
            removeView(noDataView);
            noDataView = new NoDataView(getContext());
            // AdapterView.setEmptyView only switches the visibility of the view it is given. The
            // placeholder must therefore be added to this layout itself before it can appear.
            addView(noDataView);
            listView.setEmptyView(noDataView);
        }

    }

    public void showNoDataView(@StringRes int resId) {

        if (listView != null) {
            // Same replace-then-add sequence as the no-argument form, with text taken from the
            // given string resource.
            removeView(noDataView);
            noDataView = new NoDataView(getContext(), resId);
            addView(noDataView);
            listView.setEmptyView(noDataView);
        }
    }

    private void initViews(AttributeSet attrs, int defStyle) {
        swipeLayout = (BothSwipeRefreshLayout) this.findViewById(R.id.swipe_layout);
        // The cast requires the list_view id in the inflated layout to be a ListView.
        listView = (ListView) this.findViewById(R.id.list_view);

        // Passing the list lets the swipe layout test the list's own scroll position. A refresh
        // then begins only when the list is at its top.
        swipeLayout.setScrollUpChild(listView);

        //可以刷新
        swipeLayout.setEnabled(true);

        //下拉刷新的监听
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener is looked up at gesture time, so one set after construction is
                // still used.
                if (mOnPullDownRefreshListener != null) {
                    mOnPullDownRefreshListener.onRefresh();
                }
            }
        });


    }

}
