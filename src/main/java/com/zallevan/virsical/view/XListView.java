package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;

/**
 * List with a "refresh" header and a "load more" footer. Tapping the header refreshes; reaching
 * the end of the list or tapping the footer loads more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private final TextView headerView;
    private final TextView footerView;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private String refreshTime = "";

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = createStateView(context);
        footerView = createStateView(context);
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
        showStates();
    }

    private TextView createStateView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        showStates();
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        showStates();
    }

    public void stopRefresh() {
        refreshing = false;
        showStates();
    }

    public void stopLoadMore() {
        loading = false;
        showStates();
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        showStates();
    }

    private void startRefresh() {
        if (pullRefreshEnable && !refreshing && listener != null) {
            refreshing = true;
            showStates();
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            showStates();
            listener.onLoadMore();
        }
    }

    private void showStates() {
        headerView.setVisibility(pullRefreshEnable ? VISIBLE : GONE);
        headerView.setText(refreshing ? getContext().getString(R.string.xlistview_loading)
                : getContext().getString(R.string.xlistview_refresh) + " " + refreshTime);
        footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        footerView.setText(loading ? R.string.xlistview_loading : R.string.xlistview_load_more);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
