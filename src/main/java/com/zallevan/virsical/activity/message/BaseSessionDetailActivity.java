/*
 * Settings screen for one message session, shared by subclasses that give the session id through
 * getSessionId() and, if they need it, a target through getTarget(). A subclass has to call init()
 * before initViews(). init registers a receiver for mute-status broadcasts and asks
 * MessageInterruptStatusCache to refresh this session. initViews then copies the stored top flag
 * and the cached mute status onto the switches. Click handlers write switch changes to
 * MessageDataManager or the cache, and clearing the history reports back to the caller through
 * setResultOk and the result intent.
 */
package com.zallevan.virsical.activity.message;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageInterruptStatusCache;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.model.msg.MessageSessionVO;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.view.SessionDetailMembersGridView;
import com.zallevan.virsical.view.SlideSwitch;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * <p/>
 * 会话详情界面基类
 *
 */
@EActivity(R.layout.activity_group_session_detail)
public abstract class BaseSessionDetailActivity extends BaseActivityWithPattern {
    /**
     * Categories added to the result intent, so the calling screen can tell what was done here.
     */
    public final static String RETURN_CATEGORY_CLEAR_MESSAGE = "return_action_clear_message";
    public final static String RETURN_CATEGORY_DELETE_GROUP = "return_action_delete_group";

    /**
     * Broadcast with no extras each time the top switch is clicked.
     */
    public static final String BROAD_CAST_ACTION_TOP_CHANGE = "broad_cast_action_top_change";
    @ViewById(R.id.groupMembers_gv)
    protected SessionDetailMembersGridView sessionDetailMembersGridView;
    @ViewById(R.id.top_switch)
    protected SlideSwitch topSwitch;
    @ViewById(R.id.mute_switch)
    protected SlideSwitch muteSwitch;
    @ViewById(R.id.room_user_empty_layout)
    protected RelativeLayout clearLayout;
    @ViewById(R.id.history_layout)
    protected RelativeLayout historyLayout;
    @ViewById(R.id.room_user_report_layout)
    protected RelativeLayout reportLayout;

    /**
     * Created on the first setResultOk call and reused after that, so categories added by earlier
     * calls stay on the result.
     */
    private Intent returnData;

    // 免打扰状态广播是否已注册
    private boolean receiverRegistered;

    /**
     * receiverRegistered is set only through this path. A subclass that returns before calling
     * init() leaves the flag false, and onDestroy depends on that.
     */
    protected void init() {
        initInterruptBroadCastReceiver();
        MessageInterruptStatusCache.getInstance().updateSessionStatus(getSessionId());
    }

    private void initInterruptBroadCastReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                "action_broad_cast_interrupt_status_change");
        registerReceiver(mBroadcastReceiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * The status is read from the cache, not from the broadcast intent. A value of 1 turns the
     * switch on and any other value turns it off. The null check covers a broadcast that arrives
     * before the views are bound.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (muteSwitch != null) {
                muteSwitch.setStatus(MessageInterruptStatusCache.getInstance().getStatus(getSessionId()) == 1);
            }
        }
    };

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void onDestroy() {

        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so the flag protects screens that finished before init() ran.
        if (mBroadcastReceiver != null && receiverRegistered) {
            unregisterReceiver(mBroadcastReceiver);
            receiverRegistered = false;
        }

        super.onDestroy();
    }

    protected abstract String getSessionId();

    /**
     * The top flag comes from the stored session, and the mute state comes from the cache using
     * the same == 1 rule as the receiver.
     */
    protected void initViews() {
        MessageSessionVO session = MessageDataManager.INSTANCE.loadSession(getSessionId());

        if (topSwitch != null) {
            topSwitch.setStatus(session.isTopSession());
        }

        if (muteSwitch != null) {
            muteSwitch.setStatus(MessageInterruptStatusCache.getInstance().getStatus(getSessionId()) == 1);
        }

        // 没有会话ID时禁用会话设置
        if (StringUtil.isBlank(getSessionId())) {
            // Only the top, mute and clear controls are turned off; the history and report rows
            // stay clickable.
            if (topSwitch != null) {
                topSwitch.setEnabled(false);
            }
            if (muteSwitch != null) {
                muteSwitch.setEnabled(false);
            }
            if (clearLayout != null) {
                clearLayout.setEnabled(false);
            }
        }
    }

    /**
     * When the switch reports on, MessageDataManager first checks whether to build the session
     * from getTarget() and the id. The top flag is then stored and BROAD_CAST_ACTION_TOP_CHANGE is
     * sent. Turning the switch off skips the build check.
     */
    @Click(R.id.top_switch)
    protected void clickMsgTop() {
        if (topSwitch.getStatus()) {
            checkToBuildNewSession();
        }
        MessageDataManager.INSTANCE.setSessionTop(getSessionId(), topSwitch.getStatus());
        sendUpdateSessionBroadcast();
    }

    private void checkToBuildNewSession() {
        MessageDataManager.INSTANCE.checkToBuildNewSession(getTarget(), getSessionId());
    }

    private void sendUpdateSessionBroadcast() {
        sendBroadcast(new Intent(BROAD_CAST_ACTION_TOP_CHANGE));
    }

    /**
     * Passed to checkToBuildNewSession and MessageHistoryActivity.start; this base class returns
     * null.
     */
    protected String getTarget() {
        return null;
    }

    @Click(R.id.mute_switch)
    protected void clickMsgMute() {
        // Stores 1 when checked and 0 otherwise, which matches the == 1 reading in initViews and
        // the receiver.
        MessageInterruptStatusCache.getInstance().setStatus(getSessionId(), muteSwitch.isChecked() ? 1 : 0);
    }

    /**
     * 清空聊天记录
     */
    @Click(R.id.room_user_empty_layout)
    protected void clickClearMsg() {
        // Confirmation dialog; only the positive button starts the clear, and the negative one
        // just closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // 设置对话框消息
        alert.setMessage(getString(R.string.room_user_empty_group_alert));
        // 添加选择按钮并注册监听
        alert.setPositiveButton(
                getString(R.string.alert_ok_button_caption),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The result is set here and again on success. onError does nothing, so a
                        // failed clear leaves the screen open with this result already set.
                        setResultOk(RETURN_CATEGORY_CLEAR_MESSAGE);
                        clearMsg();
                    }
                });
        alert.setNegativeButton(
                getString(R.string.alert_cancle_button_caption),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert.create().show();
    }

    @Click(R.id.history_layout)
    protected void clickHistory() {
        // getMsgType() gives 10 unless a subclass overrides it.
        MessageHistoryActivity.start(this, getTarget(), getMsgType());
    }

    @Click(R.id.room_user_report_layout)
    protected void clickReport() {
        MessageReportActivity.start(this, getSessionId());
    }

    private void clearMsg() {
        MessageDataManager.INSTANCE.clearSessionMsg(getSessionId(), new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object socketResMsgDTO) {
                setResultOk(RETURN_CATEGORY_CLEAR_MESSAGE);
                finish();
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * Always RESULT_OK. Intent.addCategory keeps categories in a set, so repeating a category does
     * not duplicate it, and categories from earlier calls remain.
     */
    protected void setResultOk(String category) {
        if (returnData == null) {
            returnData = new Intent();
        }
        setResult(RESULT_OK, returnData.addCategory(category));
    }

    protected int getMsgType() {
        return 10;
    }

}
