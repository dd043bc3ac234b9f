/*
 * Shows an incoming-call prompt that rings until the user answers or rejects, a minute passes, or
 * the meeting-ended message arrives. Answering joins the voice or video channel; rejecting
 * notifies the server. The static start() is the entry point: it packs caller and channel data
 * into intent extras that every later step reads back. onCreate builds the UI from that intent,
 * registers the session with CaasControlMessageHandler and starts the ring. onDestroy stops the
 * ring and the auto-close timer.
 */
package com.zallevan.virsical.caas.agora;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.caas.BaseCaasActivity;
import com.zallevan.virsical.caas.CaasControlMessageHandler;
import com.zallevan.virsical.caas.dto.CaasCalleeInfo;
import com.zallevan.virsical.caas.dto.CaasMeetingInfoObj;
import com.zallevan.virsical.caas.service.CaasService;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class CallEnterActivity extends BaseCaasActivity {

    private static final int FINISH_ACTIVITY_TIME_OUT = 1000 * 60;// 1分钟无响应,自动关闭
    private RingHelper ringHelper;

    public static void start(String callerId, String callerName, int callType, String channelName, String openId) {

        // While a meeting is active, the new call is rejected on the server by its session id and
        // only a warning toast is shown; no activity is started.
        if (CaasService.isMeeting()) {
            rejectCall(openId);
            ToastUtils.sendWarningVToast(buildDes(callType, callerName) + BaseApplication.getContext().getString(R.string.auto_reject));
            return;
        }
        Context context = BaseApplication.getContext();
        Intent intent = new Intent(context, CallEnterActivity.class);
        intent.putExtra("hostId", callerId);
        intent.putExtra("hostName", callerName);
        intent.putExtra("channelId", channelName);
        intent.putExtra("sessionId", openId);
        intent.putExtra("callType", callType);
        // The application context is not an activity, so Android requires NEW_TASK to start an
        // activity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets the prompt turn the screen on and appear above the lock screen, since a call can
        // arrive while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        transStatusBar();
        setContentView(R.layout.activity_call_enter);
        init(getIntent());
        initStatusMonitor();
        ring();
    }

    private void ring() {
        // 101: 语音通话, 102: 视频通话
        int type = getIntent().getIntExtra("callType", CaasService.CALL_TYPE_AGORA_VOICE);
        // ringHelper is only assigned here, so onDestroy relies on onCreate having reached ring().
        ringHelper = new RingHelper();
        ringHelper.start(this, type);
    }

    @Override
    protected void onDestroy() {
        ringHelper.stop();
        if (finishTimer != null) {
            finishTimer.cancel();
            finishTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onUpdateStatus(CaasCalleeInfo callerStatus) {
        // 不需要
    }

    @Override
    protected void setMute(boolean mute) {
        // 提示框，不需要静音
    }

    private void initStatusMonitor() {
        String openId = getIntent().getStringExtra("sessionId");
        // Registers this activity keyed by the session id, which is the openId that start() stored
        // as "sessionId".
        CaasControlMessageHandler.getInstance(this).addActivity(openId, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a new intent arrives, the text, buttons, animation and timer are rebuilt from it.
        // setIntent is not called, so getIntent() in ring() and initStatusMonitor still returns
        // the first intent.
        init(intent);
    }

    private Timer finishTimer = null;

    private void init(Intent intent) {
        initDes(intent);

        initClick(intent);
        initAnim();
        startFinishTimer();
    }

    /**
     * Any earlier timer is cancelled first, so each init restarts the full one-minute countdown
     * instead of stacking timers.
     */
    private void startFinishTimer() {
        if (finishTimer != null) {
            finishTimer.cancel();
            finishTimer = null;
        }
        finishTimer = new Timer();
        finishTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own background thread, not on the UI thread.
                CallEnterActivity.this.finish();
            }
        }, FINISH_ACTIVITY_TIME_OUT);
    }

    private void initAnim() {
        ImageView anim = findViewById(R.id.anim_iv);
        ImageView icon = findViewById(R.id.icon_iv);

        // Both image drawables must be AnimationDrawable or the casts throw; the background
        // animation is stopped while the icon animation is started.
        AnimationDrawable animDrawable = (AnimationDrawable) anim.getDrawable();
        animDrawable.stop();
        AnimationDrawable iconAnimDrawable = (AnimationDrawable) icon.getDrawable();
        iconAnimDrawable.start();
    }

    private void initClick(Intent intent) {
        // The listeners capture the intent passed in, so after onNewIntent both buttons act on the
        // newest call's extras.
        findViewById(R.id.incoming_answer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptToCall(intent);
            }
        });

        findViewById(R.id.incoming_reject_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String openId = intent.getStringExtra("sessionId");
                // Rejecting sends the server request and closes the prompt without waiting for the
                // result; success and failure are only logged.
                rejectCall(openId);
                finish();
            }
        });
    }

    private static void rejectCall(String openId) {
        CaasService.rejectAgora(openId, new CaasService.OnServerResult() {

            @Override
            public void onSuccess() {
                Util.print("调用拒接成功");
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                Util.print("调用拒接失败");
            }
        });
    }

    private void acceptToCall(Intent intent) {
        int type = intent.getIntExtra("callType", CaasService.CALL_TYPE_AGORA_VOICE);
        String channelName = intent.getStringExtra("channelId");
        String openId = intent.getStringExtra("sessionId");

        // The meeting status is fetched first, and a channel activity opens only on success: video
        // for CALL_TYPE_AGORA_VIDEO, voice for CALL_TYPE_AGORA_VOICE, and nothing for any other
        // type. The returned result object is not read.
        CaasService.getAgoraStatus(openId, new CaasService.OnGotStatus() {

            @Override
            public void onSuccess(CaasMeetingInfoObj result) {
                switch (type) {
                    case CaasService.CALL_TYPE_AGORA_VOICE:
                        VoiceChannelActivity.enterCall(CallEnterActivity.this, channelName, openId);
                        break;
                    case CaasService.CALL_TYPE_AGORA_VIDEO:
                        VideoChannelActivity.enterCall(CallEnterActivity.this, channelName, openId);
                        break;
                    default:
                        return;
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                // On failure the user gets an error toast and the prompt is finished.
                ToastUtils.sendErrorVToast(R.string.agora_can_not_get_meeting_info);
                Util.print("获取agora会议信息失败：" + errMsg);
                CallEnterActivity.this.finish();
            }
        });

        // The prompt finishes as soon as the status request is issued, without waiting for either
        // callback.
        finish();
    }

    private void initDes(Intent intent) {
        TextView des = findViewById(R.id.des_tv);
        String callerId = intent.getStringExtra("hostId");
        String callerName = intent.getStringExtra("hostName");
        int callType = intent.getIntExtra("callType", CaasService.CALL_TYPE_AGORA_VOICE);
        des.setText(buildDes(callType, callerName));
    }

    /**
     * Only CALL_TYPE_AGORA_VIDEO selects the video text; every other type, including an unknown
     * one, gets the voice text. callerName is formatted into the chosen string, so a voice call
     * fills call_enter_voice_des with the caller's name.
     */
    private static String buildDes(int callType, String callerName) {
        int id = 0;
        if (callType == CaasService.CALL_TYPE_AGORA_VIDEO) {
            id = R.string.call_enter_video_des;
        } else {
            id = R.string.call_enter_voice_des;
        }
        Context context = BaseApplication.getContext();
        return context.getString(id, callerName);
    }

    @Override
    protected void onMsgOutMeeting() {
        // Finishing here also leads to onDestroy, which stops the ring and the timer.
        finish();
    }
}
