/*
 * Shows a paged list of approval to-do items fetched from a server endpoint, with pull-to-refresh
 * and load-on-scroll. initRecycler builds the views and listeners when the view is created.
 * onResume and a pull both reset type, the page number, to 1 and call initData. initData posts the
 * token and page number, and its callback replaces list for page 1 or appends to it for later
 * pages before handing it to the adapter. The scroll listener raises type and requests the next
 * page once the bottom is reached and list holds a multiple of 10 rows.
 */
package com.zallevan.virsical.approve.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.activity.ApproveLFDJDetailActivity_;
import com.zallevan.virsical.approve.activity.ApproveLeaveDetailActivity_;
import com.zallevan.virsical.approve.adpter.ApproveListRecAdapter;
import com.zallevan.virsical.approve.bean.Todoitem;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.TodoitemResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApproveAllFragment extends Fragment {

    /**
     * Page number for the next request, starting at 1; success replaces list for page 1 and
     * appends to it for any higher page.
     */
    private int type = 1;
    SwipeRefreshLayout mSwipeRefreshWidget;
    RecyclerView recyclerView;
    private ApproveListRecAdapter adapter;
    /**
     * Rows of every page loaded so far, in the order the adapter shows them.
     */
    private List<Todoitem> list = new ArrayList<Todoitem>();
    /**
     * Last visible adapter position, written by onScrolled and read by the idle check in
     * onScrollStateChanged.
     */
    private int lastVisibleItem;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_approve_fragment_all, container, false);
        // Only views and listeners are set up here; the first request comes from onResume.
        initRecycler(view);
        return view;
    }

    private void initData() {
            RequestListener requestListener = new RequestListener<TodoitemResult>() {
                    @Override
                    public void success(@NonNull TodoitemResult result) {
                            // A null result stops the refresh spinner and sets the footer to
                            // state 2. The list field is left as it was. A first page shows an
                            // empty list, and a later page keeps the rows already shown.
                            if (result.getResObjs() == null) {
                                            List<Todoitem> doneitems = type > 1 ? list : new ArrayList<Todoitem>();
                                            adapter.setDynamicMesages(doneitems);
                                            adapter.notifyDataSetChanged();
                                            mSwipeRefreshWidget.setRefreshing(false);
                                            adapter.changeMoreStatus(2);
                                            return;
                                    }
                            if (type == 1) {
                                            //每次刷新前清楚原来的数据
                                            mSwipeRefreshWidget.setRefreshing(false);
                                            if (list != null) {
                                                            list.clear();
                                                    }
                                            // The field now refers to the response's own list, and
                                            // later pages append to it; the old list object was
                                            // emptied first.
                                            list = result.getResObjs();

                                            // Footer state follows the first page's size: 8 rows
                                            // gives 2 and 15 gives 0. Exactly 10 rows also gives
                                            // 2, but because 10 % 10 == 0 the scroll listener can
                                            // still set 0 and request page 2.
                                            if (list.size() <= 10) {
                                                            adapter.changeMoreStatus(2);
                                                    } else {
                                                            adapter.changeMoreStatus(0);
                                                    }
                                    } else {
                                            // 其他页的数据拼接
                                            list.addAll(result.getResObjs());
                                            // An appended page always leaves the footer at state
                                            // 2, whatever its size.
                                            adapter.changeMoreStatus(2);
                                    }
                            // A null list returns before the adapter is updated.
                            if (list == null) {
                                            return;
                                    }
                            // Reached with list holding page 1 alone or every page loaded so far;
                            // the adapter gets the whole list and redraws.
                            adapter.setDynamicMesages(list);
                            adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String code, String description) {
                            System.out.println(description);
                            // On error the footer state and the refresh spinner are reset, and a
                            // failed later page keeps its number for the next request.
                            mSwipeRefreshWidget.setRefreshing(false);
                            if (type > 1) {
                                    type--;
                            }
                            adapter.changeMoreStatus(2);
                    }
            };

            Map<String, String> params = new HashMap<String, String>();
            params.put("token", PrefName.getToken());
            // Sent as a decimal string, for example "2" right after the scroll listener asks for
            // the second page.
            params.put("pageNum", type + "");
            ObjectNetworkHelper<TodoitemResult> helper = new ObjectNetworkHelper<TodoitemResult>(requestListener);

            helper.sendPostRequest(ServerUrlType.WKF.getUrl()+ AppSession.GET_APPROVE_ALL, params, this);
    }

    private void initRecycler(View view) {
            mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            // Spinner colours for pull-to-refresh, cycling through accent, primary, primary dark
            // and accent again.
            mSwipeRefreshWidget.setColorSchemeColors(ContextCompat.getColor(this.getActivity(), R.color.colorAccent),
                    ContextCompat.getColor(this.getActivity(), R.color.colorPrimary),
                    ContextCompat.getColor(this.getActivity(), R.color.colorPrimaryDark),
                    ContextCompat.getColor(this.getActivity(), R.color.colorAccent));
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Tells RecyclerView that data changes never alter its own size, so it can skip a
            // relayout of itself.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new ApproveListRecAdapter(getActivity());
            recyclerView.setAdapter(adapter);

            mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                            // Restarting at page 1 makes success replace list instead of appending
                            // to it.
                            type = 1;
                            initData();
                    }
            });

            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            int lastVisibleIndex = linearLayoutManager.findLastVisibleItemPosition();
                            int totalNum = adapter.getItemCount();

                            // More is loaded only when every loaded page was full. With 20 rows
                            // the last visible position must be 20, one past the final index 19,
                            // so this passes only when the adapter shows a row after the data.
                            if (list.size() % 10 == 0 && lastVisibleIndex == list.size()) {

                                    adapter.changeMoreStatus(0);
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                                            && lastVisibleItem + 1 == totalNum) {
                                            // State 1 is set before the request; success or
                                            // onError later sets 0 or 2.
                                            adapter.changeMoreStatus(1);
                                            // Raised before initData reads it, so the request asks
                                            // for the next page; onError lowers it again if the
                                            // load fails.
                                            type++;
                                            initData();
                                    }
                            }

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Stores the latest last-visible position for the idle check above.
                            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }
            });
            adapter.setOnItemClickListener(new ApproveListRecAdapter.MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                            Intent intent = new Intent();
                            Bundle dbundle = new Bundle();
                            // position is used directly as an index into list, so adapter rows
                            // must stay in list order.
                            dbundle.putString("id", list.get(position).getId());
                            intent.putExtras(dbundle);
                            String prefix = list.get(position).getPrefix();
                            intent.putExtra("come", "all");
                            // Items prefixed BX, FYSQ or QJ open the leave detail screen and every
                            // other prefix opens the other detail screen; both get the item id and
                            // come set to all.
                            if (prefix.equals("BX") || prefix.equals("FYSQ") || prefix.equals("QJ")) {
                                    intent.setClass(getActivity(), ApproveLeaveDetailActivity_.class);
                            } else {
                                    intent.setClass(getActivity(), ApproveLFDJDetailActivity_.class);
                            }
                            getActivity().startActivity(intent);
                    }
            });
    }

    @Override
    public void onResume() {
            super.onResume();
            // Reloads the first page on every resume.
            type = 1;
            initData();
    }
}
