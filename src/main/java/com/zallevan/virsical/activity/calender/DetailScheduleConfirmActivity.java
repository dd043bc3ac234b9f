/*
 * Shows one shared schedule, fetched by the id in the launch URI, and lets the current user accept
 * or decline it. The initToolbar override runs the parent's toolbar setup and then starts the
 * load. getCalInfosConfirm stores the answer in the inherited calInfo field. It sets the agree and
 * refuse buttons or the status row from the current user's share entry, and then calls initViews.
 * An agree or refuse click posts scheduleId and a response type to the server, and a successful
 * answer closes the screen.
 */
package com.zallevan.virsical.activity.calender;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.model.send.Share;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.calender.CalenderDataUpdate;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_schedule_detail)
public class DetailScheduleConfirmActivity extends DetailScheduleActivity {

    @ViewById(R.id.ly_status)
    LinearLayout ly_status;
    @ViewById(R.id.tv_status)
    TextView tv_status;
    @ViewById(R.id.schedule_agree_button)
    Button btn_agree;
    @ViewById(R.id.schedule_refuse_button)
    Button btn_refuse;
    @ViewById(R.id.schedule_new_remind_time_ly)
    LinearLayout ly_remind;

    private String scheduleId;

    /**
     * The parent's toolbar setup runs first, so the toolbar is ready before the load starts and
     * before hideToolbarRightBtn may be called in the callback.
     */
    @Override
    void initToolbar() {
        super.initToolbar();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Only a launch without extras reads the "id" query parameter and fetches the schedule,
        // and only that path sets scheduleId. A non-numeric id makes Integer.parseInt throw here.
        if (getIntent().getExtras() == null) {
            scheduleId = getIntent().getData().getQueryParameter("id");
            getCalInfosConfirm(Integer.parseInt(scheduleId));
        }
        // The reminder row is hidden whichever way the screen was opened.
        ly_remind.setVisibility(View.GONE);
    }

    @Click(R.id.schedule_refuse_button)
    void refuseClick() {
        submitAgreeOrRefuse(2);
    }

    @Click(R.id.schedule_agree_button)
    void agreeClick() {
        submitAgreeOrRefuse(1);
    }

    /**
     * 提交同意或拒绝共享日程事件
     *
     * @param type 1 同意, 2 拒绝
     */
    private void submitAgreeOrRefuse(final int type) {
        // The progress bar stays up until one of the two callbacks hides it.
        showProgBar(R.string.save_progress);
        RequestListener listener = new RequestListener<BaseResult>() {
            @Override
            public void success(BaseResult result) {
                // The type only picks the toast text; any other value shows no toast but still
                // closes the screen.
                switch (type) {
                    case 1:
                        ToastUtils.sendSuccessVToast(R.string.has_agree);
                        break;
                    case 2:
                        ToastUtils.sendSuccessVToast(R.string.has_refuse);
                        break;
                    default:
                        break;
                }
                finish();
                hideProgBar();
            }

            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.sendErrorVToast(msg);
                hideProgBar();
            }
        };
        ObjectNetworkHelper helper = new ObjectNetworkHelper(listener);
        Map<String, String> map = new HashMap<>();
        map.put("scheduleId", scheduleId);
        // The type goes out as text, so agreeing sends responseType "1" and refusing sends "2".
        map.put("responseType", type + "");
        helper.sendPostRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/schedule/responseShare", map, this);
    }

    /**
     * Fetches the schedule through the inherited calenderDataUpdate and stores the answer in
     * calInfo, which initViews reads afterwards.
     */
    public void getCalInfosConfirm(int infoId) {
        showProgBar(BaseApplication.getContext().getString(R.string.update_calendar_info_progress));
        calenderDataUpdate.getCalInfo(infoId, new CalenderDataUpdate.OnCalendarInfoUpdate() {
            @Override
            public void onUpdateSuccess(CalenderQuery info) {
                calInfo = info;
                // No schedule in the answer: like a failed load, the screen closes.
                if (calInfo == null) {
                    hideProgBar();
                    finish();
                    return;
                }
                // Only the creator keeps the toolbar's right button. For anyone else it is hidden.
                if (calInfo != null && !calInfo.getCreateUserId().equals(PrefName.getCurrUserId())) {
                    hideToolbarRightBtn();
                }
                // Scans every share entry, and each one whose userId equals the current user
                // applies its state. State 0 shows both buttons, 1 shows the agreed text, 2 shows
                // the refused text, and any other value changes nothing.
                for (int i = 0; i < calInfo.getShare().size(); i++) {
                    Share share = calInfo.getShare().get(i);
                    if (share.getUserId().equals(PrefName.getCurrUserId())) {
                        switch (share.getUserState()) {
                            case 0:
                                btn_agree.setVisibility(View.VISIBLE);
                                btn_refuse.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                tv_status.setText(R.string.has_agree);
                                ly_status.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                tv_status.setText(R.string.has_refuse);
                                ly_status.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                }

                // initViews runs only after calInfo holds a non-null schedule and the share state
                // has been applied.
                initViews();
                hideProgBar();
            }

            @Override
            public void onUpdateFailed(String msg) {
                // A failed load closes the screen without a message.
                hideProgBar();
                finish();
            }
        });
    }

}
