/*
 * Shows one month of the user's own sign records on a calendar page, and shows the details of a
 * tapped day in a list below it. The month is loaded through CalenderDataUpdate between the base
 * class's startCalendar and endCalendar. The result is stored as the page's data and passed to
 * mPagerAdapter for position mPosition. Loading happens once, the first time the page becomes
 * visible, and hadLoadData tracks this. Tapping a cell requests that day's signs and check points,
 * merges them, sorts them by creation time and stores them in oneDayInfo. findCheckDayData and
 * setDayData let the base class read that day and display it.
 */
package com.zallevan.virsical.activity.mysign.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.PersonalSignCalendarActivity;
import com.zallevan.virsical.activity.mysign.adapter.MysignCalenderInfoAdapter;
import com.zallevan.virsical.activity.mysign.mode.UserDayInfoResult;
import com.zallevan.virsical.activity.mysign.mode.UserDetailInfoNew;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.calender.CalenderDataUpdate;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.calendar.CalendarFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 签到的日历
 */
public class SignCalendarFragment extends CalendarFragment<UserDetailInfoNew> {

    /**
     * The root view comes from the base class's onCreateView; initViews needs it to find the day
     * list.
     */
    View rootView;

    private ListView dayListView;
    private MysignCalenderInfoAdapter adapter;
    /**
     * The last day fetched by getDayInfo; it starts as an empty object and is replaced after each
     * successful fetch.
     */
    private UserDetailInfoNew oneDayInfo = new UserDetailInfoNew();

    /**
     * Set once the month has been requested, so swiping back to the page does not load it again.
     */
    private boolean hadLoadData = false;

    /**
     * The month's records from the last successful load, returned by getCurrentPageDatas.
     */
    private List<UserDetailInfoNew> currentPageDatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        // The cast requires the host to be PersonalSignCalendarActivity, or a ClassCastException
        // is thrown; setFirst is called only when getFirst returns 0.
        if (((PersonalSignCalendarActivity)getActivity()).getFirst() == 0) {
            ((PersonalSignCalendarActivity)getActivity()).setFirst();
        }
        // Reset for each new view, so a rebuilt page loads its month again on its next visibility.
        hadLoadData = false;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hadLoadData) {
            getCalendarData();
            hadLoadData = true;
        }
    }

    private void initViews() {
        dayListView = (ListView) rootView.findViewById(R.id.schedule_lv);
        adapter = new MysignCalenderInfoAdapter(getActivity());
        dayListView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_calendar;
    }

    @Override
    public void getCalendarData() {
        // Returns without a request until the base class has set both range bounds.
        if (startCalendar == null || endCalendar == null) {
            return;
        }
        CalenderDataUpdate.getInstance().updateSignByTime(startCalendar.getTimeInMillis(),
                endCalendar.getTimeInMillis(), new CalenderDataUpdate.OnSignUpdate() {
                    @Override
                    public void onUpdateSuccess(List<UserDetailInfoNew> list) {
                        onGotData(list);
                    }

                    @Override
                    public void onUpdateFailed(String msg) {
                        ToastUtils.sendErrorVToast(msg);
                    }
                });
    }

    // 显示数据
    private void onGotData(final List<UserDetailInfoNew> data) {
        // 存第多少页的数据
        this.currentPageDatas = data;
        // currentPageDatas is assigned first, so getCurrentPageDatas already returns the new data
        // when showListAfterLoadData runs.
        showListAfterLoadData();
        mPagerAdapter.showSignInCalendar(data, mPosition);
    }

    @Override
    public void onCellClick(Calendar clickTime) {
        super.onCellClick(clickTime);
        // Cells for which TimeUtil.isOneMonth reports a different month than startCalendar do not
        // trigger a day request.
        if (TimeUtil.isOneMonth(clickTime, startCalendar)) {
            getDayInfo(clickTime.getTimeInMillis());
        }
    }

    @Override
    protected UserDetailInfoNew findCheckDayData(Calendar day) {
        // oneDayInfo is returned only when its day matches the asked day; any other day gets null.
        if (oneDayInfo != null && TimeUtil.isOneDay(day, oneDayInfo.getDay())) {
            return oneDayInfo;
        }
        return null;
    }

    @Override
    public List<UserDetailInfoNew> getCurrentPageDatas() {
        return currentPageDatas;
    }

    @Override
    public void setDayData(UserDetailInfoNew oneDayInfo) {
        // Returns when the fragment has no activity, for example after it has been detached.
        if (getActivity() == null) {
            return;
        }
        // A null day passes null to the adapter instead of reading its list.
        adapter.setmList(oneDayInfo == null ? null : oneDayInfo.getList());
        adapter.notifyDataSetChanged();
    }

    public void getDayInfo(final long time) {
        RequestListener<UserDayInfoResult> requestListener = new RequestListener<UserDayInfoResult>() {
            @Override
            public void success(UserDayInfoResult result) {
                // A response without an object clears the day list instead of keeping the previous
                // day's rows.
                if (result.getResObj() == null) {
                    adapter.setmList(new ArrayList<UserSignInfo>());
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Attendance signs and check points are merged into one list; either may be null,
                // and a null sign list starts an empty list.
                List<UserSignInfo> list = result.getResObj().getAtteSigns();
                if (list == null) {
                    list = new ArrayList<UserSignInfo>();
                }
                if (result.getResObj().getCheckPoints() != null) {
                    list.addAll(result.getResObj().getCheckPoints());
                }
                // Sorts ascending by creation time, so a record from 8:30 comes before one from
                // 9:00. Explicit comparisons avoid the overflow that subtracting two long times
                // and casting to int could cause.
                Collections.sort(list, new Comparator<UserSignInfo>() {
                    @Override
                    public int compare(UserSignInfo lhs, UserSignInfo rhs) {
                        if (lhs.getCreatTime() > rhs.getCreatTime()) {
                            return 1;
                        } else if (lhs.getCreatTime() == rhs.getCreatTime()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                // A new day object with atteDate set to the tapped time replaces the previous one
                // before showListByClick runs.
                oneDayInfo = new UserDetailInfoNew();
                oneDayInfo.setAtteDate(time);
                oneDayInfo.setList(list);
                showListByClick();
            }

            @Override
            public void onError(String erroCode, String msg) {
                adapter.setmList(new ArrayList<UserSignInfo>());
                adapter.notifyDataSetChanged();
            }
        };
        ObjectNetworkHelper netWorkHelper = new ObjectNetworkHelper(
                requestListener);
        HashMap<String, String> params = new HashMap<>();
        // The request sends the stored token and the tapped day converted by
        // TimeUtil.getDaySeconds.
        params.put("tokenSn", PrefName.getTokenId() + "");
        params.put("signDate", TimeUtil.getDaySeconds(time) + "");
        netWorkHelper.sendPostRequest(ServerUrlType.ATTENDANCE.getUrl()
                + "/smart/personal/attendance/day", params, this);
    }

    @Override
    public int getCardViewId() {
        // Id of the calendar grid in this layout, given to the base class.
        return R.id.calendar_gv;
    }

}
