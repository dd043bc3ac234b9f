/*
 * Gives call activities empty default implementations of engine-event callbacks and one shared
 * click listener. Subclasses override only the callbacks they need. Any view wired with
 * getViewClickListener() forwards its clicks to onUserInteraction. Because the defaults do
 * nothing, an event without an override is silently dropped.
 */
package com.zallevan.virsical.caas.agora;

import android.view.View;

import com.zallevan.virsical.caas.BaseCaasActivity;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 兼容处理父类Activity，统一对于Agora SDK的Engine回调监听，在后续操作中，
 * 只需要监听IRtcEngineEventHandler中特定某几个方法时，实现这些方法即可。
 * 如果有特殊需求，也可以再直接继承此类。
 */
public abstract class BaseEngineHandlerActivity extends BaseCaasActivity {

	public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
	}

	public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

	}

	public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
	}

	public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
	}

	public void onUserOffline(int uid) {
	}

	public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers,
                                        int totalVolume) {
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

	public void onRecap(final byte[] recapData) {
	}

	public void onUpdateSessionStats(final IRtcEngineEventHandler.RtcStats stats) {
	}

	public void onUserJoined(int uid, int elapse) {
	}

	public void onError(int error) {
	}

	public void onNetworkQuality(int quality) {
	}

	public void onConnectionLost() {
	}

	public void onLocalVideoStat(int sentBitrate, int sentFrameRate,
                                 int captureFrameRate, int captureWidth, int captureHeight) {
	}

	public void onRemoteVideoStat(int uid, int width, int height, int delay, int receivedFrameRate, int receivedBitrate) {
	}

	/**
	 * One listener is created per activity, so every view wired with it funnels into the same
	 * onUserInteraction hook. The hook receives the clicked view, which lets it tell the sources
	 * apart.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onUserInteraction(view);
		}
	};

	/**
	 * Does nothing by default; an override should inspect the passed view, for example its id, to
	 * decide what the click means.
	 */
	public void onUserInteraction(View view) {
	}

	/**
	 * Returns the same listener instance on every call rather than building a new one.
	 */
	public View.OnClickListener getViewClickListener() {
		return onClickListener;
	}
}
