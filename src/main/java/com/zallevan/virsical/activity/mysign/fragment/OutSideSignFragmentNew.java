/*
 * Shows a team's outside sign-in records for one day in a pull-to-refresh list, lets the user
 * confirm a record with a required note, and opens a map view of a tapped record.
 * update(timeInMillis) stores the day and reloads from page 1. A pull down reloads page 1, and a
 * pull up asks for the next page. Both go through initData, which posts the page number, a page
 * size of 10 and the day's bounds to the dopoints endpoint. Confirming posts the record id and the
 * note to the sure endpoint and redraws the list on success.
 */
package com.zallevan.virsical.activity.mysign.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageViewLocationActivity;
import com.zallevan.virsical.activity.mysign.adapter.OutSideSignAdapterNew;
import com.zallevan.virsical.activity.mysign.mode.OutSideSignData;
import com.zallevan.virsical.activity.mysign.mode.OutSideSignResult;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.model.SelectLocation;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.VMultiInputDialog;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutSideSignFragmentNew extends BaseFragment {
    private PullToRefreshListView listView;
    private OutSideSignAdapterNew adapter;
    private View view;
    /**
     * 1-based number of the page to request next; onPullUpToRefresh raises it before loading, and
     * a failed load lowers it again.
     */
    private int page = 1;
    private int type = 1;
    /**
     * Rows handed to the adapter: page 1 replaces this list with the server's list, later pages
     * append to it.
     */
    private List<OutSideSignData> list = new ArrayList<OutSideSignData>();
    /**
     * Millisecond time that picks the day to query; initData turns it into that day's start and
     * end values.
     */
    private long today;

    @Override
    public void onCreate(Bundle bundle) {
        // Retaining the instance keeps page, today and list across activity recreation, though
        // onCreateView still builds new views each time.
        setRetainInstance(true);
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field because initViews and setLisener look up the list view
        // through it, so it must be set before they run.
        view = inflater.inflate(R.layout.out_side_sign_fragment, null);
        initViews();
        setLisener();
        return view;
    }

    public void update(long timeInMillis) {
        today = timeInMillis;
        // A new day always starts again from page 1.
        page = 1;
        initData();

    }

    private void initViews() {
        // A fresh list replaces any retained rows; the adapter only receives data after the next
        // successful load.
        list = new ArrayList<OutSideSignData>();
        listView = (PullToRefreshListView) view.findViewById(R.id.message_all_sign_listview);
        // The adapter's confirm callback passes the tapped record, which opens the note dialog for
        // it.
        adapter = new OutSideSignAdapterNew(getActivity(), new OutSideSignAdapterNew.OnClickConfirm() {
            @Override
            public void onClick(OutSideSignData signData) {
                alertConfirmDialog(signData);
            }
        });
        listView.setAdapter(adapter);
    }

    private void alertConfirmDialog(final OutSideSignData sideSignData) {
        new VMultiInputDialog.Builder(getActivity())
                .setTitle(R.string.audit_outsid_sign_title)
                .setOnSetListener(new VMultiInputDialog.OnSetListener() {
                    @Override
                    public boolean onSet(String retString) {
                        // A blank note shows a warning and returns false, so only a non-blank note
                        // reaches confirmOutSide.
                        if (StringUtil.isBlank(retString)) {
                            ToastUtils.sendWarningVToast(R.string.audit_outsid_sign_need);
                            return false;
                        }
                        confirmOutSide(retString, sideSignData);
                        return true;
                    }
                })
                .show();

    }

    private void confirmOutSide(String info, final OutSideSignData outSideSignData) {
        // Returns before showProgress, so a null record never leaves a progress indicator showing.
        if (outSideSignData == null) {
            return;
        }
        showProgress();
        RequestListener<BaseResult> requestListener = new RequestListener<BaseResult>() {
            @Override
            public void success(BaseResult result) {
                // A result code of 0 flags the record as confirmed and redraws the list; any other
                // code shows the server's message instead.
                if (result.getResult() == 0) {
                    outSideSignData.setConfirm(true);
                    updateData(outSideSignData);
                } else {
                    ToastUtils.sendErrorVToast(result.getMsg());
                }
                // hideProgress runs on both success paths and in onError, balancing the
                // showProgress call above.
                hideProgress();
            }

            @Override
            public void onError(String erroCode, String msg) {
                ToastUtils.sendErrorVToast(msg);
                hideProgress();
            }
        };
        ObjectNetworkHelper netWorkHelper = new ObjectNetworkHelper(requestListener);
        Map<String, String> parem = new HashMap<String, String>();
        parem.put("dopointId", "" + outSideSignData.getId()); //签到Id
        parem.put("result", info); //备注
        netWorkHelper.sendPostRequest(ServerUrlType.ATTENDANCE.getUrl()
                + "/smart/management/team/sure", parem, this);
    }

    /**
     * The argument is not used; the method only redraws, relying on the record having already been
     * changed in place.
     */
    private void updateData(OutSideSignData outg) {
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        RequestListener<OutSideSignResult> requestListener = new RequestListener<OutSideSignResult>() {
            @Override
            public void success(OutSideSignResult result) {
                listView.onRefreshComplete();
                // Example: after page 1 returns 10 rows, a pull up sets page 2 and its 10 rows are
                // appended, giving 20; a pull down sets page 1 and the list is replaced by the new
                // rows.
                if (page != 1) {
                    List<OutSideSignData> data = result.getResObj();
                    list.addAll(data);
                } else {
                    list = result.getResObj();
                }
                // The list is handed to the adapter again because page 1 replaces the reference.
                adapter.setListData(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String erroCode, String msg) {
                ToastUtils.sendErrorVToast(msg);
                // Undoes the increment from onPullUpToRefresh, so the next pull up asks for the
                // same page again; page never drops below 1.
                if (page > 1) {
                    page--;
                }
                // The refresh indicator is ended on failure as well as on success.
                listView.onRefreshComplete();
            }
        };
        ObjectNetworkHelper netWorkHelper = new ObjectNetworkHelper(requestListener);
        Map<String, String> parem = new HashMap<String, String>();
        parem.put("pageNo", page + "");
        parem.put("pageSize", 10 + "");
        // The day is sent as a range, from TimeUtil.getDaySeconds(today) to
        // TimeUtil.getDayEnd(today).
        parem.put("startDate", TimeUtil.getDaySeconds(today) + "");
        parem.put("endDate", TimeUtil.getDayEnd(today) + "");
        netWorkHelper.sendPostRequest(ServerUrlType.ATTENDANCE.getUrl()
                + "/smart/management/team/dopoints", parem, this);
    }

    private void setLisener() {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The list position counts header rows, so the header count is subtracted to
                    // get the adapter index; with one header, position 3 is item 2.
                    int index = position - listView.getListView().getHeaderViewsCount();
                    OutSideSignData outSideSignData = (OutSideSignData) adapter.getItem(index);
                    // Opens the location screen with the record's latitude, longitude and address;
                    // any exception, such as a missing coordinate, is printed and the tap is
                    // ignored.
                    MessageViewLocationActivity.start((Activity) getContext(), new SelectLocation(outSideSignData.getCoordinate().getLat(),
                            outSideSignData.getCoordinate().getLng(), outSideSignData.getAddress()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
