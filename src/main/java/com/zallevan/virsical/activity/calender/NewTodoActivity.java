/*
 * Creates a new to-do, or edits the one passed in, and posts it to the server. The @AfterViews
 * method reads the extras, binds the views, sets up the toolbar for new or edit mode and then
 * applies preset text and the reminder switch. The reminder time is kept as a long in the time
 * view's tag, which initToolbar sets, setTime changes and atempSaveCalendar reads. Saving posts
 * JSON to the add endpoint when no CalenderQuery was passed and to the update endpoint otherwise.
 * The shared result listener returns RESULT_OK with a "newtodo" flag of 1 for an add and 0 for an
 * edit.
 */
package com.zallevan.virsical.activity.calender;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.protocol.send.Alert;
import com.zallevan.virsical.protocol.send.TodoInfo;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.DateTimePickerDialog;
import com.zallevan.virsical.view.SlideSwitch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_todo_new)
public class NewTodoActivity extends BaseActivity {

    private CalenderQuery calenderQuery;
    /**
     * 0 means no reminder and 1 means a reminder. It sets the switch's starting state in initView.
     */
    private int remindType = 0;
    private LinearLayout remindly;
    private SlideSwitch slideSwitch;

    private String title = "";
    private String textMsg = "";

    @AfterViews
    void onCreate() {
        // One exception skips the rest of the reads. With no extras bundle, getExtras() is null,
        // so chooseday stays 0, calenderQuery stays null and title and textMsg stay "".
        try {
            chooseday = getIntent().getExtras().getLong("chooseday");
            calenderQuery = (CalenderQuery) getIntent().getExtras().getSerializable("CalenderQuery");
            title = getIntent().getStringExtra("title");
            textMsg = getIntent().getStringExtra("textMsg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        initToolbar();
        initView();
    }

    private TextView timetv;
    private long chooseday;

    private EditText todoEditText;

    private void initToolbar() {
        // A passed CalenderQuery means edit mode, prefilled from its subject and alerts.
        if (calenderQuery != null) {
            setToolbarTitle(R.string.todo_edit);
            showToolbarRightBtn(getString(R.string.save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    atempSaveCalendar();
                }
            });
            todoEditText.setText(calenderQuery.getSubject());
            // With no alerts, the tag still gets the current time, so setTime has a long to read;
            // the reminder row stays hidden.
            if (calenderQuery.getAlert() == null || calenderQuery.getAlert().isEmpty()) {
                remindType = 0;
                long time = System.currentTimeMillis();
                timetv.setText(TimeUtil.getDateMDHM(time));
                timetv.setTag(time);
            } else {
                remindType = 1;
                remindly.setVisibility(View.VISIBLE);
                // Only the first alert's time is shown and kept; any later alerts are not carried
                // over.
                timetv.setText(TimeUtil.getDateMDHM(calenderQuery.getAlert().get(0).getAlertTime()));
                timetv.setTag(calenderQuery.getAlert().get(0).getAlertTime());
            }
        } else {
            showToolbarRightBtn(getString(R.string.save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    atempSaveCalendar();
                }
            });
            setToolbarTitle(getString(R.string.new_todo_title));
            // In new mode the tag is chooseday, which is 0 when the extra was missing.
            timetv.setText(TimeUtil.getDateMDHM(chooseday));
            timetv.setTag(chooseday);
        }
    }

    private void init() {
        todoEditText = (EditText) findViewById(R.id.todo_edittext);
        timetv = (TextView) findViewById(R.id.todo_new_remind_time);
        slideSwitch = (SlideSwitch) findViewById(R.id.todo_new_remind_sw);
        remindly = (LinearLayout) findViewById(R.id.todo_new_remind_time_ly);
    }

    private void initView() {
        // textMsg is applied after title, so when both are set textMsg wins, and either one
        // replaces an edited to-do's subject.
        if (StringUtil.isNotBlank(title)){
            todoEditText.setText(title);
        }
        if (StringUtil.isNotBlank(textMsg)){
            todoEditText.setText(textMsg);
        }
        // Switch on only when initToolbar found an alert, or in new mode never.
        slideSwitch.setStatus(remindType != 0);
        slideSwitch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlideSwitch view, boolean isChecked) {
                if (!isChecked) {
                    remindly.setVisibility(View.GONE);
                } else if (isChecked) {
                    remindly.setVisibility(View.VISIBLE);
                }
                // remindType follows the switch, but saving reads the switch's status directly.
                remindType = isChecked ? 1 : 0;
            }
        });
        remindly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetv);
            }
        });
    }

    /**
     * 设置时间
     */
    private void setTime(final TextView view) {
        Calendar calendar = Calendar.getInstance();
        // initToolbar sets the tag in both branches, so the unboxing cast has a value here.
        calendar.setTimeInMillis((long) view.getTag());
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, calendar, new DateTimePickerDialog.ValueSetCallback() {
            @Override
            public void setValue(Calendar timeCalendar) {
                view.setText(TimeUtil.getDateMDHM(timeCalendar.getTimeInMillis()));
                // Text and tag change together, so the save reads the time just picked.
                view.setTag(timeCalendar.getTimeInMillis());
            }
        });
        dialog.show();
    }

    /**
     * 保存待办事项
     */
    private void atempSaveCalendar() {
        // Blank content stops the save before any request is sent.
        if (StringUtil.isBlank(todoEditText.getText().toString())) {
            ToastUtils.sendWarningVToast(R.string.content_can_not_be_null);
            return;
        }
        Map<String, String> reqMap = new HashMap<>();
        TodoInfo calInfo = new TodoInfo();
        calInfo.setSubject(todoEditText.getText().toString());

        // The alert list is set only while the switch is on; otherwise the to-do carries no alert.
        if (slideSwitch.getStatus()) {
            long datalong = (long) timetv.getTag();
            Alert alert = new Alert();
            alert.setAlertTime(datalong);
            List<Alert> alerts = new ArrayList<>();
            alerts.add(alert);
            calInfo.setAlert(alerts);
        }
        showProgBar(R.string.save_progress);
        ObjectNetworkHelper helper = new ObjectNetworkHelper(result);
        if (calenderQuery == null) {
            reqMap.put("todoInfo", JSONUtils.toJsonString(calInfo));
            helper.sendPostRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/todo/add", reqMap, this);
        } else {
            calInfo.setTodoId(calenderQuery.getTodoId());
            reqMap.put("updateInfo", JSONUtils.toJsonString(calInfo));
            helper.sendPostRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/todo/update", reqMap, this);
        }
    }

    /**
     * Built once with the activity and used for both endpoints. It reads calenderQuery when the
     * answer arrives to pick the message and the flag.
     */
    RequestListener result = new RequestListener<BaseResult>() {
        @Override
        public void success(BaseResult result) {
            hideProgBar();
            Intent intent = new Intent();
            if (calenderQuery == null) {
                ToastUtils.sendSuccessVToast(R.string.save_new_todo_success);
                // The caller can tell an add (1) from an edit (0) through this extra.
                intent.putExtra("newtodo", 1);
            } else {
                ToastUtils.sendSuccessVToast(R.string.save_edit_todo_success);
                intent.putExtra("newtodo", 0);
            }
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onError(String errorCode, String msg) {
            hideProgBar();
            ToastUtils.sendErrorVToast(msg);
        }
    };

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
