/*
 * Lets the user report another user. They pick one of four fixed categories in a selection dialog
 * and type a reason. Tapping the toolbar's right image button sends the category id, the reason,
 * and the reported user's id to the server as a GET request. On success, the form resets to the
 * first category and an alert is shown; on error, the message is shown in a toast. The activity
 * extends BaseMessageActivity but has no message list: the list and background hooks return null,
 * and its message callbacks do nothing.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.dto.FeedbackType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassHadReadDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassReadCountDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassRevokeDTO;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_message_report)
public class MessageReportActivity extends BaseMessageActivity {
    @ViewById
    RelativeLayout select_feedback_type;
    @ViewById
    EditText user_detial_feedback_message_tv;
    @ViewById
    RelativeLayout rl_text_report;
    @ViewById
    TextView servicePhoneTv;

    @ViewById
    TextView user_detial_type_value_tv;

    /**
     * Carries the reported user's id, which is sent as the userId parameter.
     */
    private static final String EXT_SESSION_ID = "ext_session_id";

    /**
     * Static, so all instances share one list. Each init replaces it with a new list.
     */
    private static List<FeedbackType> types;

    /**
     * Holds the category id (1 to 4), not the dialog index.
     */
    private int selectTypeId;

    private String SessionId;

    public static void start(Activity activity, String userId) {
        activity.startActivity(new Intent(activity, MessageReportActivity_.class).putExtra(EXT_SESSION_ID, userId));
    }

    @Override
    @AfterViews
    protected void init() {
        // initReportType ends by calling setTextToView(0), which writes into a bound view, so it
        // has to run after the views are bound.
        initViews();
        initReportType();
        setToolbarTitle(R.string.report_text);
        SessionId = getIntent().getStringExtra(EXT_SESSION_ID);
    }

    @Click(R.id.toolbar_right_ivbtn)
    protected void clickReport() {
        showProgBar(R.string.send_progress);
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener() {
            @Override
            public void success(@NonNull Object obj) {
                hideProgBar();
                // Resetting to index 0 puts selectTypeId back to 1 and the first category name
                // back on screen.
                setTextToView(0);
                user_detial_feedback_message_tv.setText("");
                alertInfo(getString(R.string.feedback_alert_string));
            }

            @Override
            public void onError(String code, String message) {
                hideProgBar();
                Util.sendToast(MessageReportActivity.this, message);
            }
        });
        List<NameValuePair> pairs = new ArrayList<>();
        // Example: picking the third dialog entry sends impeachType "3".
        pairs.add(new BasicNameValuePair("impeachType", String.valueOf(selectTypeId)));
        pairs.add(new BasicNameValuePair("impeachReason", user_detial_feedback_message_tv.getText().toString()));
        pairs.add(new BasicNameValuePair("userId", SessionId));
        helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/msg/addImpeach", pairs, this);
    }

    public void alertInfo(String string) {
        AlertDialog.Builder alertB;
        alertB = new AlertDialog.Builder(this);
        alertB.setMessage(string);
        // A null listener means OK only closes the dialog.
        alertB.setPositiveButton(R.string.alert_ok_button_caption, null);
        alertB.show();
    }

    private void initReportType() {
        types = new ArrayList<>();
        // The entry at index i has id i+1. setTextToView relies on this order to map a dialog
        // position to an id.
        types.add(0, new FeedbackType(1, getString(R.string.report_lewd)));
        types.add(1, new FeedbackType(2, getString(R.string.report_fraud)));
        types.add(2, new FeedbackType(3, getString(R.string.report_compromised)));
        types.add(3, new FeedbackType(4, getString(R.string.report_other)));
        setTextToView(0);
    }

    private void initViews() {
        select_feedback_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFeedBackType();
            }
        });
    }

    protected void selectFeedBackType() {
        // Guard for an unset or empty list; without it no dialog opens.
        if (null == types || types.isEmpty()) {
            return;
        }
        String[] feedBackType = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            feedBackType[i] = types.get(i).getName();
        }
        // The dialog's which is the entry's index in feedBackType, which matches its index in
        // types.
        new VSelectDialog.Builder(this)
                .setTitle(R.string.select_report_type)
                .setItems(feedBackType, null, new VSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setTextToView(which);
                    }
                })
                .show();
    }

    protected void setTextToView(int which) {
        // An index past the end leaves both the selected id and the label unchanged.
        if (null == types || types.isEmpty() || which >= types.size()) {
            return;
        }
        selectTypeId = types.get(which).getId();
        user_detial_type_value_tv.setText(types.get(which).getName());
    }

    /**
     * This screen has no message list or background image, so these return null, and the message
     * callbacks below do nothing.
     */
    @Override
    protected ListView getListView() {
        return null;
    }

    @Override
    protected void updateMsgList() {

    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected ImageView getBgImageView() {
        return null;
    }

    @Override
    public void scrollToBottom() {

    }

    @Override
    public void reEditMsg(String msgContent) {

    }

    @Override
    public void resendMsg(MessageVO message) {

    }

    @Override
    protected void onMessageRevoke(MessageThrowPassRevokeDTO dto) {
    }

    @Override
    protected void receivedNewMessages(List<MessageVO> list) {
    }

    @Override
    protected void receivedReadMessages(MessageThrowPassHadReadDTO dto) {
    }

    @Override
    protected void receivedGUnReadMessages(List<MessageThrowPassReadCountDTO.GUnRead> list) {
    }

    /**
     * Returning false marks this as a screen that is not showing message history.
     */
    @Override
    public boolean isHistoryActivity() {
        return false;
    }

}
