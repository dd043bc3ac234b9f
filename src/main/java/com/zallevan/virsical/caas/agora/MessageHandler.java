package com.zallevan.virsical.caas.agora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The engine's one event handler: forwards every callback to the activity currently set, if any.
 */
public class MessageHandler extends IRtcEngineEventHandler {

    private BaseEngineHandlerActivity mHandlerActivity;

    public void setActivity(BaseEngineHandlerActivity activity) {
        this.mHandlerActivity = activity;
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onFirstLocalVideoFrame(width, height, elapsed);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onRejoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onLeaveChannel(stats);
        }
    }

    @Override
    public void onUserOffline(int uid) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onUserOffline(uid);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onAudioRecorderException(int error) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onAudioRecorderException(error);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed, int extra) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onFirstRemoteVideoFrame(uid, width, height, elapsed, extra);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onVideoTransportQuality(int uid, short delay, short lost) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onVideoTransportQuality(uid, delay, lost);
        }
    }

    @Override
    public void onMediaEngineEvent(int evt) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onMediaEngineEvent(evt);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onUserBitrateChanged(int uid, boolean enabled) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onUserBitrateChanged(uid, enabled);
        }
    }

    @Override
    public void onCameraReady() {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onCameraReady();
        }
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onAudioQuality(uid, quality, delay, lost);
        }
    }

    @Override
    public void onAudioTransportQuality(int uid, short delay, short lost) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onAudioTransportQuality(uid, delay, lost);
        }
    }

    @Override
    public void onRecap(byte[] recapData) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onRecap(recapData);
        }
    }

    @Override
    public void onUpdateSessionStats(RtcStats stats) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onUpdateSessionStats(stats);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapse) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onUserJoined(uid, elapse);
        }
    }

    @Override
    public void onError(int error) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onError(error);
        }
    }

    @Override
    public void onNetworkQuality(int quality) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onNetworkQuality(quality);
        }
    }

    @Override
    public void onConnectionLost() {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onConnectionLost();
        }
    }

    @Override
    public void onLocalVideoStat(int sentBitrate, int sentFrameRate, int captureFrameRate, int captureWidth,
                                 int captureHeight) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onLocalVideoStat(sentBitrate, sentFrameRate, captureFrameRate, captureWidth, captureHeight);
        }
    }

    @Override
    public void onRemoteVideoStat(int uid, int width, int height, int delay, int receivedFrameRate,
                                  int receivedBitrate) {
        BaseEngineHandlerActivity a = mHandlerActivity;
        if (a != null) {
            a.onRemoteVideoStat(uid, width, height, delay, receivedFrameRate, receivedBitrate);
        }
    }
}
