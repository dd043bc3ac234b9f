/*
 * Shows one day's attendance records for the current user, together with whether a complaint may
 * still be filed for that day. Data comes either from intent extras or, when those are absent,
 * from two POST requests to the attendance server: one for the sign status and one for the day's
 * records. Both paths end in the same places. The status path enables or disables the complaint
 * button. The records path reaches showList, which merges, sorts and displays the records. The
 * adapter must exist before any data arrives, so init builds the views before it reads the extras.
 */
package com.zallevan.virsical.activity.mysign;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.adapter.MysignCalenderInfoAdapter;
import com.zallevan.virsical.activity.mysign.mode.AtteSigns;
import com.zallevan.virsical.activity.mysign.mode.SignStatus;
import com.zallevan.virsical.activity.mysign.mode.SignStatusResult;
import com.zallevan.virsical.activity.mysign.mode.UserDayInfoResult;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 查看个人历史某日考勤记录详情
 */
@EActivity (R.layout.activity_sign_day_record)
public class SignDayDataActivity extends BaseActivityWithPattern {
    /**
     * 显示数据日期
     */
    public static final String EXT_SHOW_DATA_TIME   = "ext_show_data_time";

    @ViewById (R.id.button_complain)
    protected Button                             complainBtn;
    @ViewById (R.id.listView)
    protected ListView                           listView;

    private MysignCalenderInfoAdapter            adapter;

    private SignStatus signStatus;

    // The order matters: initWithParams can call showList at once, and showList uses the adapter
    // that initViews creates.
    @AfterViews
    void init() {
        initToolbar();
        initViews();
        initWithParams();
    }

    private void initWithParams() {
        signStatus = (SignStatus) getIntent().getSerializableExtra("signStatus");

        // The complaint button is enabled only while the status's appeal value is 0. Without a
        // status, the button keeps its layout state until getSignStatus answers.
        if (signStatus != null) {
            complainBtn.setEnabled(signStatus == null || (signStatus.getAppeal() == 0));
        } else {
            Util.print("未传入考勤状态数据，拉取数据");

            getSignStatus();
        }

        AtteSigns signData = (AtteSigns) getIntent().getSerializableExtra("signDayData");
        if (signData != null) {
            showList(signData);
        } else {
            Util.print("未传入当日考勤数据，拉取数据");

            // The current time is the default. When the intent carries EXT_SHOW_DATA_TIME, that
            // value replaces it.
            long showTime = System.currentTimeMillis();
            if (getIntent().hasExtra(EXT_SHOW_DATA_TIME)) {
                Util.print("未传入考勤数据时间，使用当前时间");

                showTime = getIntent().getLongExtra(EXT_SHOW_DATA_TIME, showTime);
            }
            getDayInfo(showTime);
        }
    }

    private void initViews() {
        adapter = new MysignCalenderInfoAdapter(this);

        listView.setAdapter(adapter);
    }

    private void initToolbar() {
        // The calendar button passes along whatever signStatus holds at click time. That is null
        // if the status request has not yet succeeded.
        showToolbarRightImageBtn(R.drawable.mysign_ico_cal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignDayDataActivity.this, PersonalSignCalendarActivity_.class)
                                .putExtra("signStatus", signStatus));

                // Finishing here means this day screen is not left on the back stack under the
                // calendar.
                finish();
            }
        });
    }

    @Click(R.id.button_complain)
    protected void explain() {
        // The explicit class decides which activity opens. The action string only travels with the
        // intent for the target to read.
        startActivity(new Intent("action.sign.shenshu").setClass(this, BribeActivity_.class));
    }

    private void getSignStatus() {
        // Errors are ignored, so a failed request leaves the button as it was. A null result
        // enables the button.
        RequestListener<SignStatusResult> listener = new RequestListener<SignStatusResult>() {

            @Override
            public void success(final SignStatusResult networkResponse) {
                signStatus = networkResponse.getResObj();

                complainBtn.setEnabled(signStatus == null || (signStatus.getAppeal() == 0));
            }

            @Override
            public void onError(String result, String tag) {

            }
        };

        ObjectNetworkHelper<SignStatusResult> request = new ObjectNetworkHelper<SignStatusResult>(listener);
        // The status request sends an empty parameter map.
        Map<String, String> params = new HashMap<String, String>();
        String url = ServerUrlType.ATTENDANCE.getUrl() + "/smart/personal/status";
        request.sendPostRequest(url, params, this);
    }

    /**
     * 获取某日考勤记录
     * @param calendarTime 毫秒值
     */
    public void getDayInfo(long calendarTime) {
        RequestListener<UserDayInfoResult> listener = new RequestListener<UserDayInfoResult>() {

            @Override
            public void success(final UserDayInfoResult networkResponse) {
                final AtteSigns atteSigns = networkResponse.getResObj();

                // A null body and a request error both clear the list, so stale rows from an
                // earlier load are not shown.
                if (atteSigns == null) {
                    adapter.setmList(new ArrayList<UserSignInfo>());
                    adapter.notifyDataSetChanged();
                    return;
                }
                showList(atteSigns);
            }

            @Override
            public void onError(String result, String tag) {
                adapter.setmList(new ArrayList<UserSignInfo>());
                adapter.notifyDataSetChanged();
            }
        };

        ObjectNetworkHelper<UserDayInfoResult> request = new ObjectNetworkHelper<UserDayInfoResult>(listener);
        Map<String, String> params = new HashMap<String, String>();
        // The millisecond time is converted by TimeUtil.getDaySeconds and sent as a decimal
        // string.
        params.put("signDate", "" + TimeUtil.getDaySeconds(calendarTime));
        String url = ServerUrlType.ATTENDANCE.getUrl() + "/smart/personal/attendance/day";
        request.sendPostRequest(url, params, SignDayDataActivity.this);
    }

    private void showList(AtteSigns atteSigns) {
        // Check-in points are appended to the list returned by getAtteSigns itself, and the
        // combined list is then sorted. Either part may be null.
        List<UserSignInfo> signInfos = atteSigns.getAtteSigns();
        if (signInfos == null) {
            signInfos = new ArrayList<UserSignInfo>();
        }
        if (atteSigns.getCheckPoints() != null) {
            signInfos.addAll(atteSigns.getCheckPoints());
        }
        // 进行排序
        Collections.sort(signInfos, new Comparator<UserSignInfo>() {
            @Override
            public int compare(UserSignInfo lhs, UserSignInfo rhs) {
                // Ascending by creation time. For example, lhs 100 and rhs 50 returns 1, which
                // puts lhs after rhs.
                if (lhs.getCreatTime() > rhs.getCreatTime()) {
                    return 1;
                } else if (lhs.getCreatTime() == rhs.getCreatTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        adapter.setmList(signInfos);
        adapter.notifyDataSetChanged();
        // Scrolls to the last, latest record. With an empty list the position passed is -1.
        listView.setSelection(signInfos.size() - 1);
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.mysign_detail_title;
    }
}
