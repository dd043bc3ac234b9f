// Stand-in for Agora RTC's IRtcEngineEventHandler: the engine's callbacks, each empty until overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
    }

    public static class AudioVolumeInfo {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserOffline(int uid) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioRecorderException(int error) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed, int extra) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onVideoTransportQuality(int uid, short delay, short lost) {
    }

    public void onMediaEngineEvent(int evt) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onUserBitrateChanged(int uid, boolean enabled) {
    }

    public void onCameraReady() {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onAudioTransportQuality(int uid, short delay, short lost) {
    }

    public void onRecap(byte[] recapData) {
    }

    public void onUpdateSessionStats(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapse) {
    }

    public void onError(int error) {
    }

    public void onNetworkQuality(int quality) {
    }

    public void onConnectionLost() {
    }

    public void onLocalVideoStat(int sentBitrate, int sentFrameRate, int captureFrameRate, int captureWidth, int captureHeight) {
    }

    public void onRemoteVideoStat(int uid, int width, int height, int delay, int receivedFrameRate, int receivedBitrate) {
    }
}
