// Stand-in for Agora RTC's RtcEngine: joins and leaves one channel locally and fires the join/leave callbacks on the main thread; no media flows.
package io.agora.rtc;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class RtcEngine {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AudioManager audioManager;
    private final IRtcEngineEventHandler handler;
    private final Map<Integer, VideoCanvas> canvases = new HashMap<>();
    private String logFile;
    private boolean videoEnabled;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean remoteVideoMuted;
    private int videoProfile;
    private String channel;
    private int uid;
    private String callId;
    private long joinedAt;

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(context.getApplicationContext(), handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    private void log(String line) {
        if (logFile == null) {
            return;
        }
        try (FileWriter out = new FileWriter(logFile, true)) {
            out.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            logFile = null;
        }
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        remoteVideoMuted = muted;
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        videoProfile = profile;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        canvases.put(0, canvas);
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        canvases.put(canvas.uid, canvas);
        return 0;
    }

    public int switchCamera() {
        return videoEnabled ? 0 : -1;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        audioManager.setSpeakerphoneOn(enabled);
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * A uid of 0 gets a random one. Returns -1 while already in a channel.
     */
    public int joinChannel(String key, final String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) {
            return -1;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        callId = UUID.randomUUID().toString();
        joinedAt = SystemClock.elapsedRealtime();
        log("join " + channelName + " uid " + uid + " video " + videoEnabled + " profile " + videoProfile
                + " mute a/v/remote " + localAudioMuted + "/" + localVideoMuted + "/" + remoteVideoMuted);
        final int joinedUid = uid;
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, joinedUid, (int) (SystemClock.elapsedRealtime() - joinedAt));
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return -1;
        }
        log("leave " + channel);
        channel = null;
        canvases.clear();
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        });
        return 0;
    }

    public String getCallId() {
        return callId;
    }
}
