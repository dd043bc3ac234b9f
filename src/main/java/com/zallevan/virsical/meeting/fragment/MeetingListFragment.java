/*
 * Shows one category of meetings in a pull-to-refresh list, fetched page by page from the
 * findAllMeetings endpoint. onCreateView reads the category from the arguments, builds the list
 * and adapter in initList, and then starts the first refreshData. A pull-down calls refreshData,
 * which resets the page counter to 1 and replaces the list; a pull-up calls loadMoreData, which
 * appends the next page. Both requests share meetingInfoList, which the adapter displays, and
 * mLastPageNumber, which buildBaseMap reads each time a request is built. Tapping a row opens the
 * meeting detail with the parent fragment as the result receiver.
 */
package com.zallevan.virsical.meeting.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.meeting.activity.MeetingDetialActivity;
import com.zallevan.virsical.meeting.adapter.MeetingListAdapter;
import com.zallevan.virsical.meeting.model.MeetingInfo;
import com.zallevan.virsical.protocol.result.MeetingListResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.NoDataView;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 会议列表Fragment
 *
 */
@SuppressLint("NewApi")
public class MeetingListFragment extends BaseFragment {
    
    /** 分类的Key. */
    public static final String EXT_ARG_TYPE = "typeArgument";
    /** 会议数据条数 */
    private static final String MEETING_QUERY_LENGTH = "20";
    /** 查询起始地点 */
    private static final String MEETING_QUERY_OFFSET_ID = "0";
    /** 会议类型. */
    private int meetingType;
    /** 根View. */
    private View rootView;
    /** NoDataView. */
    private NoDataView noDataView;
    /** 会议列表. */
    private PullToRefreshListView meetingListView;
    /** 会议列表的适配器. */
    private MeetingListAdapter meetingListAdapter;
    /** 服务器段返回的会议列表. */
    protected List<MeetingInfo> meetingInfoList;
    // 下一次请求的页码
    private int mLastPageNumber = 1;
    
    /**
     * 创建View.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refresh, null);
        // The arguments must carry EXT_ARG_TYPE; MeetingQueryFragment sets 1 or 2, and the value
        // is sent to the server as the "type" request parameter.
        meetingType = getArguments().getInt(EXT_ARG_TYPE);
        
        noDataView = new NoDataView(getActivity());
        
        // initList must run before refreshData, because refreshData uses meetingListView and its
        // callbacks use meetingInfoList and meetingListAdapter.
        initList();
        refreshData();
        return rootView;
    }
    
    /**
     * 初始化数据.
     */
    protected void initList() {
        meetingInfoList = new ArrayList<MeetingInfo>();
        
        meetingListView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_lv);
        // The adapter is built over meetingInfoList, the same list that the request callbacks
        // clear and fill before they call notifyDataSetChanged.
        meetingListAdapter = new MeetingListAdapter(getActivity(), meetingInfoList);
        // 同时支持下拉刷新和上拉加载
        meetingListView.setMode(3);
        meetingListView.setAdapter(meetingListAdapter);
        meetingListView.showNoDataView();
        meetingListView.setOnRefreshListener(new PullToRefreshListView.OnPullToRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                refreshData();
            }
            
            @Override
            public void onPullUpToRefresh() {
                loadMoreData();
            }
        });
        meetingListView.setOnItemClickListener(onMeetingClick);
    }
    
    /**
     * 基础map.
     * 
     * @return List<NameValuePair>
     */
    private List<NameValuePair> buildBaseMap() {
        // A new parameter list is built for each request, so pageNo carries mLastPageNumber as it
        // is at call time; for example, after a first page answered with pageNo 1 the counter is
        // 2, and a pull-up asks for pageNo=2 with pageSize=20.
        List<NameValuePair> meetingListParams = new ArrayList<>();
        meetingListParams.add(new BasicNameValuePair("type", meetingType + ""));
        meetingListParams.add(new BasicNameValuePair("pageSize", MEETING_QUERY_LENGTH));
        meetingListParams.add(new BasicNameValuePair("pageNo", mLastPageNumber + ""));
        return meetingListParams;
    }
    
    /**
     * 下拉刷新.
     */
    public void refreshData() {
        // The counter is reset before buildBaseMap runs in the send call below, so a refresh asks
        // for page 1 however many pages loading more had reached.
        mLastPageNumber = 1;
        meetingListView.setRefreshing();
        new ObjectNetworkHelper(new RequestListener<MeetingListResult>() {
            @Override
            public void success(@NonNull MeetingListResult result) {
                // The list is cleared even when the response carries no list, so an empty answer
                // empties the screen and leaves the page counter at 1.
                meetingInfoList.clear();
                if (result.getResObj() != null && result.getResObj().getList() != null) {
                	meetingInfoList.addAll(result.getResObj().getList());
                	// The next page comes from the server's pageNo rather than a local count: an
                	// answer with pageNo 1 makes the next pull-up request page 2.
                	mLastPageNumber = result.getResObj().getPageNo() + 1;
                }
                meetingListAdapter.notifyDataSetChanged();
                // onRefreshComplete is called in both the success and the error callback, so the
                // refresh indicator is dismissed whichever way the request ends.
                meetingListView.onRefreshComplete();
            }
            
            @Override
            public void onError(String code, String message) {
                ToastUtils.sendWarningVToast(message);
                meetingListView.onRefreshComplete();
            }
        }).sendGETRequest(ServerUrlType.MEETING4.getUrl() + "/smart/virsical/findAllMeetings" , buildBaseMap(), this);
    }
    
    /**
     * 加载更多数据.
     */
    public void loadMoreData() {
        // This uses the page number left by the last successful response; if no page has loaded
        // yet it is still 1, so the first page is requested again.
        new ObjectNetworkHelper(new RequestListener<MeetingListResult>() {
            @Override
            public void success(@NonNull MeetingListResult result) {
                // Results are appended rather than replacing the list; when the answer has no
                // list, nothing is added and mLastPageNumber is unchanged, so the next pull-up
                // repeats the same page.
                if (result.getResObj() != null && result.getResObj().getList() != null) {
                	meetingInfoList.addAll(result.getResObj().getList());
                	mLastPageNumber = result.getResObj().getPageNo() + 1;
                }
                meetingListAdapter.notifyDataSetChanged();
                meetingListView.onRefreshComplete();
            }
            
            @Override
            public void onError(String code, String message) {
                ToastUtils.sendWarningVToast(message);
                meetingListView.onRefreshComplete();
            }
        }).sendGETRequest(ServerUrlType.MEETING4.getUrl() + "/smart/virsical/findAllMeetings" , buildBaseMap(), this);
    }
    
    /** 查看会议详情的监听. */
    private AdapterView.OnItemClickListener onMeetingClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // ListView positions include header rows, so the header count is subtracted to index
            // meetingInfoList; with one header, a tap on position 1 opens the first meeting.
            int realPosition = position - meetingListView.getRefreshableView().getHeaderViewsCount();
            MeetingInfo meetingItem = meetingInfoList.get(realPosition);
            // The parent fragment is passed as the receiver together with
            // REQUEST_CODE_VIEW_MEETING_DETAIL, which MeetingQueryFragment's onActivityResult
            // handles by returning to the active tab and reloading it.
            MeetingDetialActivity.startMeetingDetail(getParentFragment(), meetingItem, MeetingQueryFragment.REQUEST_CODE_VIEW_MEETING_DETAIL);
        }
    };
}
