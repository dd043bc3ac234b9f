/*
 * Runs an Agora voice or video call screen and keeps it in step with the conference service behind
 * CaasService. onCreate reads the call parameters from the intent, picks a random uid, registers
 * for control messages and marks the user busy. initAgoraForVideo or initAgoraForVoice then sets
 * the engine mode and joins the channel, and createCalleds turns the intent or group data into
 * callees for sendStartCall. Every server reply goes through gotMeetingInfo, which stores the
 * meeting snapshot and session id and refreshes views, while control messages update callees
 * through receiveStatusMsg and onUpdateStatus. A duration timer starts on the first remote join,
 * and a finish timer closes the screen after a minute if nobody else has entered; onDestroy
 * reports the removal, stops both timers and the heartbeat, and marks the user free.
 */
package com.zallevan.virsical.caas.agora;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.CaasControlMessageHandler;
import com.zallevan.virsical.caas.agora.model.RtcEngineManager;
import com.zallevan.virsical.caas.create.BaseNewFragment;
import com.zallevan.virsical.caas.dto.CaasCalleeInfo;
import com.zallevan.virsical.caas.dto.CaasMeetingInfoObj;
import com.zallevan.virsical.caas.external.ExternalUserService;
import com.zallevan.virsical.caas.service.CaasCalled;
import com.zallevan.virsical.caas.service.CaasConferenceStatus;
import com.zallevan.virsical.caas.service.CaasService;
import com.zallevan.virsical.caas.service.CalleeStatus;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.SelectOneEntContactsActivity_;
import com.zallevan.virsical.message.GroupDataUpdate;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.protocol.result.Member;
import com.zallevan.virsical.util.MailUtil;
import com.zallevan.virsical.util.PhoneUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VSelectDialog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseChannelActivity extends BaseEngineHandlerActivity {
    public static final String ACTION_CALL_FROM_APP = "action_call_from_app"; // 来自用户界面
    /**
     * Request code sent by selectToAdd and matched in onActivityResult to read the chosen contact.
     */
    private static final int REQUEST_CODE_ADD_NEW = 10;
    /**
     * Delay of 60 seconds before the finish timer checks whether any callee has entered.
     */
    private static final long CANCEL_CALL_TIME_OUT = 60 * 1000;
    /**
     * Intent extra keys. onCreate reads the user or group id, the group flag, the session id and
     * the call name, and createCalleds reads EXTRA_CALLED.
     */
    protected static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    protected static final String EXTRA_IS_GROUP = "EXTRA_IS_GROUP";
    protected static final String EXTRA_USER_OR_GROUP_ID = "EXTRA_USER_OR_GROUP_ID";
    protected static final String EXTRA_CALLED = "EXTRA_CALLED";
    protected static final String EXTRA_SESSION_ID = "EXTRA_SESSION_ID";
    protected static final String EXTRA_CALL_NAME = "EXTRA_CALL_NAME";

    /**
     * Assigned only by initAgoraForVideo or initAgoraForVoice; the toggle listeners,
     * isSpeakerEnaber, leavMeeting and setupChannel call it without a null check, so they expect
     * one of those methods to have found an engine.
     */
    protected RtcEngine rtcEngine;
    /**
     * setupChannel passes this to joinChannel as it stands; nothing in this class assigns it.
     */
    protected String channel;
    /**
     * Seconds elapsed since the first remote join, incremented once per tick of the duration timer
     * on the UI thread.
     */
    private int time = 0;
    /**
     * Replaced in onCreate by createRandUid. It is the Agora uid for joinChannel, is sent as a
     * string in every server report, and is compared with callee agoraUid values to leave out this
     * device.
     */
    protected int currentUid = 1;
    protected RtcEngineManager mRtcEngineManager;

    protected String groupOrUserId;
    protected boolean calledIsGroup;
    /**
     * Starts as the intent value and is overwritten by gotMeetingInfo with the server's session
     * id, so later requests use the server's value.
     */
    protected String sessionId;
    private TextView mDuration;
    /**
     * Latest meeting snapshot from the server; null until the first successful reply, and each
     * null-checking method treats that as "no callees".
     */
    protected CaasMeetingInfoObj mMeetingInfo;
    /**
     * Filled by onJoinChannelSuccess from the engine.
     */
    protected String callId;
    protected String callName;

    @Override
    protected String currentSession() {
        return sessionId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These window flags turn the screen on and show the activity over the lock screen, so the
        // call screen appears on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        super.onCreate(savedInstanceState);

        mRtcEngineManager = RtcEngineManager.getInstance();
        groupOrUserId = getIntent().getStringExtra(EXTRA_USER_OR_GROUP_ID);
        calledIsGroup = getIntent().getBooleanExtra(EXTRA_IS_GROUP, false);
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        callName = getIntent().getStringExtra(EXTRA_CALL_NAME);
        // A blank or missing call name falls back to the default title built by BaseNewFragment.
        if (StringUtil.isBlank(callName)) {
            callName = BaseNewFragment.buildDefaultTitle();
        }
        currentUid = createRandUid();

        // startStatusMonitor registers only when sessionId is not blank, so this call must follow
        // the read of EXTRA_SESSION_ID above.
        startStatusMonitor();// 监听会议控制消息
        // Paired with CaasService.setFree in onDestroy.
        CaasService.setBusy();// 设置主动模式为占线
    }

    /**
     * 生成UID
     */
    public int createRandUid() {
        // Adds a random 0 to 99999 to the current milliseconds, narrows the long to int (keeping
        // the low 32 bits) and takes the absolute value. Example: a sum of 1,700,000,000,000
        // leaves 3,487,918,080 in the low bits, which as a signed int is -807,049,216, giving uid
        // 807,049,216.
        return Math.abs(Long.valueOf(System.currentTimeMillis()
                + ((long) (Math.random() * 100000))).intValue());
    }

    /**
     * Orders the two user ids by string comparison so both sides of a one-to-one call derive the
     * same name: with current "b12" and other "a07" both get "a07_b12". groupOrUserId must not be
     * null, since compareTo dereferences it.
     */
    protected String getOneVOneChannelName() {
        String currentUserId = PrefName.getCurrUserId();
        if (currentUserId.compareTo(groupOrUserId) < 0) {
            return currentUserId + "_" + groupOrUserId;
        } else {
            return groupOrUserId + "_" + currentUserId;
        }
    }

    /**
     * Picks callees from three sources in order: an explicit EXTRA_CALLED list, then group
     * members, then the single user id. The group path may finish asynchronously, and when the
     * group is invalid or the fetch fails sendStartCall is never called.
     */
    protected void createCalleds() {
        List<CaasCalled> calleds = new ArrayList<>();
        List<ContactsUser> users =
                (List<ContactsUser>) getIntent().getSerializableExtra(EXTRA_CALLED);
        // Null entries are skipped, so a non-empty list holding only nulls still reaches
        // sendStartCall, but as an empty list.
        if (users != null && !users.isEmpty()) {
            for (ContactsUser user : users) {
                if (user != null) {
                    calleds.add(CaasCalled.createAgoraCalled(user.getUserId(), user.getName(),
                            "", ""));
                }
            }
            sendStartCall(calleds);
        } else if (calledIsGroup) {
            GroupInfo groupInfo = GroupDataUpdate.INSTANCE.getGroupById(groupOrUserId);
            // Cached members are used at once; otherwise the group is fetched from the server
            // behind a progress bar that every callback hides.
            if (groupInfo != null && groupInfo.getMembers() != null && !groupInfo.getMembers()
                    .isEmpty()) {
                sendStartCall(createCalledsByGroupMemmbers(groupInfo.getMembers()));
            } else {
                showProgBar("加载中...");
                GroupDataUpdate.INSTANCE.updateGroupByServer(groupOrUserId,
                        new GroupDataUpdate.OnGroupUpdateByServerComplate() {

                            @Override
                            public void onCompate(GroupInfo groupInfo) {
                                // If the fetched group has no member list,
                                // createCalledsByGroupMemmbers returns null and sendStartCall
                                // receives null.
                                List<CaasCalled> calleds =
                                        createCalledsByGroupMemmbers(groupInfo.getMembers());
                                sendStartCall(calleds);
                                hideProgBar();
                            }

                            @Override
                            public void onGroupInvalid() {
                                // Invalid group or failed fetch: only a toast is shown and no call
                                // is started.
                                ToastUtils.sendWarningVToast(R.string.invalid_group_des);
                                hideProgBar();
                            }

                            @Override
                            public void onFailed(String msg) {
                                ToastUtils.sendErrorVToast(msg);
                                hideProgBar();
                            }
                        });
            }
        } else {
            // A user missing from the contacts cache is called with the raw id as the display
            // name.
            ContactsUser contactsUser = ContactsCacheManager.getInstance().getContactById(groupOrUserId);
            String name = groupOrUserId;
            if (contactsUser != null) {
                name = contactsUser.getName();
            }
            calleds.add(CaasCalled.createAgoraCalled(groupOrUserId, name, "", ""));
            sendStartCall(calleds);// 发起通话
        }
    }

    /**
     * Does nothing here; the callee list built by createCalleds arrives at this hook.
     */
    protected void sendStartCall(List<CaasCalled> calleds) {

    }

    /**
     * Skips the current user so the caller never calls itself. Returns null for a null list and an
     * empty list when the current user is the only member.
     */
    private List<CaasCalled> createCalledsByGroupMemmbers(List<Member> members) {
        if (members == null) {
            return null;
        }
        List<CaasCalled> list = new ArrayList<>();
        for (Member member : members) {
            if (!PrefName.getCurrUserId().equals(member.getUserId())) {
                // 群成员
                list.add(CaasCalled.createAgoraCalled(member.getUserId(),
                        member.getUserName(), "", ""));
            }
        }
        return list;
    }

    /**
     * Every control is optional and null-checked except the hang-up button, which the layout must
     * contain. The speaker block calls isSpeakerEnaber, so when that button exists rtcEngine must
     * already be set.
     */
    protected void initViews() {
        mDuration = findViewById(R.id.during);
        CheckBox action_muter = findViewById(R.id.action_muter);
        if (action_muter != null) {
            action_muter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchMute(buttonView, isChecked);
                }
            });
            // The icon and label are set explicitly after setChecked, because setChecked fires the
            // listener only when the checked state actually changes.
            action_muter.setChecked(false);// 默认未禁音
            action_muter.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.video_btn_mute_n), null, null);
            action_muter.setText(R.string.agora_action_mute_on);
        }

        CheckBox action_speaker = findViewById(R.id.action_speaker);
        if (action_speaker != null) {
            // The engine's current speaker state is applied before the listener exists, so this
            // first setChecked does not call into the engine.
            action_speaker.setChecked(isSpeakerEnaber());
            action_speaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    rtcEngine.setEnableSpeakerphone(isChecked);
                    buttonView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(isChecked ?
                                    R.drawable.video_btn_speaker_h :
                                    R.drawable.video_btn_speaker_n), null, null);
                    buttonView.setText(isChecked ? R.string.agora_action_speak_off
                            : R.string.agora_action_speak_on);
                    // Receives the opposite of the speaker state, so it is true while the earpiece
                    // is in use.
                    setWakeLock(!isChecked);
                }
            });
            // With the listener attached, this setChecked pushes the default to the engine only if
            // it differs from the engine's state; the next lines set the icon, label and wake lock
            // either way.
            action_speaker.setChecked(getDefaultSpeakerStatus());
            action_speaker.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(getDefaultSpeakerStatus() ?
                            R.drawable.video_btn_speaker_h :
                            R.drawable.video_btn_speaker_n), null, null);
            action_speaker.setText(getDefaultSpeakerStatus() ?
                    R.string.agora_action_speak_off :
                    R.string.agora_action_speak_on);
            setWakeLock(!getDefaultSpeakerStatus());
        }

        CheckBox action_camera_enabler = findViewById(R.id.action_camera_enabler);
        if (action_camera_enabler != null) {
            action_camera_enabler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked means the camera is on, so the local video stream is muted when the
                    // box is unchecked.
                    rtcEngine.muteLocalVideoStream(!isChecked);
                    rtcEngine.muteLocalVideoStream(!isChecked);
                    buttonView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(isChecked ?
                                    R.drawable.video_btn_camera_n :
                                    R.drawable.video_btn_camera_h), null, null);
                    buttonView.setText(isChecked ? R.string.agora_action_camera_off
                            : R.string.agora_action_camera_on);
                }
            });
            // The camera starts on, matching the unmuted local video set in initAgoraForVideo.
            action_camera_enabler.setChecked(true);// 默认打开摄像头
            action_camera_enabler.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.video_btn_camera_n), null, null);
            action_camera_enabler.setText(R.string.agora_action_camera_off);
        }

        ImageView action_switch_camera = findViewById(R.id.action_switch_camera);
        if (action_switch_camera != null) {
            // This id and the ones below are handled in onUserInteraction.
            action_switch_camera.setOnClickListener(getViewClickListener());
        }

        TextView action_add_new = findViewById(R.id.action_add_new);
        if (action_add_new != null) {
            action_add_new.setOnClickListener(getViewClickListener());
            // Only a host may add people or share; isHost returns false here.
            action_add_new.setEnabled(isHost());
        }

        TextView action_select = findViewById(R.id.action_select);
        if (action_select != null) {
            action_select.setOnClickListener(getViewClickListener());
        }

        findViewById(R.id.action_hung_up).setOnClickListener(getViewClickListener());
    }

    /**
     * Checked means muted. The engine call is skipped when rtcEngine is null, so the icon and
     * label still update before an engine exists.
     */
    private void switchMute(CompoundButton buttonView, boolean isChecked) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(isChecked);// 禁音
        }
        buttonView.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable((isChecked ?
                    R.drawable.video_btn_mute_h :
                    R.drawable.video_btn_mute_n)), null, null);
        buttonView.setText(isChecked ? R.string.agora_action_mute_off
                : R.string.agora_action_mute_on);
    }

    private boolean isSpeakerEnaber() {
        return rtcEngine.isSpeakerphoneEnabled();
    }

    /**
     * Returns true here, so initViews turns the speakerphone on by default.
     */
    protected boolean getDefaultSpeakerStatus() {
        return true;
    }

    protected void initAgoraForVideo() {
        // The activity is registered as the engine's handler before the null check, so with no
        // engine it is still registered but the channel is not joined.
        rtcEngine = mRtcEngineManager.getRtcEngine();
        mRtcEngineManager.setEngineHandlerActivity(this);
        if (rtcEngine == null) {
            return;
        }

        // The engine comes from a singleton manager, so video is enabled and every mute flag is
        // set explicitly instead of relying on the engine's current state.
        rtcEngine.enableVideo();
        rtcEngine.muteLocalVideoStream(false);
        rtcEngine.muteLocalAudioStream(false);
        rtcEngine.muteAllRemoteVideoStreams(false);

        rtcEngine.setVideoProfile(32, false);
        setupChannel();
    }

    protected void initAgoraForVoice() {
        rtcEngine = mRtcEngineManager.getRtcEngine();
        mRtcEngineManager.setEngineHandlerActivity(this);
        if (rtcEngine == null) {
            return;
        }

        // Voice mode disables video and starts with local video and all remote video muted, while
        // local audio stays on.
        rtcEngine.disableVideo();
        rtcEngine.muteLocalVideoStream(true);
        rtcEngine.muteLocalAudioStream(false);
        rtcEngine.muteAllRemoteVideoStreams(true);

        setupChannel();
    }

    /**
     * 本地加入会议回调
     */
    @Override
    public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
        // Keeps the engine's call id for this join.
        notify("onJoinChannelSuccess uid: " + uid + "channel: " + channel);
        callId = rtcEngine.getCallId();
    }

    /**
     * Leaves the channel, clears keep-screen-on and the in-call notification, then finishes. It is
     * also reached from server callbacks and control messages, so the window change is posted to
     * the UI thread.
     */
    public void leavMeeting() {
        rtcEngine.leaveChannel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
        hideNotify();
        finish();
    }

    protected void setupChannel() {
        // Joins with the app id from RtcEngineManager, the channel field, empty optional info and
        // the random uid.
        rtcEngine.joinChannel(RtcEngineManager.getAgoraAppId(), channel, "", currentUid);
        Util.print("加入会议，uid:" + currentUid + ",channelId:" + channel);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Any remote join starts the clock; setupTime ignores every join after the first.
        setupTime();// 有人加入即开始计时
    }

    private Timer finishTimer = null;
    private boolean isFinishTimerRunning = false;

    /**
     * Synchronized so that concurrent join callbacks cannot both pass the hasStartTime check and
     * start two timers.
     */
    protected synchronized void setupTime() {
        if (hasStartTime) {// 开始过一次计时
            return;// 不重复计时
        }
        hasStartTime = true;

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // mDuration comes from initViews, which must have run first. Example: time
                        // 3725 shows "1:02:05" (3725/3600 = 1, 125/60 = 2, 125%60 = 5); time 125
                        // shows "02:05".
                        mDuration.setVisibility(View.VISIBLE);
                        time++;
                        if (time >= 3600) {
                            mDuration.setText(String.format("%d:%02d:%02d", time / 3600,
                                    (time % 3600) / 60, (time % 60)));
                        } else {
                            mDuration
                                    .setText(String.format("%02d:%02d", (time % 3600) / 60, (time % 60)));
                        }
                    }
                });

            }
        };
        durationTimer = new Timer();
        // First tick after one second, then one tick every second until onDestroy cancels it.
        durationTimer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Never reset, so each activity runs at most one duration timer.
     */
    private boolean hasStartTime = false;
    private Timer durationTimer = null;

    @Override
    public void onUserInteraction(View view) {
        // Click dispatch for the call controls; other ids go to the base class.
        switch (view.getId()) {
            case R.id.action_switch_camera:
                rtcEngine.switchCamera();
                break;
            case R.id.action_hung_up:
                onHungUp();
                break;
            case R.id.action_add_new:
                addCalledDialog();// 增加对方或者分享
                break;
            case R.id.action_select:
                selectToShow();
                break;
            default:
                super.onUserInteraction(view);
                break;
        }
    }

    /**
     * Only leaves the channel here; no stop request is sent to the server.
     */
    protected void onHungUp() {
        leavMeeting();
    }

    /**
     * 选择显示的view
     */
    protected void selectToShow() {

    }

    /**
     * 添加呼叫对方的联系人
     */
    protected void selectToAdd() {
        // The chosen contact comes back in onActivityResult under the "selectContact" extra.
        startActivityForResult(new Intent(this, SelectOneEntContactsActivity_.class),
                REQUEST_CODE_ADD_NEW);
    }

    protected boolean isHost() {
        return false;
    }

    @Override
    protected boolean onBackKeyDown() {
        // 通话中点击手机硬件返回按钮,不退出
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection is ignored; on RESULT_OK the data intent and its contact are
        // expected to be present.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_ADD_NEW) {
            addCall((ContactsUser) data.getSerializableExtra("selectContact"));
        }
    }

    /**
     * 添加呼叫对象，其它人加入会议
     */
    private void addCall(ContactsUser contactById) {
        addCall(contactById.getUserId(), contactById.getName());
    }

    /**
     * Adding someone restarts the 60-second window only while a finish timer is already marked
     * running. The server's new meeting state is applied through gotMeetingInfo.
     */
    private void addCall(String userId, String name) {
        if (isFinishTimerRunning) {
            reStartFinishTimer();// 新增呼叫人时，重新开始自动关闭的计时
        }
        CaasService.addAgora(userId, name, sessionId,
                new CaasService.OnGotStatus() {
                    @Override
                    public void onSuccess(CaasMeetingInfoObj meetingInfoObj) {
                        gotMeetingInfo(meetingInfoObj);
                    }

                    @Override
                    public void onFailed(String code, String info) {
                        ToastUtils.sendErrorVToast(info);
                    }
                });
    }

    @Override
    protected void onMsgOutMeeting() {
        // The remote side asked to end the meeting.
        leavMeeting();// 对方要求结束
    }

    /**
     * 重新开始关闭呼叫窗口的线程
     */
    protected void reStartFinishTimer() {
        Util.print("重新设置自动关闭呼叫页面的定时器");
        startFinishTimer();// 重新设置重启一个线程
    }

    /**
     * 开启自动关闭呼叫窗口的线程
     */
    protected void startFinishTimer() {
        // Cancelling first keeps at most one pending finish task. The task runs on the Timer's own
        // thread and calls finish from there. isFinishTimerRunning is cleared only by
        // cancelFinishTimer, not when the task fires.
        cancelFinishTimer();// 确保线程只有一个

        Util.print("启动自动关闭呼叫页面的定时器");
        finishTimer = new Timer();
        isFinishTimerRunning = true;// 标记线程启动
        finishTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Util.print("自动关闭呼叫页面的定时器开始执行");
                // After the timeout, the screen closes unless some other callee is IN in the
                // latest snapshot.
                if (!hasSomeOneEnter()) {
                    Util.print("没有被叫接听，关闭当前界面");
                    finish();// 自动关闭窗口
                } else {
                    Util.print("已经有被叫接听，不关闭当前界面");
                }
            }
        }, CANCEL_CALL_TIME_OUT);
    }

    /**
     * True when any callee other than this device is IN. Example: with currentUid 807049216, a
     * callee whose agoraUid is "807049216" is skipped. A null snapshot or callee list counts as
     * nobody.
     */
    private boolean hasSomeOneEnter() {
        if (mMeetingInfo == null || mMeetingInfo.getCallees() == null) {
            return false;
        }
        for (CaasCalleeInfo calleeInfo : mMeetingInfo.getCallees()) {
            if (!(currentUid + "").equals(calleeInfo.getAgoraUid())
                    && calleeInfo.getStatus() == CalleeStatus.IN) {// 有人进入
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭关闭呼叫窗口的线程
     */
    protected void cancelFinishTimer() {
        Util.print("取消自动关闭呼叫页面的定时器");
        // Cleared before the null check, so the flag is false even when no timer exists.
        isFinishTimerRunning = false;
        if (finishTimer != null) {
            finishTimer.cancel();
            finishTimer = null;
        }
    }

    /**
     * Chooses the dialog from the callee's status: finished offers recall, in-meeting offers
     * remove and mute, anything else offers remove only. getStatus must not return null.
     */
    protected void popupActionDialog(final CaasCalleeInfo calleeInfo) {
        if (calleeInfo == null) {
            return;
        }

        boolean canRecall = calleeInfo.getStatus().isFinish();
        boolean canRemove = calleeInfo.getStatus().isInMeeting();
        if (canRecall) {
            popupToRecall(calleeInfo);// 重新呼叫
        } else if (canRemove) {
            popupToRemove(calleeInfo);// 移除与否
        } else {
            popupToRemoveOnly(calleeInfo);// 只能移除，未进入不能禁音
        }
    }

    /**
     * 只能移除被叫
     */
    private void popupToRemoveOnly(final CaasCalleeInfo calleeInfo) {
        if (calleeInfo == null) {
            return;
        }

        boolean isMute = calleeInfo.getCalleeConferenceStatus() == CaasConferenceStatus.MUTE;
        VSelectDialog.Builder tipDialog = new VSelectDialog.Builder(this);
        String[] strings = {getString(R.string.phone_meeting_action_remove)};
        tipDialog.setItems(strings, null, new VSelectDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    removeCall(calleeInfo);
                }
            }
        }).show();
    }

    /**
     * 可以禁音操作，有移除操作
     */
    private void popupToRemove(final CaasCalleeInfo calleeInfo) {
        // The second item's label reflects the current state, and choosing it asks for the
        // opposite state.
        final boolean isMute = calleeInfo.getCalleeConferenceStatus() == CaasConferenceStatus.MUTE;
        VSelectDialog.Builder tipDialog = new VSelectDialog.Builder(this);
        String[] strings = {getString(R.string.phone_meeting_action_remove),
                getString(isMute ?
                        R.string.phone_meeting_action_mute_off :
                        R.string.phone_meeting_action_mute_on)};
        tipDialog.setItems(strings, null, new VSelectDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    removeCall(calleeInfo);
                } else if (which == 1) {
                    switchCalleeMute(calleeInfo, !isMute);// 禁音
                }
            }
        }).show();
    }

    /**
     * 只有重新呼叫操作
     */
    private void popupToRecall(final CaasCalleeInfo calleeInfo) {
        boolean recall = calleeInfo.getCalleeConferenceStatus() == CaasConferenceStatus.MUTE;
        VSelectDialog.Builder tipDialog = new VSelectDialog.Builder(this);
        String[] strings = {getString(R.string.phone_meeting_action_recall)};
        tipDialog.setItems(strings, null, new VSelectDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {// 重新呼叫
                    // addCall reads the contact's id and name. When the callee is not in the
                    // contacts cache, the callee's own id and name are used.
                    ContactsUser contact =
                            ContactsCacheManager.getInstance()
                                    .getContactById(calleeInfo.getUserid());
                    if (contact != null) {
                        addCall(contact);
                    } else {
                        addCall(calleeInfo.getUserid(), calleeInfo.getName());
                    }
                }
            }
        }).show();
    }

    private void switchCalleeMute(final CaasCalleeInfo calleeInfo, final boolean mute) {
        // On success gotMeetingInfo first replaces mMeetingInfo with the server snapshot; the new
        // mute status is then written to the calleeInfo object passed in, with null standing for
        // unmuted.
        CaasService.setAgoraMute(mute, calleeInfo.getUserid(), calleeInfo.getName(),
                calleeInfo.getAgoraUid(), calleeInfo.getNumType(), sessionId,
                new CaasService.OnGotStatus() {
                    @Override
                    public void onSuccess(CaasMeetingInfoObj meetingInfoObj) {
                        gotMeetingInfo(meetingInfoObj);
                        calleeInfo.setCalleeConferenceStatus(mute ? CaasConferenceStatus.MUTE :
                                null);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorInfo) {
                        ToastUtils.sendErrorVToast(errorInfo);
                    }
                });
    }

    private void removeCall(final CaasCalleeInfo calleeInfo) {
        // The callee is identified by user id, Agora uid and number type within the current
        // session; the returned meeting state replaces the snapshot.
        CaasService.removeAgora(calleeInfo.getUserid(), calleeInfo.getAgoraUid(),
                calleeInfo.getNumType(), sessionId,
                new CaasService.OnGotStatus() {
                    @Override
                    public void onSuccess(CaasMeetingInfoObj meetingInfoObj) {
                        gotMeetingInfo(meetingInfoObj);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorInfo) {
                        ToastUtils.sendErrorVToast(errorInfo);
                    }
                });
    }

    protected void stopVideoCall() {
        // Asks the server to stop the video call; success needs no action, failure only shows a
        // toast.
        CaasService.stopAgoraVideo(sessionId, new CaasService.OnServerResult() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(String errorCode, String errorInfo) {
                ToastUtils.sendErrorVToast(errorInfo);
            }
        });
    }

    protected void stopVoiceCall() {
        // Same as stopVideoCall for a voice call.
        CaasService.stopAgoraVoice(sessionId, new CaasService.OnServerResult() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(String errorCode, String errorInfo) {
                ToastUtils.sendErrorVToast(errorInfo);
            }
        });
    }

    protected void notify(String msg) {
        // Logs engine events with an "agora: " prefix.
        Util.print("agora: " + msg);
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        notify("leaveChannel");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs however the screen closes (hang-up, timeout or remote end), so all cleanup sits
        // here.
        super.onDestroy();
        // Clears the in-call notification.
        new AgoraCallingNotify(this, null, null).clear();
        // Reports this uid as removed without waiting for a reply.
        CaasService.onAgoraRemoveSuccess(currentUid + "", sessionId, null);

        stopHeartbeat();// 停止心跳
        cancelFinishTimer();
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }

        CaasService.setFree();// 设置主动模式为闲状态
        ExternalUserService.onMeetingFinish();// 结束了会议，清空外来人
    }

    /**
     * 上报加入成功
     */
    protected void sendOnAddSuccess() {
        // Reports this device's join to the server. On success the snapshot is stored and the
        // heartbeat and notification start. On error code "406" the meeting is left; other errors
        // only show a toast.
        CaasService.onAgoraAddSuccess(currentUid + "", sessionId, new CaasService.OnGotStatus() {

            @Override
            public void onSuccess(CaasMeetingInfoObj meetingInfoObj) {
                gotMeetingInfo(meetingInfoObj);
                onEnterMeetingSuccess();
            }

            @Override
            public void onFailed(String errorCode, String errorInfo) {
                ToastUtils.sendErrorVToast(errorInfo);
                if ("406".equals(errorCode)) {
                    leavMeeting();// 异常离开，直接关闭
                }
            }
        });
    }

    protected void getCallStatus() {
        // Failures are ignored, so the views keep the last snapshot.
        CaasService.getAgoraStatus(sessionId, new CaasService.OnGotStatus() {
            @Override
            public void onSuccess(CaasMeetingInfoObj meetingInfoObj) {
                gotMeetingInfo(meetingInfoObj);
                Util.print("获取到会议状态，开始更新所有view");
                refreshAllViewsByStatus();// 根据状态更新view
            }

            @Override
            public void onFailed(String errorCode, String errorInfo) {

            }
        });
    }

    protected void refreshAllViewsByStatus() {

    }

    protected void gotMeetingInfo(CaasMeetingInfoObj meetingInfoObj) {
        // Central sink for server replies. meetingInfoObj and its conference info must be
        // non-null. The control message registration made in onCreate keeps the session id it had
        // at that time.
        sessionId = meetingInfoObj.getConferenceinfo().getSessionid();
        mMeetingInfo = meetingInfoObj;
        refreshAllViewsByStatus();
    }

    /**
     * 开始监听会议状态
     */
    protected void startStatusMonitor() {
        // Control messages are keyed by session id, so nothing is registered when it is blank.
        if (StringUtil.isNotBlank(sessionId)) {
            CaasControlMessageHandler.getInstance(this).addActivity(sessionId, this);
        }
    }

    public void receiveStatusMsg(CaasCalleeInfo calleeInfo) {
        // 用收到的被叫状态替换同一uid的旧状态
        if (calleeInfo != null && mMeetingInfo != null) {
            // Ignored until the first server snapshot exists. Example: callees with uids "5" and
            // "7", and a message for "7", leave "5" followed by the new "7". A message whose uid
            // is null removes nothing and is appended. Views are not refreshed here.
            List<CaasCalleeInfo> calleeInfos = mMeetingInfo.getCallees();
            if (calleeInfos == null) {
                calleeInfos = new ArrayList<>();
                calleeInfos.add(calleeInfo);
                mMeetingInfo.setCallees(calleeInfos);
            } else {
                Iterator<CaasCalleeInfo> iterator = calleeInfos.iterator();
                while (iterator.hasNext()) {
                    CaasCalleeInfo info = iterator.next();
                    if (StringUtil.null2blank(info.getAgoraUid()).equals(calleeInfo.getAgoraUid())) {
                        iterator.remove();
                    }
                }
                calleeInfos.add(calleeInfo);
            }
        }
    }

    @Override
    protected void onUpdateStatus(CaasCalleeInfo calleeInfo) {
        // Another party entering means the call was answered, so the auto-close timer is
        // cancelled. calleeInfo must not be null.
        if (!(currentUid + "").equals(calleeInfo.getAgoraUid())) {
            if (calleeInfo.getStatus() == CalleeStatus.IN) {
                cancelFinishTimer();// 取消结束呼叫窗口
            }
        }
        // On IN or PREPAREIN the full status is fetched again, because the message carries only
        // one callee.
        if (calleeInfo.getStatus() == CalleeStatus.IN
                || calleeInfo.getStatus() == CalleeStatus.PREPAREIN) {
            getCallStatus();// 有人加入，获取会议状态并刷新界面
        }
    }

    protected void refreshViewsStatusByUid(int currentUid, CaasCalleeInfo calleeInfo) {

    }

    /**
     * Returns the first callee whose agoraUid matches the uid as a string, or null when there is
     * no snapshot or no match.
     */
    protected CaasCalleeInfo getCalleeByUid(int uid) {
        if (mMeetingInfo != null && mMeetingInfo.getCallees() != null) {
            for (CaasCalleeInfo calleeInfo : mMeetingInfo.getCallees()) {
                if ((uid + "").equals(calleeInfo.getAgoraUid())) {
                    return calleeInfo;
                }
            }
        }
        return null;
    }

    protected void onEnterMeetingSuccess() {
        // Called after the server accepts this device's join, so the heartbeat begins only once
        // the device is in the meeting.
        startHeartbeat();// 开启心跳保持在线。用于判断设备是否保持在线
        showNotify();// 显示当前正在通话中的角标。顶部状态栏
    }

    protected void addCalledDialog() {
        VSelectDialog.Builder tipDialog = new VSelectDialog.Builder(this);
        String[] strings = {getString(R.string.call_panel_add_new_select),
                getString(R.string.call_panel_add_new_share)};
        tipDialog.setItems(strings, null, new VSelectDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens the contact picker; item 1 shares the meeting.
                if (which == 0) {// 呼叫别人
                    selectToAdd();
                } else if (which == 1) {
                    getMeetingInfoToShare();// 分享会议
                }
            }
        }).show();
    }

    private void getMeetingInfoToShare() {
        // 获取最新的会议，然后发起分享
        CaasService.getAgoraStatus(sessionId, new CaasService.OnGotStatus() {
            @Override
            public void onSuccess(CaasMeetingInfoObj meetingInfoObj) {
                gotMeetingInfo(meetingInfoObj);
                Util.print("获取到会议状态，开始更新所有view");
                refreshAllViewsByStatus();// 根据状态更新view
                dialogShareMeeting();// 分享会议
            }

            @Override
            public void onFailed(String errorCode, String errorInfo) {
                Util.sendToast(errorInfo);
            }
        });
    }

    @Override
    protected void setMute(boolean mute) {
        // Calls switchMute directly rather than setChecked, so the engine, icon and label change
        // while the CheckBox's checked state stays as it was.
        switchMute((CheckBox) findViewById(R.id.action_muter), mute);
    }

    @Override
    protected boolean enabelProximitySensorForScreen() {
        // Lets the proximity sensor turn the screen off during the call.
        return true;// 开启距离感应器，关闭屏幕显示
    }

    @Override
    protected void sendHeartBeat() {
        // Sends uid and session with no callback; replies are not checked.
        CaasService.sendAgoraHeartbeat(currentUid + "", sessionId, null);
    }

    /**
     * 分享view
     */
    private Dialog shareDialog;

    /**
     * 分享会议
     */
    private void dialogShareMeeting() {
        // Bottom-anchored, full width, content height and 0.95 opacity.
        shareDialog = new Dialog(this, R.style.dialog);
        shareDialog.setContentView(R.layout.activity_recommend_dialog);
        Window dialogWindow = shareDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.alpha = 0.95f; // 0.0-1.0
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        shareDialog.findViewById(R.id.weChat_rl).setOnClickListener(shareDialogListener);
        shareDialog.findViewById(R.id.email_rl).setOnClickListener(shareDialogListener);
        shareDialog.findViewById(R.id.phone_rl).setOnClickListener(shareDialogListener);
        shareDialog.findViewById(R.id.connection_rl).setOnClickListener(shareDialogListener);
        shareDialog.findViewById(R.id.to_cancel).setOnClickListener(shareDialogListener);
        shareDialog.show();
    }

    /**
     * When there is no snapshot or conference info, no button does anything, including cancel. A
     * blank join link shows a warning and keeps the dialog open. Otherwise the share text is built
     * from the caller name and link.
     */
    private View.OnClickListener shareDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMeetingInfo != null && mMeetingInfo.getConferenceinfo() != null) {
                if (StringUtil.isBlank(mMeetingInfo.getConferenceinfo().getJoinConferenceUrl())) {
                    ToastUtils.sendWarningVToast(R.string.null_share_link);
                    return;
                }
                String string = getString(R.string.agora_share_des,
                        mMeetingInfo.getConferenceinfo().getCallerName(),
                        mMeetingInfo.getConferenceinfo().getJoinConferenceUrl());
                switch (v.getId()) {
                    case R.id.weChat_rl:
                        PhoneUtil.sendToWebChat(BaseChannelActivity.this, string);
                        shareDialog.dismiss();
                        break;
                    case R.id.email_rl:
                        MailUtil.sendMail(BaseChannelActivity.this, string);
                        shareDialog.dismiss();
                        break;
                    case R.id.phone_rl:
                        // Empty recipient, so the user picks one in the SMS app.
                        PhoneUtil.sendSms(BaseChannelActivity.this, "", string);
                        shareDialog.dismiss();
                        break;
                    case R.id.connection_rl:
                        Util.copy(string, BaseChannelActivity.this);
                        // The dialog closes only when the clipboard reads back non-null after the
                        // copy; otherwise a failure toast is shown and it stays open.
                        if (Util.getCopy(BaseChannelActivity.this) != null) {
                            Util.sendToast(BaseChannelActivity.this,
                                    BaseChannelActivity.this.getString(R.string.copy_doc_url_success));
                            shareDialog.dismiss();
                        } else {
                            Util.sendToast(BaseChannelActivity.this,
                                    BaseChannelActivity.this.getString(R.string.copy_doc_url_failed));
                        }
                        break;
                    default:
                        // Cancel and any other id just close the dialog.
                        shareDialog.dismiss();
                        break;
                }
            }
        }
    };
}
