/*
 * Routes JSON control messages for calls to the matching call screen. gotControlMsg parses the
 * text into a status DTO and, by notice type and action, posts a message code to a main-looper
 * Handler. The handler looks up the registered activity by session id and calls its status, mute
 * or leave hook, or starts the incoming-call screen for a join. An activity must be registered
 * with addActivity under its session id before messages for that session reach it.
 */
package com.zallevan.virsical.caas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zallevan.virsical.caas.agora.CallEnterActivity;
import com.zallevan.virsical.caas.dto.CaasStatusMsgDto;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;

/**
 * 控制消息管理
 *
 */
public class CaasControlMessageHandler {

    /**
     * These are the message codes posted to mHandler; their values only need to be distinct from
     * one another.
     */
    private static final int HANDLE_TO_UPDATE_STATUS = 1;
    private static final int HANDLE_TO_ADD_MEETING = 10;
    private static final int HANDLE_TO_REMOVE_MEETING = 11;
    private static final int HANDLE_SET_MUTE = 20;
    private static final int HANDLE_SET_UN_MUTE = 21;

    private Context mContext;
    private static CaasControlMessageHandler INSTANCE;

    /**
     * This lazily created singleton is not synchronized. The context from the first call is kept,
     * and later arguments are ignored.
     */
    public static CaasControlMessageHandler getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new CaasControlMessageHandler(context);
        }
        return INSTANCE;
    }

    /**
     * Keeps one activity per session id; adding the same id again replaces the earlier entry.
     */
    private HashMap<String, BaseCaasActivity> caasActivities = new HashMap<>();

    public void addActivity(String sessionId, BaseCaasActivity activity) {
        if (StringUtil.isNotBlank(sessionId) && null != activity) {
            caasActivities.put(sessionId, activity);
        }
    }

    public void removeActivity(String sessionId) {
        if (StringUtil.isNotBlank(sessionId)) {
            caasActivities.remove(sessionId);
        }
    }

    public BaseCaasActivity getActivity(String sessionId) {
        return StringUtil.isNotBlank(sessionId) ? caasActivities.get(sessionId) : null;
    }

    public CaasControlMessageHandler(Context context) {
        this.mContext = context;
    }

    /**
     * 处理收到的控制消息
     *
     * @param msg
     */
    public void gotControlMsg(final String msg) {
        // If parsing fails or the notice type is missing, processing ends after a log line, so
        // malformed text is dropped.
        CaasStatusMsgDto statusMsg = JSONUtils.fromJson(msg, CaasStatusMsgDto.class);
        if (statusMsg == null || statusMsg.getNoticeType() == null) {
            Util.print("接收到的状态消息无法解析");
            return;
        }
        // Notice types other than ACTION and MSG fall through this switch and are ignored.
        switch (statusMsg.getNoticeType()) {
        case ACTION:
            processActionMsg(statusMsg);
            break;
        case MSG:
            processStatusMsg(statusMsg);
            break;
        }
    }

    private void processStatusMsg(CaasStatusMsgDto statusMsg) {
        // Every MSG notice is forwarded unfiltered; the handler decides whether a screen exists
        // for its session.
        mHandler.obtainMessage(HANDLE_TO_UPDATE_STATUS, statusMsg).sendToTarget();
    }

    private void processActionMsg(CaasStatusMsgDto statusMsg) {
        if (statusMsg == null || statusMsg.getAction() == null) {
            return;
        }
        switch (statusMsg.getAction()) {
        case PREPAREIN:
            // 不是接收来自自己发送的群呼消息
            if (!PrefName.getCurrUserId().equals(statusMsg.getUserid())) {
                mHandler.obtainMessage(HANDLE_TO_ADD_MEETING, statusMsg).sendToTarget();
            }
            break;
        case PREPAREOUT:
            mHandler.obtainMessage(HANDLE_TO_REMOVE_MEETING, statusMsg).sendToTarget();
            break;
        case MUTE:
            mHandler.obtainMessage(HANDLE_SET_MUTE, statusMsg).sendToTarget();
            break;
        case UNMUTE:
            mHandler.obtainMessage(HANDLE_SET_UN_MUTE, statusMsg).sendToTarget();
            break;
        }
    }

    /**
     * Bound to the main looper, so activity callbacks and the activity start run on the UI thread,
     * whichever thread delivered the control message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            final CaasStatusMsgDto statusMsg = (CaasStatusMsgDto) msg.obj;
            if (statusMsg == null) {return;}

            // The lookup happens before the switch. Every code except the join case needs a
            // registered activity and is silently dropped without one.
            BaseCaasActivity caasActivity = getActivity(statusMsg.getSessionid());
            switch (msg.what) {
            // 状态更新消息
            case HANDLE_TO_UPDATE_STATUS:
                if (caasActivity != null) {
                    caasActivity.onUpdateStatus(statusMsg.getCallee());
                }
                break;
            case HANDLE_SET_MUTE:
                if (caasActivity != null) {
                    caasActivity.setMute(true);
                }

                break;
            case HANDLE_SET_UN_MUTE:
                if (caasActivity != null) {
                    caasActivity.setMute(false);
                }
                break;
            case HANDLE_TO_ADD_MEETING:
                // A join needs no registered activity, since the session is new to this device. It
                // opens the incoming-call screen with the sender, call type, channel and session.
                CallEnterActivity.start(statusMsg.getUserid(), statusMsg.getUsername(), statusMsg.getCallType(),
                        statusMsg.getChannelid(),
                        statusMsg.getSessionid());
                break;
            case HANDLE_TO_REMOVE_MEETING:
                if (caasActivity != null) {
                    caasActivity.onMsgOutMeeting();
                }
                break;
            }
        }
    };
}
