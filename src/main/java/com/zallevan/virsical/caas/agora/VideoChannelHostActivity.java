/*
 * Caller-side variant of VideoChannelActivity that starts the outgoing call instead of just
 * joining. It is launched either with a user or group id plus a group flag, or with
 * action_call_from_app, a call name and a contact list. sendStartCall starts a finish timer and
 * requests the call through CaasService. On success it stores the meeting info, signals the join
 * and starts status polling; on failure it shows the tip and hangs up, and onHungUp stops the call
 * before the parent cleanup runs.
 */
package com.zallevan.virsical.caas.agora;

import android.app.Activity;
import android.content.Intent;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.caas.dto.CaasMeetingInfoObj;
import com.zallevan.virsical.caas.service.CaasCalled;
import com.zallevan.virsical.caas.service.CaasService;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.Util;

import java.io.Serializable;
import java.util.List;

public class VideoChannelHostActivity extends VideoChannelActivity {

    //单聊
    private static final String ONE_VIDEO_PRE_STRING = "1v1_Video_";

    //群聊
    private static final String GROUP_VIDEO_PRE_STRING = "Group_Video_";

    public static void startCall(Activity activity, String groupOrUserId, boolean isGroup) {
        activity.startActivity(
                new Intent(activity, VideoChannelHostActivity.class)
                        .putExtra("EXTRA_USER_OR_GROUP_ID", groupOrUserId)
                        .putExtra("EXTRA_IS_GROUP", isGroup));
    }

    public static void startCall(Activity activity, String callName, List<ContactsUser> calleds) {
        activity.startActivity(new Intent(activity, VideoChannelHostActivity.class)
                .setAction("action_call_from_app")
                .putExtra("EXTRA_CALL_NAME", callName)
                .putExtra("EXTRA_CALLED", (Serializable) calleds));
    }

    @Override
    protected void sendRequestToServer() {
        createCalleds();
    }

    @Override
    protected void sendStartCall(List<CaasCalled> calleds) {
        startFinishTimer();

        // The local uid is sent as a string; success and failure arrive through the OnGotStatus
        // callback.
        CaasService.startAgoraVideo(callName, "" + currentUid, calleds, channel, new CaasService.OnGotStatus() {
            @Override
            public void onSuccess(CaasMeetingInfoObj caasMeetingInfoObj) {
                gotMeetingInfo(caasMeetingInfoObj);
                sendOnAddSuccess();
                // 开启呼出成功后的状态定时器
                startStatusMonitor();
            }

            @Override
            public void onFailed(String errorCode, String tip) {
                Util.sendToast(tip);
                onHungUp();
            }
        });
    }

    @Override
    protected String getChannel() {
        // An in-app call gets a new channel for each start, e.g. "channel_" + user id + "_" +
        // current millis. Other calls build a fixed name from the group id or the one-to-one name;
        // this relies on calledIsGroup and groupOrUserId already being set when
        // VideoChannelActivity.onCreate calls this method.
        if ("action_call_from_app".equals(getIntent().getAction())) {
            return "channel_" + PrefName.getCurrUserId() + "_" + System.currentTimeMillis();
        } else {
            if (calledIsGroup) {
                return GROUP_VIDEO_PRE_STRING + groupOrUserId;
            } else {
                return ONE_VIDEO_PRE_STRING + getOneVOneChannelName();
            }
        }
    }


    @Override
    protected void onHungUp() {
        //挂断，要主动调用挂断接口
        stopVideoCall(); //取消呼叫
        super.onHungUp();
    }


    @Override
    protected boolean isHost() {
        return true;
    }

    @Override
    protected Class<? extends Activity> getActivityCls() {
        return VideoChannelHostActivity.class;
    }
}
