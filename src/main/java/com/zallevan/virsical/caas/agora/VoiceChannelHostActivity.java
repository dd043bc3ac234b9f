/*
 * Starts a voice call as its host. There are two entry points: a user or group id, or a named
 * contact list. Instead of only signalling that it joined, the host creates the callees and then
 * sendStartCall starts the finish timer and asks CaasService to start the voice meeting. On
 * success it stores the meeting info, signals that it was added and starts status monitoring; on
 * failure it shows the error and hangs up. The host always counts as host and always shows the add
 * tile.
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

public class VoiceChannelHostActivity extends VoiceChannelActivity {
    /**
     * Channel-name prefixes for calls started from a chat: one for one-to-one calls and one for
     * group calls.
     */
    private static final String ONE_VOICE_PRE_STRING = "1v1_Audio_";
    private static final String GROUP_VOICE_PRE_STRING = "Group_Audio_";

    public static void startCall(Activity activity, String userOrGroupId, boolean isGroup) {
        activity.startActivity(new Intent(activity, VoiceChannelHostActivity.class)
                .putExtra("EXTRA_USER_OR_GROUP_ID", userOrGroupId)
                .putExtra("EXTRA_IS_GROUP", isGroup));
    }

    /**
     * The contacts travel as a Serializable extra, so the runtime list must implement Serializable
     * (an ArrayList does) or the cast throws.
     */
    public static void startCall(Activity activity, String callName, List<ContactsUser> cgs) {
        activity.startActivity(new Intent(activity, VoiceChannelHostActivity.class)
                .setAction("action_call_from_app")
                .putExtra("EXTRA_CALL_NAME", callName)
                .putExtra("EXTRA_CALLED", (Serializable) cgs));
    }

    @Override
    protected void sendRequestToServer() {
        createCalleds();
    }

    @Override
    protected void sendStartCall(List<CaasCalled> calls) {
        //开始计时
        startFinishTimer();
        // The current uid goes to the server as a decimal string, together with the channel name
        // chosen by getChannel.
        CaasService.startAgoraVoice(
                callName,
                "" + currentUid,
                calls,
                channel, new CaasService.OnGotStatus() {
                    // The order matters: the meeting info must be stored before signalling the
                    // join and before the status monitor starts polling it.
                    @Override
                    public void onSuccess(CaasMeetingInfoObj result) {
                        //更新会议实例ID
                        gotMeetingInfo(result);
                        //开始请求监听
                        sendOnAddSuccess();
                        //启动获取会议状态监控
                        startStatusMonitor();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorStr) {
                        Util.sendToast(errorStr);
                        onHungUp();
                    }
                });
    }

    /**
     * Example: from a group "g7" this yields "Group_Audio_g7". A call started from a contact list
     * yields "channel_" plus the user id plus the current millisecond time, so each such call gets
     * a new channel.
     */
    @Override
    protected String getChannel() {
        // 脱离工作群的请求使用当前用户ID与时间构建频道名，
        // 否则是从工作群发起，频道名如下构建。
        if ("action_call_from_app".equals(getIntent().getAction())) {
            return "channel_" + PrefName.getCurrUserId() + "_" + System.currentTimeMillis();
        } else {
            if (calledIsGroup) {
                return GROUP_VOICE_PRE_STRING + groupOrUserId;
            } else {
                return ONE_VOICE_PRE_STRING + getOneVOneChannelName();
            }
        }
    }

    @Override
    protected void onHungUp() {
        // The voice call is stopped before the shared hang-up handling runs.
        stopVoiceCall();
        super.onHungUp();
    }

    @Override
    protected Class<? extends Activity> getActivityCls() {
        return VoiceChannelHostActivity.class;
    }

    @Override
    protected boolean isHost() {
        return true;
    }

    @Override
    protected boolean showAddBtn() {
        return true;
    }
}
