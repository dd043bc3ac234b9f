/*
 * Shows the list of pending approval items from a server endpoint, with pull-to-refresh and a
 * scroll trigger for more. initRecycler wires the views and listeners when the view is created,
 * and onResume calls initData. initData posts the stored token, and on success replaces list with
 * the response and passes it to the adapter. The request carries only the token, so type, the page
 * counter, never reaches the server; it only decides how success sets the footer state and whether
 * the refresh spinner is stopped.
 */
package com.zallevan.virsical.approve.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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

public class ApprovePendingFragment extends Fragment {

    SwipeRefreshLayout mSwipeRefreshWidget;

    RecyclerView recyclerView;
    private ApproveListRecAdapter adapter;
    /**
     * Holds only the latest response; each success replaces it rather than appending to it.
     */
    private List<Todoitem> list = new ArrayList<Todoitem>();
    /**
     * Last visible adapter position, written by onScrolled and read by the idle check in
     * onScrollStateChanged.
     */
    private int lastVisibleItem;
    /**
     * Reset to 1 by pull-to-refresh and raised by the scroll trigger; onResume leaves it as it is
     * and onError never lowers it.
     */
    private int type = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);

            View view = inflater.inflate(R.layout.activity_approve_fragment_pending, container, false);
            // Only views and listeners are set up here; data is requested from onResume.
            initRecycler(view);
            return view;
    }

    private void initRecycler(View view) {
            mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            // Spinner colours for pull-to-refresh, cycling through accent, primary, primary dark
            // and accent again.
            mSwipeRefreshWidget.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                    getResources().getColor(R.color.colorPrimary),
                    getResources().getColor(R.color.colorPrimaryDark),
                    getResources().getColor(R.color.colorAccent));
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new ApproveListRecAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                            // With type back at 1, success stops the spinner and sets the footer
                            // from the response size.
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
                            // Example: with 10 rows the trigger needs the last visible position to
                            // be 10, one past the final index 9, which exists only when the
                            // adapter shows a row after the data.
                            if (list != null && list.size() % 10 == 0
                                    && lastVisibleIndex == list.size()) {

                                    adapter.changeMoreStatus(0);
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                                            && lastVisibleItem + 1 == totalNum) {
                                            // State 1 is set before the request; success or
                                            // onError later sets 0 or 2.
                                            adapter.changeMoreStatus(1);
                                            type++;
                                            // The request sends the same parameters as a refresh;
                                            // because type is now above 1, success then replaces
                                            // list and sets state 2.
                                            initData();
                                    }

                            }

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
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
                            // other prefix opens the other one; both get the item id and come set
                            // to all.
                            if (prefix.equals("BX") || prefix.equals("FYSQ") || prefix.equals("QJ")) {
                                    intent.setClass(getActivity(), ApproveLeaveDetailActivity_.class);
                            } else {
                                    intent.setClass(getActivity(), ApproveLFDJDetailActivity_.class);
                            }
                            getActivity().startActivity(intent);
                    }
            });
    }

    private void initData() {
            RequestListener<TodoitemResult> requestListener = new RequestListener<TodoitemResult>() {
                    @Override
                    public void success(@NonNull TodoitemResult result) {
                            // A null result shows an empty list even when more rows were
                            // requested, while the list field keeps its previous rows.
                            if (result.getResObjs() == null) {
                                            List<Todoitem> pending = new ArrayList<Todoitem>();
                                            adapter.setDynamicMesages(pending);
                                            adapter.notifyDataSetChanged();
                                            mSwipeRefreshWidget.setRefreshing(false);
                                            adapter.changeMoreStatus(2);
                                            return;
                                    }
                            // Replaces list whatever type is, so rows from earlier responses are
                            // dropped.
                            list = result.getResObjs();
                            if (type == 1) {
                                            mSwipeRefreshWidget.setRefreshing(false);
                                            // Example: 8 rows gives footer state 2 and 15 gives 0;
                                            // exactly 10 gives 2, though the scroll trigger can
                                            // still set 0 since 10 % 10 == 0.
                                            if (list.size() <= 10) {
                                                            adapter.changeMoreStatus(2);
                                                    } else {
                                                            adapter.changeMoreStatus(0);
                                                    }
                                    } else {
                                            // With type above 1, the footer is set to 2 and the
                                            // refresh spinner is left as it is.
                                            adapter.changeMoreStatus(2);
                                    }
                            // An empty response is passed to the adapter too, so it never keeps
                            // rows that list no longer holds.
                            if (list == null) {
                                            return;
                                    }

                            adapter.setDynamicMesages(list);
                            adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String code, String description) {
                            // The error description goes only to standard output, and type stays
                            // where the scroll trigger left it.
                            System.out.println(description);
                            // On error the footer is reset and the refresh spinner is stopped.
                            mSwipeRefreshWidget.setRefreshing(false);
                            adapter.changeMoreStatus(2);
                    }
            };

            Map<String, String> params = new HashMap<String, String>();
            // Only the token is sent; no page number is added.
            params.put("token", PrefName.getToken());

            ObjectNetworkHelper<TodoitemResult> helper = new ObjectNetworkHelper<TodoitemResult>(requestListener);
            helper.sendPostRequest(ServerUrlType.WKF.getUrl()+ AppSession.GET_APPROVE_PENDING, params, this);
    }

    @Override
    public void onResume() {
            super.onResume();
            // Requests on each resume without resetting type, so after a scroll load the next
            // success takes the type > 1 branch.
            initData();
    }
}
