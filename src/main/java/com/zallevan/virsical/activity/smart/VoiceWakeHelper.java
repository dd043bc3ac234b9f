/*
 * Holds a wake-word detector in an enum singleton. start builds a new detector on each call, sets
 * threshold, wakeup mode, keep-alive, network mode, a resource path inside assets and audio
 * saving, then starts listening. The attached listener only writes to the log. stop halts and
 * destroys the detector and needs a prior start, since mIvw is assigned only there.
 */
package com.zallevan.virsical.activity.smart;

import android.os.Bundle;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.iflytek.cloud.util.ResourceUtil;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.Util;

public enum VoiceWakeHelper {
	INSTANCE;

	/**
	 * Null until start runs; each start overwrites it, so stop acts only on the latest detector.
	 */
	private VoiceWakeuper mIvw;
	private WakeupListener mWakeupListener;

	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Util.print("语音唤醒初始化结果：" + code);
		}
	};

	/**
	 * Each callback here only logs; no result reaches any other object.
	 */
	private WakeuperListener listener = new WakeuperListener() {
		@Override
		public void onBeginOfSpeech() {
			Util.print("语音唤醒：onBeginOfSpeech");
		}

		@Override
		public void onEvent(int i, int i1, int i2, Bundle bundle) {
			Util.print("语音唤醒：onEvent");
		}

		@Override
		public void onVolumeChanged(int i) {

		}

		@Override
		public void onResult(WakeuperResult wakeuperResult) {
			Util.print("语音唤醒结果：" + wakeuperResult.getResultString());
		}

		@Override
		public void onError(SpeechError speechError) {
			Util.print("语音唤醒：speechError " + speechError.getErrorDescription());
		}
	};

	public void start() {
		mIvw = VoiceWakeuper.createWakeuper(BaseApplication.getContext(), mInitListener);

		// 唤醒门限值，根据资源携带的唤醒词个数按照“id:门限;id:门限”的格式传入
		mIvw.setParameter("ivw_threshold", "0:1450");
		// 设置唤醒模式
		mIvw.setParameter("sst", "wakeup");
		// 设置持续进行唤醒
		mIvw.setParameter("keep_alive", "1");
		// 设置闭环优化网络模式
		mIvw.setParameter("ivw_net_mode", "0");
		// 设置唤醒资源路径
		mIvw.setParameter("ivw_res_path", getResource());
		// 设置唤醒录音保存路径
		mIvw.setParameter("ivw_audio_path", Environment.getExternalStorageDirectory().getPath() + "/msc/ivw.wav");
		// 设置唤醒录音保存格式
		mIvw.setParameter("audio_format", "wav");

		// The return code of startListening is logged and not checked.
		Util.print("启动语音唤醒结果：" + mIvw.startListening(listener));

	}

	public void stop() {
		mIvw.stopListening();
		mIvw.destroy();
	}

	/**
	 * Builds an SDK resource path to a wake-word file packaged under the ivw assets folder.
	 */
	private String getResource() {
		return ResourceUtil.generateResourcePath(BaseApplication.getContext(), ResourceUtil.RESOURCE_TYPE.assets,
				"ivw/5bea456e.jet");
	}

	public interface WakeupListener {
		void onWakeup();
	}
}
