/*
 * Shows team members' sign records for one day in a pull-to-refresh list, 10 per page, and opens a
 * detail screen for a tapped row. update(timeInMillis) stores the day and reloads from page 1. A
 * pull down reloads page 1, and a pull up asks for the next page. Both go through initData, which
 * posts the page number, the page size and the raw day value to the signs endpoint. Page 1
 * replaces the list and later pages append to it. A failed load lowers the page number so the same
 * page is asked for again.
 */
package com.zallevan.virsical.activity.mysign.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.TeamKaoActivitySignNew;
import com.zallevan.virsical.activity.mysign.TeamSignDetailActivityNew_;
import com.zallevan.virsical.activity.mysign.adapter.SignAdapterNew;
import com.zallevan.virsical.activity.mysign.mode.TeamCopyObj;
import com.zallevan.virsical.activity.mysign.mode.TeamCopyObjResult;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamFragmentNew extends BaseFragment {
    private PullToRefreshListView listView;
    private SignAdapterNew adapter;
    private View view;
    private List<TeamCopyObj> list = new ArrayList<>();
    /**
     * Passed to the SignAdapterNew constructor and never changed here.
     */
    private int type = 2;
    private int page = 1;
    private long today;

    @Override
    public void onCreate(Bundle bundle) {
        // Retaining the instance keeps page, today and list across activity recreation, while the
        // views are rebuilt in onCreateView.
        setRetainInstance(true);
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.kao_team_fragment, null);
        initViews();
        setlisener();
        return view;
    }

    public void update(long timeInMillis) {
        today = timeInMillis;
        // A new day always starts again from page 1.
        page = 1;
        initData();

    }

    private void initViews() {
        // A fresh list replaces any retained rows until the next successful load fills it.
        list = new ArrayList<TeamCopyObj>();
        listView = (PullToRefreshListView) view.findViewById(R.id.message_all_sign_listview);
        adapter = new SignAdapterNew(getActivity(), type);
        listView.setAdapter(adapter);
    }

    private void initData() {
        RequestListener<TeamCopyObjResult> requestListener = new RequestListener<TeamCopyObjResult>() {
            @Override
            public void success(TeamCopyObjResult result) {
                listView.onRefreshComplete();
                // Example: with 10 rows from page 1, a pull up loads page 2 and appends its rows,
                // giving 20; page 1 replaces the list.
                if (page != 1) {
                    List<TeamCopyObj> data = result.getResObj();
                    list.addAll(data);
                } else {
                    list = result.getResObj();
                }
                adapter.setListData(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error, String msg) {
                ToastUtils.sendErrorVToast(msg);
                // Undoes the increment from onPullUpToRefresh so a retry asks for the same page;
                // page stays at least 1.
                if (page > 1) {
                    page--;
                }
                listView.onRefreshComplete();
            }
        };
        ObjectNetworkHelper netWorkHelper = new ObjectNetworkHelper(requestListener);
        Map<String, String> parem = new HashMap<String, String>();
        parem.put("pageNo", page + "");
        parem.put("pageSize", 10 + "");
        // Unlike the outside-sign request, the day goes as the raw millisecond value, with no
        // start or end bounds.
        parem.put("day", today + "");
        netWorkHelper.sendPostRequest(ServerUrlType.ATTENDANCE.getUrl()
                + "/smart/management/team/signs", parem, this);

    }

    private void setlisener() {
        // refresh on pull down and load more on pull up
        listView.setMode(PullToRefreshListView.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshListView.OnPullToRefreshListener() {
                @Override
                public void onPullDownToRefresh() {
                    page = 1;
                    initData();
                }

                @Override
                public void onPullUpToRefresh() {
                    page++;
                    initData();
                }
            });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Header rows are subtracted from the position to get the row's index in the
                    // list.
                    int index = position - listView.getRefreshableView().getHeaderViewsCount();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), TeamSignDetailActivityNew_.class);
                    // The cast requires the host to be TeamKaoActivitySignNew; that activity's
                    // calendar time goes to the detail screen as ext_time.
                    intent.putExtra("ext_time", ((TeamKaoActivitySignNew) getActivity()).getCalendar().getTimeInMillis());
                    // Reads the fragment's own list, which is the same list last handed to the
                    // adapter.
                    intent.putExtra("ext_sign_info", list.get(index));
                    // The detail screen is started from the host activity with the time and the
                    // chosen record as extras.
                    getActivity().startActivity(intent);
                }
            });
    }


}
