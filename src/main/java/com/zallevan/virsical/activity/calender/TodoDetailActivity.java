package com.zallevan.virsical.activity.calender;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.model.Result.CalenderDetailResult;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.view.SlideSwitch;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_todo_detail)
public class TodoDetailActivity extends BaseActivityWithPattern {

    /**
     * Injected once the layout is set, before onCreate() runs; initData writes the two-colour
     * label and subject into it.
     */
    @ViewById(R.id.todo_content)
    TextView tv_content;
    private LinearLayout remindly;
    private SlideSwitch slideSwitch;
    private TextView timetv;
    private String type;
    /**
     * Request code for the editor screen; onActivityResult reacts only to results carrying this
     * value.
     */
    public static final int CODE = 12;
    private CalenderQuery calenderQuery;
    private int remindType = 0;

    /**
     * Runs after view injection. The toolbar step starts the network load, and init() binds the
     * reminder views that initData later fills.
     */
    @AfterViews
    void onCreate() {
        initToolbar();
        init();
    }

    private void initToolbar() {
        // With no extras the screen was opened from a Uri, so the id is read from its query
        // string; otherwise the list screen passed a serialized CalenderQuery under
        // "CalenderQuery".
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Uri url = getIntent().getData();
            // getQueryParameter gives null when "id" is absent, and Integer.parseInt throws
            // NumberFormatException for null as it does for non-numeric text.
            int id = Integer.parseInt(url.getQueryParameter("id"));
            getData(id);
        } else {
            calenderQuery = (CalenderQuery) bundle.getSerializable("CalenderQuery");
            // The passed object supplies the id at once and stays usable by the edit button until
            // the fetched copy replaces it.
            getData(calenderQuery.getTodoId());
        }
        setToolbarTitle(R.string.todo_detail_title);
        showToolbarRightBtn(R.string.edit_caption, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calenderQuery != null && calenderQuery.getState() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CalenderQuery", calenderQuery);
                    JumpToActivityforResult(NewTodoActivity_.class, bundle, CODE);
                }
            }
        });
    }

    private void init() {
        timetv = (TextView) findViewById(R.id.todo_new_remind_time);
        slideSwitch = (SlideSwitch) findViewById(R.id.todo_new_remind_sw);
        remindly = (LinearLayout) findViewById(R.id.todo_new_remind_time_ly);
    }

    private void initData() {
        // Only the first alert is shown. The tag keeps its raw time value, and the text shows the
        // formatted month-day-hour-minute form.
        if (calenderQuery.getAlert() != null && !calenderQuery.getAlert().isEmpty()) {
            remindType = 1;
            remindly.setVisibility(View.VISIBLE);
            timetv.setText(TimeUtil.getDateMDHM(calenderQuery.getAlert().get(0).getAlertTime()));
            timetv.setTag(calenderQuery.getAlert().get(0).getAlertTime());
        } else {
            remindType = 0;
        }
        slideSwitch.setStatus(remindType == 0 ? false : true);
        // The switch only mirrors whether a reminder exists; it is not editable on this screen.
        slideSwitch.setClickable(false);
        String label = getString(R.string.todo_content);
        // The label and subject are separated by four spaces. For example, the label "Content" and
        // the subject "Buy milk" give "Content    Buy milk", which is 19 characters long.
        String text = label + "    " + calenderQuery.getSubject();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        ForegroundColorSpan span1 = new ForegroundColorSpan(
                getResources().getColor(R.color.text_color_black));
        ForegroundColorSpan span2 = new ForegroundColorSpan(
                getResources().getColor(R.color.meesage_list_item_text_size));

        style.setSpan(span1, 0, label.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The subject colour starts after the label and its four spaces. In the example, span1
        // covers 0 to 7 and span2 covers 11 to 19, leaving the spaces uncoloured.
        style.setSpan(span2, label.length() + 4, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(style);
    }

    private void getData(int todoId) {
        // Both callbacks hide this progress bar, so any response closes it.
        showProgBar(R.string.xlistview_header_hint_loading);
        RequestListener<CalenderDetailResult> listener = new RequestListener<CalenderDetailResult>() {
            @Override
            public void success(CalenderDetailResult t) {
                // The server's copy overwrites any object passed in, so later edits start from
                // fresh data.
                calenderQuery = t.getResObj();
                initData();
                hideProgBar();
            }

            @Override
            public void onError(String code, String msg) {
                // On failure initData is skipped and calenderQuery keeps its earlier value, which
                // is null on the Uri path.
                hideProgBar();
            }
        };
        ObjectNetworkHelper helper = new ObjectNetworkHelper(listener);
        Map<String, String> maps = new HashMap<>();
        maps.put("todoId", todoId + "");
        helper.sendPostRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/todo/getTodoInfo",
                maps, this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CODE:
                // A saved edit is passed upward as RESULT_OK and this screen closes, which lets
                // the list screen reload through its edit branch.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    protected boolean showToolBar() {
        return true;
    }
}
