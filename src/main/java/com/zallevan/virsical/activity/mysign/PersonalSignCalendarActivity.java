/*
 * Shows the user's sign-in calendar in a pager and marks each day by its status. A complaint
 * button opens BribeActivity_ for the last clicked day. init runs once the views are bound: it
 * sets up the toolbar and adapter, takes signStatus from the launching intent to set the button
 * state, then sends a POST to refresh that status. When the complaint screen returns RESULT_OK,
 * the calendar grid is refreshed.
 */
package com.zallevan.virsical.activity.mysign;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.fragment.SignCalendarFragment;
import com.zallevan.virsical.activity.mysign.mode.SignStatus;
import com.zallevan.virsical.activity.mysign.mode.SignStatusResult;
import com.zallevan.virsical.activity.mysign.mode.UserDetailInfoNew;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.calendar.CalendarGridView;
import com.zallevan.virsical.view.calendar.CalendarGridViewPagerAdapter;
import com.zallevan.virsical.view.calendar.CalendarViewPager;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_sign_calendar)
public class PersonalSignCalendarActivity extends BaseActivityWithPattern {

    public static final String EXT_USER_SIGN_INFO = "ext_user_sign_infoi";
    /**
     * Matched in onActivityResult so that only results from the complaint screen refresh the grid.
     */
    private static final int REQUEST_CODE_COMPLAIN = 1020;

    @ViewById(R.id.calendar_vp)
    protected CalendarViewPager calendarViewPager;
    @ViewById(R.id.button_complain)
    protected Button button_complain;
    @ViewById(R.id.mode_rg)
    protected RadioGroup radioGroup;

    private CalendarPagerAdapter calendarAdapter;

    private SignStatus signStatus; // 签到状态实体
    /**
     * Starts at 0 and changes only through setFirst, which adds one per call.
     */
    private int first = 0;
    private UserDetailInfoNew userDetailInfoNew = new UserDetailInfoNew();  // 个人详情实体

    @AfterViews
    void init() {
        initToolbar();
        initViews();
        // 打卡记录信息
        signStatus = (SignStatus) getIntent().getSerializableExtra("signStatus");
        // Setting the button from the intent first gives a state right away, before the network
        // reply arrives.
        showButtonByStatus();
        // 请求网络，获取申诉状态
        getSignStatus();
    }

    private void initViews() {
        calendarAdapter = new CalendarPagerAdapter(getSupportFragmentManager());
        calendarViewPager.setAdapter(calendarAdapter);
    }

    private void showButtonByStatus() {
        // The button is enabled when no status is known or appeal is 0; for example, appeal 1
        // disables it.
        button_complain.setEnabled(signStatus == null || signStatus.getAppeal() == 0);
    }

    /**
     * 获取申诉状态
     */
    private void getSignStatus() {
        // On success the server's object replaces signStatus, so a null resObj re-enables the
        // button. On error only a toast is shown and the earlier state stays.
        RequestListener mListener = new RequestListener<SignStatusResult>() {
            @Override
            public void success(SignStatusResult results) {
                signStatus = results.getResObj();
                showButtonByStatus();
            }

            @Override
            public void onError(String code, String errMsg) {
                ToastUtils.sendErrorVToast(errMsg);
            }
        };
        ObjectNetworkHelper objectNetworkHelper = new ObjectNetworkHelper(mListener);
        // The request is sent with an empty parameter map.
        Map<String, String> map = new HashMap<>();
        objectNetworkHelper.sendPostRequest(ServerUrlType.ATTENDANCE.getUrl() + "/smart/personal/status",
                map, this);
    }

    private void initToolbar() {
        setToolbarTitle(R.string.mysign_detail_title);
        showToolbarRightBtn(R.string.attendance_dete_today, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // calendarAdapter is read when the click happens, not when the listener is
                // created, so the listener works even though initToolbar runs before initViews.
                calendarAdapter.scrollToToday();
            }
        });
    }

    @Click(R.id.button_complain)
    void explain() {
        // The explicit class set on the next line picks the target; the action string only travels
        // along in the intent.
        Intent intent = new Intent("action.sign.shenshu");
        intent.setClass(this, BribeActivity_.class);
        // getTimeInMillis is called straight on the adapter's last clicked calendar, so that call
        // must return a calendar.
        intent.putExtra("ext_long_click_time", calendarAdapter.getLastClickCalendar().getTimeInMillis());
        // This local holds the last clicked day's data, not the field of the same name.
        UserDetailInfoNew userDetailInfoNew = calendarAdapter.getLastClickCalendarData();
        if (null != userDetailInfoNew) {
            // The list is cast to Serializable to fit putExtra; when the day has no data the extra
            // is left out.
            intent.putExtra("ext_day_signs", (Serializable) userDetailInfoNew.getList());
        }
        startActivityForResult(intent, REQUEST_CODE_COMPLAIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK.
        if (-1 == resultCode && requestCode == REQUEST_CODE_COMPLAIN) {
            calendarAdapter.refreshGrid();
        }
    }

    public int getFirst() {
        return first;
    }

    public void setFirst() {
        this.first++;
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    private static class CalendarPagerAdapter extends
            CalendarGridViewPagerAdapter<UserDetailInfoNew, SignCalendarFragment> {

        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public SignCalendarFragment createCalendarCardFragment(Calendar start, Calendar end, int position) {
            // Each page gets a new fragment; start, end and position are not passed to it here.
            return new SignCalendarFragment();
        }

        @Override
        public CalendarGridView.CalendarSign createSignByData(UserDetailInfoNew userDetailInfo) {
            // A day without data gets no sign object.
            if (null == userDetailInfo) {
                return null;
            }

            CalendarGridView.CalendarSign calendarSign = new CalendarGridView.CalendarSign();
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(userDetailInfo.getAtteDate());
            calendarSign.setCalendar(calendar);
            // Status 0 means no center mark. Statuses 1, 2, 5 and 15 get a red mark, and any other
            // nonzero status gets a blue one; for example, status 3 gives blue.
            if (userDetailInfo.getStatus() == 0) {
                calendarSign.setCenterSign(false);
            } else {
                calendarSign.setCenterSign(true);
                if (userDetailInfo.getStatus() == 1 || userDetailInfo.getStatus() == 2 ||
                        userDetailInfo.getStatus() == 5 || userDetailInfo.getStatus() == 15) {
                    calendarSign.setCenterColor(BaseApplication.getContext()
                            .getResources().getColor(R.color.text_color_red));
                } else {
                    calendarSign.setCenterColor(BaseApplication.getContext()
                            .getResources().getColor(R.color.common_color_blue));
                }
            }

            return calendarSign;
        }
    }
}
