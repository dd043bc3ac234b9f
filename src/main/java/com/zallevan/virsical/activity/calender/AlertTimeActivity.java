/*
 * Lets the user pick reminder times for a calendar event and returns them as the activity result.
 * The caller's extras supply isAllDay and a time. init fills the list from AlertTimeData presets,
 * with one set for timed events and another for all-day ones, and labels each row through
 * addAlertStr. For all-day events, a user-defined reminder time is kept as the tag of
 * tv_user_defined_time and changed through a dialog. That time feeds both the labels and the
 * absolute alert times that finishAct computes when back or the toolbar return is pressed.
 */
package com.zallevan.virsical.activity.calender;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.adapter.AlertTimeAdapter;
import com.zallevan.virsical.activity.calender.model.AlertTimeData;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.protocol.send.Alert;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.view.DateTimePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 提醒时间界面
 *
 */
@EActivity(R.layout.activity_alert_time)
public class AlertTimeActivity extends BaseActivityWithPattern {
    /**
     * 提醒信息的key
     */
    public static final String EXT_ALERT_INFO = "ext.alert.info";
    private ListView listView;
    private int isAllDay;
    private List<Alert> alertTimes;

    @ViewById
    RelativeLayout relat_user_defined;

    @ViewById
    TextView tv_user_defined_time;

    private AlertTimeAdapter adapter;

    private long time;

    @AfterViews
    void init() {
        initViews();
        initData();
    }

    private void initViews() {
        // getExtras must be non-null. A missing key reads as 0, so isAllDay defaults to the
        // timed-event branch.
        isAllDay = getIntent().getExtras().getInt("isAllDay");

        time = getIntent().getExtras().getLong("time");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Moves the time to 09:00 on the same day while keeping its seconds, e.g. 14:37:12 becomes
        // 09:00:12. This is the starting user-defined time.
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        time = calendar.getTimeInMillis();

        listView = (ListView) findViewById(R.id.lv_alert_time);

        setToolbarTitle(R.string.alert_time);
    }

    private void initData() {
        adapter = new AlertTimeAdapter(this);
        listView.setAdapter(adapter);
        // This empty list remains only when isAllDay is neither 0 nor 1; then no rows are shown.
        alertTimes = new ArrayList<Alert>();
        if (isAllDay == 0) {
            alertTimes = AlertTimeData.getAlertTimeNotAllDay();
            relat_user_defined.setVisibility(View.GONE);
        } else if (isAllDay == 1) {
            // The tag holds the time as boxed millis. addAlertStr, userDefinedClick and finishAct
            // cast it back, and they read it only on all-day paths, the only place it is set.
            tv_user_defined_time.setTag(time);
            tv_user_defined_time.setText(TimeUtil.getTimeStrByLong(time));
            alertTimes = AlertTimeData.getAlertTimeAllDay();
            relat_user_defined.setVisibility(View.VISIBLE);
        }
        addAlertStr();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the clicked row is the only checked one, row 0 is checked before the clicked
                // row is cleared. For example, with only row 2 checked, clicking it leaves row 0
                // checked.
                if (alertTimes.get(position).isChecked()) {
                    int flag = 0;
                    for (int i = 0; i < alertTimes.size(); i++) {
                        if (alertTimes.get(i).isChecked()) {
                            flag++;
                        }
                    }
                    if (flag == 1) {
                        alertTimes.get(0).setChecked(true);
                    }
                    alertTimes.get(position).setChecked(false);
                } else {
                    // Checking row 0 clears every other row, and checking any other row clears row
                    // 0, so row 0 never stays checked together with another row.
                    alertTimes.get(position).setChecked(true);
                    if (position == 0) {
                        for (int i = 1; i < alertTimes.size(); i++) {
                            alertTimes.get(i).setChecked(false);
                        }
                    } else {
                        alertTimes.get(0).setChecked(false);
                    }
                }

                adapter.setAlerts(alertTimes);
                adapter.notifyDataSetChanged();

            }
        });

    }

    @Click(R.id.relat_user_defined)
    void userDefinedClick() {
        final Calendar c = Calendar.getInstance();
        // This row is visible only for all-day events, the only case where the tag was set.
        c.setTimeInMillis((long) tv_user_defined_time.getTag());
        new DateTimePickerDialog(this, c, "shijian", new DateTimePickerDialog.ValueSetCallback() {
            @Override
            public void setValue(Calendar calendar) {
                // 将获取的时间数据显示在TextView上
                tv_user_defined_time.setText(TimeUtil.getTimeStrByLong(calendar.getTimeInMillis()));
                tv_user_defined_time.setTag(calendar.getTimeInMillis());
                // Labels are rebuilt because each all-day label embeds the chosen time.
                addAlertStr();
            }
        }).show();
    }

    /**
     * Builds each row's label from typeOfBeforeTime and beforeTime. Type 0 uses the "no" string,
     * and types 1–6 join the count, a unit string and the "before" string. For example, type 2
     * with 1 gives "1" + the hour string + the "before" string. Type 3 with 0 uses the same-day
     * string, and unknown types get an empty label.
     */
    public void addAlertStr() {
        String who = "";
        for (Alert alertTime : alertTimes) {
            switch (alertTime.getTypeOfBeforeTime()) {
                case 0:
                    who = getString(R.string.no);
                    break;
                case 1:
                    who = alertTime.getBeforeTime() + getString(R.string.minute_zhong) + getString(R.string.time_before);
                    break;
                case 2:
                    who = alertTime.getBeforeTime() + getString(R.string.hour_shi) + getString(R.string.time_before);
                    break;
                case 3:
                    if (alertTime.getBeforeTime() == 0) {
                        who = getString(R.string.cur_day);
                    } else {
                        who = alertTime.getBeforeTime() + getString(R.string.day_tian) + getString(R.string.time_before);
                    }
                    break;
                case 4:
                    who = alertTime.getBeforeTime() + getString(R.string.week_zhou) + getString(R.string.time_before);
                    break;
                case 5:
                    who = alertTime.getBeforeTime() + getString(R.string.month_nian) + getString(R.string.time_before);
                    break;
                case 6:
                    who = alertTime.getBeforeTime() + getString(R.string.year_nian) + getString(R.string.time_before);
                    break;
                default:
                    who = "";
                    break;
            }

            // For all-day events every type except 0 gets the user-defined time appended in
            // parentheses.
            if (isAllDay == 1 && alertTime.getTypeOfBeforeTime() != 0) {
                String timeString = TimeUtil.getTimeStrByLong((long) tv_user_defined_time.getTag());
                who += " (" + timeString + ")";
            }

            alertTime.setAlertStr(who);

        }
        adapter.setAlerts(alertTimes);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onToolbarReturnClick() {
        // The result is set before the super call runs, so it is in place when the screen closes.
        finishAct();

        super.onToolbarReturnClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back also records the result before super handles the key.
            finishAct();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置返回结果，通过intent携带提醒信息
     */
    private void finishAct() {

        // Builds the result list from checked rows, starting at index 1, so row 0 is never
        // returned.
        List<Alert> returnList = new ArrayList<Alert>();

        Intent data = new Intent();
        Bundle bundle = new Bundle();

        // Starting at 1 means choosing only row 0 yields an empty list.
        for (int i = 1; i < alertTimes.size(); i++) {
            Alert alert = alertTimes.get(i);
            if (alert.isChecked()) {
                returnList.add(alert);
                // 全天
                if (isAllDay == 1) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis((long) tv_user_defined_time.getTag());
                    switch (alert.getTypeOfBeforeTime()) {
                        case 3:// 天
                            if (alert.getBeforeTime() != 0) {
                                // Calendar is lenient by default, so a negative date rolls back a
                                // month. For example, the 3rd minus 7 days becomes the 26th of a
                                // preceding 30-day month.
                                c.set(Calendar.DATE, c.get(Calendar.DATE) - alert.getBeforeTime());
                            }
                            break;
                        case 4:// 周
                            c.set(Calendar.DATE, c.get(Calendar.DATE) - 7 * alert.getBeforeTime());
                            break;
                        case 5:// 月
                            c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 1);
                            break;
                        case 6:// 年
                            c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);
                            break;

                        default:
                            break;
                    }

                    alert.setAlertTime(c.getTimeInMillis());
                }
            }
        }

        // The bundle can only be written if every Alert in the list is Serializable.
        bundle.putSerializable(EXT_ALERT_INFO, (Serializable) returnList);
        data.putExtras(bundle);
        // finish is not called here; the back or return path that invoked this closes the screen
        // afterwards.
        setResult(RESULT_OK, data);

    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
