/*
 * Base for call screens. Subclasses supply the mute, status-update and leave-meeting reactions
 * that the control-message handler invokes, and may override the heartbeat, notification class and
 * session hooks. Heartbeats run as a self-rescheduling chain of one-shot timer tasks, 30 s apart.
 * The chain ends once stopHeartbeat clears the flag or a later startHeartbeat replaces the timer.
 */
package com.zallevan.virsical.caas;

import android.app.Activity;

import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.caas.agora.AgoraCallingNotify;
import com.zallevan.virsical.caas.dto.CaasCalleeInfo;
import com.zallevan.virsical.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * caas基类
 *
 */
public abstract class BaseCaasActivity extends BaseActivityWithPattern {

    /**
     * Read by timer threads outside the lock, hence volatile. Clearing it ends the chain at the
     * next task.
     */
    private volatile boolean sendHeartbeat = false;

    private volatile Timer heartBeatTimer;

    private static final int HEARTBEAT_CYCLE = 30000;

    protected abstract void setMute(boolean t);

    protected abstract void onUpdateStatus(CaasCalleeInfo callee);

    protected abstract void onMsgOutMeeting();

    protected void onGotControlMsg() {}

    /**
     * 心跳发送
     */
    protected void sendHeartBeat() {}

    /**
     * The default currentSession returns null, so the ongoing-call notification appears only when
     * a subclass supplies a non-blank session.
     */
    protected void showNotify() {
        String sessionId = currentSession();
        if (StringUtil.isNotBlank(sessionId)) {
            new AgoraCallingNotify(this, getActivityCls(), sessionId).show();
        }
    }

    protected void hideNotify() {
        new AgoraCallingNotify(this, null, null).clear();
    }

    protected Class<? extends Activity> getActivityCls() {
        return getClass();
    }

    protected String currentSession() {
        return null;
    }

    /**
     * Each start creates a new Timer. A chain still bound to an older timer then sees timer !=
     * heartBeatTimer and stops rescheduling. The first heartbeat is sent immediately on the
     * calling thread.
     */
    protected void startHeartbeat() {
        synchronized (this) {
            sendHeartbeat = true;
            heartBeatTimer = new Timer();
        }
        timerToSendHearbeat();
    }

    private void timerToSendHearbeat() {
        // Sends one heartbeat now, then hands off to the timer chain for the following ones.
        if (!sendHeartbeat) { return; }
        sendHeartBeat();
        scheduleHeartbeat(heartBeatTimer);
    }

    private synchronized void scheduleHeartbeat(final Timer timer) {
        // This guard keeps a superseded or stopped chain from scheduling again, so at most the
        // current timer keeps ticking.
        if (!sendHeartbeat || timer == null || timer != heartBeatTimer) { return; }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (sendHeartbeat && timer == heartBeatTimer) {
                    sendHeartBeat();
                    scheduleHeartbeat(timer);
                }
            }
        }, HEARTBEAT_CYCLE);
    }

    /**
     * Cancelling drops pending tasks. The cleared flag also stops a task that is already running
     * from rescheduling.
     */
    protected synchronized void stopHeartbeat() {
        this.sendHeartbeat = false;
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
