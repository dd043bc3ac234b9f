/*
 * Plays one voice message's audio file for a chat bubble ImageView, running the view's frame
 * animation and routing sound to loudspeaker, earpiece or headset. create binds a message id,
 * length and url to the view, and a click calls playVoice. playVoice asks for storage permissions,
 * then plays a "file:" url directly or fetches it through CacheFileUtil, playing once the
 * callback's url still matches. startPlay broadcasts a stop to other instances, registers the
 * proximity, headset and play-mode monitors, and picks the audio mode and stream; stopVoice,
 * setError and onCompletion unregister them. A proximity, headset or play-mode change stops
 * playback and calls playVoice again 500 ms later on the main thread, which re-routes the audio.
 */
package com.zallevan.virsical.view;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.CacheFileUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VoiceViewMaker implements MediaPlayer.OnCompletionListener, SensorEventListener {

	private MediaPlayer mp;
	private ImageView voiceImageView;
	private Context mContext;
	private AnimationDrawable mAnimationDrawable;
	private File mWavFile;
	private String mUrl;
	/**
	 * Url waiting on an asynchronous cache load. stopVoice clears it, so a file that arrives after
	 * a stop is not played.
	 */
	private String mPendingUrl;

	/**
	 * Carries the starting message id in the referrer extra. Every StopReciever whose mMsgId
	 * differs stops its own playback.
	 */
	public static final String BROADCAST_VOICE_STOP_OTHER_VOICE = "BROADCAST_VOICE_STOP_OTHER_VOICE";
	/**
	 * Sent by initVoiceMonitor only when no headset is connected. The receivers of this broadcast
	 * and the next one are not in this class.
	 */
	public static final String BROADCAST_VOICE_PLAY_NEED_CHECK_PROXIMITY = "BROADCAST_VOICE_PLAY_NEED_CHECK_PROXIMITY";
	public static final String BROADCAST_VOICE_STOP_NO_NEED_CHECK_PROXIMITY = "BROADCAST_VOICE_STOP_NO_NEED_CHECK_PROXIMITY";

	private AudioManager audioManager;

	// 耳机状态监听
	private HeadsetReceiver mHeadsetReceiver;
	private PlayModeReceiver mPlayModeReceiver;
	public static final String BROADCAST_PLAY_MODE_CHANGE = "broadcast_play_mode_change";
	/**
	 * Key of the stored routing preference; when it is absent, isPlaySpeaker returns true
	 * (loudspeaker).
	 */
	private static final String PREF_WAV_MESSAGE_PLAY_MODE = "pref_wav_message_play_mode";

	public static void stopAllPlay(Context context) {
		// Id -1 differs from the bound message ids, so a playing StopReciever calls
		// stopVoice(true) and the no-need-check broadcast is sent as well.
		context.sendBroadcast(new Intent(BROADCAST_VOICE_STOP_OTHER_VOICE).putExtra("android.intent.extra.REFERRER_NAME", -1L));
	}

	// 切换扬声器播放模式
	public static void switchSpeakType() {
		// The inverted value is stored before the broadcast. A PlayModeReceiver, registered only
		// while something plays, then restarts playback under the new routing.
		boolean play = isPlaySpeaker();
		PreferencesUtils.putBoolean(BaseApplication.getContext(),
				PREF_WAV_MESSAGE_PLAY_MODE, !play);
		BaseApplication.getContext().sendBroadcast(new Intent(BROADCAST_PLAY_MODE_CHANGE));
	}

	// 获取当前播放模式设置
	public static boolean isPlaySpeaker() {
		return PreferencesUtils.getBoolean(BaseApplication.getContext(), PREF_WAV_MESSAGE_PLAY_MODE, true);
	}

	public VoiceViewMaker(Context context, ImageView voiceImageView, OnPlayStatusChange onPlayStatusChange) {
		this.mContext = context;
		audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		this.voiceImageView = voiceImageView;
		this.mOnPlayStatusChange = onPlayStatusChange;
		// 获取距离传感器
		initProximityMonitor();
		// Registered once per instance and unregistered only in destroy, so destroy must be called
		// to drop the receiver.
		initStopReceiver();
	}

	private void initStopReceiver() {
		mStopReciever = new StopReciever();
		mContext.registerReceiver(mStopReciever, new IntentFilter(BROADCAST_VOICE_STOP_OTHER_VOICE));
	}

	private long mMsgId;

	/**
	 *
	 * @param id  该voicemaker对应消息的唯一标识
	 * @param len  语音长度
	 * @param url  请求地址
	 * @param view   动画承载view
	 * @param onPlayStatusChange   播放状态监听
	 */
	public void create(long id, long len, String url, ImageView view, OnPlayStatusChange onPlayStatusChange) {

		// create can rebind this instance to a new message and view. The listener, view, url and
		// width are all replaced.
		this.mMsgId = id;
		this.mOnPlayStatusChange = onPlayStatusChange;
		this.voiceImageView = view;
		// After a failed play the view holds the error icon; the animation is then kept, and
		// setViewInPlaying puts it back. A null drawable is tolerated later.
		if (voiceImageView.getDrawable() instanceof AnimationDrawable) {
			mAnimationDrawable = (AnimationDrawable) voiceImageView.getDrawable();
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!isPlaying()) {
					playVoice();
				} else {
					stopVoice(true);
				}
			}
		});

		initWidth(len);
		this.mUrl = url;

		// Snapshot of the headset state, so the receivers react only to real changes from this
		// state.
		initHeadsetStatus();

		// playingMsgId is set by startPlay on this instance. The animation is restored only if
		// this instance is still playing the same message.
		if (isPlaying() && mMsgId == playingMsgId) {
			// 设置动画效果
			setViewInPlaying();
		} else {
			// 保证当前消息播放状态正确
			stopViewPlaying();
		}

	}

	protected void initWidth(long len) {
		// 宽度，单位px
		int messageMinWidth = mContext.getResources().getDimensionPixelSize(R.dimen.wav_message_min_width);
		int messageMaxWidth = mContext.getResources().getDimensionPixelSize(R.dimen.message_max_width);

		// 计算最大值，由于函数曲率，再稍微放大曲率
		long maxSec = 60;
		// The length is clamped to 1..60 s, and the width grows with its square root: width = min
		// + (max-min)*sqrt(len/60). For example, with min 100, max 220 and len 15,
		// sqrt(15*14400/60) = 60, giving 160 px. len 0 clamps to 1 and gives about 115 px; len 60
		// gives 220 px.
		long duration = Math.min(maxSec, Math.max(1, len));
		int minusWidth = messageMaxWidth - messageMinWidth;
		int curWidth = messageMinWidth + (int) Math.sqrt(duration * ((minusWidth * minusWidth) / (double) maxSec));
		voiceImageView.setMinimumWidth(curWidth);
	}

	/**
	 * 设置长按监听
	 */
	public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
		voiceImageView.setOnLongClickListener(onLongClickListener);
	}

	public void playVoice() {
		// The permission dialog is shown on BaseActivity.topActivity, not on mContext.
		VPermissionDialog.withActivity(BaseActivity.topActivity)
				.withMessage(R.string.permission_reqeust_storage_for_play_voice)
				.withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
					@Override
					public void onUserRefused() {
						Util.print("用户已取消获取权限");
					}

					@Override
					public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
						if (multiplePermissionsReport.areAllPermissionsGranted()) {
							// The animation starts before the file is ready, so it also runs while
							// the download is pending.
							setViewInPlaying();
							if (mUrl.startsWith("file:")) {
								mWavFile = new File(mUrl);
								startPlay(mWavFile);
							} else {
								// mPendingUrl is set before loadFile, so loadFileCallback's match
								// check passes for this request.
								mPendingUrl = mUrl;
								mWavFile = CacheFileUtil.loadFile(mUrl, loadFileCallback);
								// A non-null return is played at once; otherwise playback waits
								// for loadFileCallback.fileLoaded.
								if (mWavFile != null) {
									startPlay(mWavFile);
								}
							}
						} else {
							Util.print("缺少权限，用户未允许");
							ToastUtils.sendWarningVToast(R.string.storage_permission_denied);
						}
					}

					@Override
					public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
						// Lets the permission request go on when a rationale would be shown.
						permissionToken.continuePermissionRequest();
					}
				}).getPermission();
	}

	/**
	 * view generator 销毁时
	 */
	public void destroy() {
		// Stopping first unregisters the monitors and notifies the listener before the player is
		// released.
		stopVoice(true);
		if (null != mp) {
			mp.release();
			mp = null;
		}
		if (null != mStopReciever) {
			mContext.unregisterReceiver(mStopReciever);
		}
	}

	public void stopVoice(boolean isFinalStop) {
		// isFinalStop decides whether BROADCAST_VOICE_STOP_NO_NEED_CHECK_PROXIMITY is sent.
		stopVoiceMonitor(isFinalStop);
		mPendingUrl = null;
		if (null != mp && mp.isPlaying()) {
			mp.stop();
			// The audio mode is reset only when the player was actually playing.
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
		stopViewPlaying();
		releaseFocus();
		if (null != mOnPlayStatusChange) {
			mOnPlayStatusChange.onPlayStop(this);
		}
	}

	protected void startPlay(File file) {
		if (null == file) {
			return;
		}

		playingMsgId = mMsgId;
		// 停止其他语音播放
		mContext.sendBroadcast(new Intent(BROADCAST_VOICE_STOP_OTHER_VOICE).putExtra("android.intent.extra.REFERRER_NAME", playingMsgId));
		// The monitors are registered before routing is chosen. isNearly is changed only by
		// proximity events.
		initVoiceMonitor();

		// 设置播放方式
		int mode = AudioManager.MODE_NORMAL;
		int stream = AudioManager.STREAM_MUSIC;
		// 使用扬声器设置参数
		if (isPlaySpeaker()) {
			if (isHeadsetConnect() || !isNearly) {
				mode = AudioManager.MODE_NORMAL;
				stream = AudioManager.STREAM_MUSIC;
			} else {
				mode = AudioManager.MODE_IN_COMMUNICATION;
				stream = AudioManager.STREAM_VOICE_CALL;
			}
		} else {
			if (!isHeadsetConnect()) {
				ToastUtils.sendWarningVToast(R.string.current_mode_is_headphone);
				mode = AudioManager.MODE_IN_COMMUNICATION;
				stream = AudioManager.STREAM_VOICE_CALL;
			} else {
				mode = AudioManager.MODE_NORMAL;
				stream = AudioManager.STREAM_MUSIC;
			}
		}

		// One player is created and reused; reset() returns it to the idle state before each new
		// data source.
		if (null == mp) {
			mp = new MediaPlayer();
			mp.setOnCompletionListener(this);
		}
		try {
			mp.reset();
			mp.setDataSource(file.getPath());
			mp.setAudioStreamType(stream);//此句可以改变听筒与扬声器
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(mode);//此句可以改变听筒与扬声器
			audioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			// prepare() is synchronous, so it runs on the calling thread before start().
			mp.prepare();
			mp.start();

			if (null != mOnPlayStatusChange) {
				mOnPlayStatusChange.onPlayStart(this);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			audioManager.setMode(AudioManager.MODE_NORMAL);
			setError();
		} catch (SecurityException e) {
			e.printStackTrace();
			audioManager.setMode(AudioManager.MODE_NORMAL);
			setError();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			audioManager.setMode(AudioManager.MODE_NORMAL);
			setError();
		} catch (IOException e) {
			e.printStackTrace();
			audioManager.setMode(AudioManager.MODE_NORMAL);
			setError();
		}
	}

	protected void setViewInPlaying() {
		Util.print("开始播放语音音频动画");
		// If the view shows something else (such as the error icon), the kept animation is put
		// back before it starts.
		if (voiceImageView.getDrawable() instanceof AnimationDrawable) {
			mAnimationDrawable = (AnimationDrawable) voiceImageView.getDrawable();
		} else if (null != mAnimationDrawable) {
			voiceImageView.setImageDrawable(mAnimationDrawable);
		}
		if (null != mAnimationDrawable) {
			mAnimationDrawable.start();
		}
	}

	private void stopViewPlaying() {
		Util.print("停止播放语音音频动画");
		// Only a running animation is stopped. A stopped or null drawable leaves the view
		// unchanged.
		if (null != mAnimationDrawable && mAnimationDrawable.isRunning()) {
			mAnimationDrawable.stop();
			voiceImageView.setImageDrawable(null);
			voiceImageView.setImageDrawable(mAnimationDrawable);
			mAnimationDrawable.stop();
		}
	}

	private void releaseFocus() {
		audioManager.abandonAudioFocus(mFocusChangeListener);
	}


	/**
	 * A loaded file is played only if the pending url equals both the current mUrl and the loaded
	 * url. A stop during loading, or a rebind to another message, makes it return.
	 */
	private CacheFileUtil.FileCallback loadFileCallback = new CacheFileUtil.FileCallback() {
		@Override
		public void fileLoaded(File file, String url) {
			if (null == mPendingUrl || !mPendingUrl.equals(mUrl) || !mPendingUrl.equals(url)) {
				return;
			}
			mPendingUrl = null;
			mWavFile = file;
			startPlay(file);
		}

		@Override
		public void loadError(String url) {
			setError();
		}
	};

	private AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	};

	private void setError() {
		Util.print("播放出现错误");
		// The error icon replaces the animation image, and listeners end with the focus released.
		voiceImageView.setImageResource(R.drawable.ico_excalmatory);
		// Focus is released, but the animation is not stopped here, because the error icon has
		// already replaced it.
		releaseFocus();
		if (null != mOnPlayStatusChange) {
			mOnPlayStatusChange.onPlayError(this);
		}
		stopVoiceMonitor(true);
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (null != mOnPlayStatusChange) {
			mOnPlayStatusChange.onPlayComplate(this);
		}
		audioManager.setMode(AudioManager.MODE_NORMAL);
		stopViewPlaying();
		releaseFocus();
		stopVoiceMonitor(true);
	}

	/**
	 * Returns false both before the first play and after stop or completion.
	 */
	public boolean isPlaying() {
		if (null == mp) {
			return false;
		}
		return mp.isPlaying();
	}

	// =============================================== 监控修改播放模式传感器 开始====================================

	// 是否需要切换扬声器使用听筒状态
	private boolean isNearly = false;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private long playingMsgId;
	private OnPlayStatusChange mOnPlayStatusChange;
	private StopReciever mStopReciever;

	// 距离检测
	private void initProximityMonitor() {
		// 获取接近传感器
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (null != mSensorManager) {
			// mSensor stays null when the device has no proximity sensor; register and unregister
			// then do nothing.
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
	}

	// 注册传感器监听
	private void registerProximityMonitor() {
		Util.print("注册传感器距离监听");
		if (null != mSensor) {
			mSensorManager.registerListener(this,
					mSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	// 注销传感器监听
	private void unRegisterProximityMonitor() {
		Util.print("注销传感器距离监听");
		if (null != mSensor) {
			// unregisterListener(this) removes this listener from every sensor.
			mSensorManager.unregisterListener(this);
		}
	}

	// 注册耳机监听
	private void registerHeadsetMonitor() {
		// The receiver object is reused until it is unregistered, where it is set to null.
		if (null == mHeadsetReceiver) {
			mHeadsetReceiver = new HeadsetReceiver();
		}
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		myIntentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		myIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		mContext.registerReceiver(mHeadsetReceiver, myIntentFilter);
	}

	// 注销耳机监听
	private void unRegisterHeadsetMonitor() {
		Util.print("注销耳机状态监听");
		if (null != mHeadsetReceiver) {
			mContext.unregisterReceiver(mHeadsetReceiver);
			mHeadsetReceiver = null;
		}
	}

	// 注册扬声器播放模式监听
	private void registerPlayModeMonitor() {
		if (null == mPlayModeReceiver) {
			mPlayModeReceiver = new PlayModeReceiver();
		}
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(BROADCAST_PLAY_MODE_CHANGE);
		mContext.registerReceiver(mPlayModeReceiver, myIntentFilter);
	}

	// 注销扬声器播放模式监听
	private void unRegisterPlayModeMonitor() {
		Util.print("注销播放模式监听");
		if (null != mPlayModeReceiver) {
			mContext.unregisterReceiver(mPlayModeReceiver);
			mPlayModeReceiver = null;
		}
	}

	// 传感器变化执行监听，控制是否选择扬声器，听筒或者耳机播放
	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading of exactly 0.0 counts as near, and any other value counts as far.
		if (event.values[0] == 0.0) {
			onProximityNear();
		} else {
			onProximityFar();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * 用于监听语音文件是否为同一个文件
	 */
	private boolean isCurrentFile(String filePath) {
		if (StringUtil.isBlank(filePath)) {
			return false;
		} else if (null == mWavFile) {
			return false;
		} else {
			return filePath.equals(mWavFile.getPath());
		}
	}

	// 是否有耳机插入
	private boolean isHeadsetConnected;
	private boolean isBluetoothHeadsetConnected;

	private void onHeadsetChange(boolean isHeadsetConnected) {
		// 蓝牙耳机的话就什么也不用做
		if (isBluetoothHeadsetConnected) {
			return;
		}

		// 两种状态一致的话就不用再触发了
		if (isHeadsetConnected && this.isHeadsetConnected
				|| !isHeadsetConnected && !this.isHeadsetConnected) {
			return;
		}

		this.isHeadsetConnected = isHeadsetConnected;
		Util.print("耳机插入状态发生变化：" + isHeadsetConnected);
		// Playback restarts 500 ms later on the main thread with routing chosen again. The same
		// stop-then-replay pattern is used for Bluetooth, play-mode and proximity changes.
		stopVoice(true);
		BaseApplication.doInMain(new Runnable() {
			@Override
			public void run() {
				playVoice();
			}
		}, 500);
	}

	private void onBluetoothHeadsetChange(boolean isBluetoothHeadsetConnected) {
		// 两种状态一致的话就不用再触发了
		if (isBluetoothHeadsetConnected && this.isBluetoothHeadsetConnected
				|| !isBluetoothHeadsetConnected && !this.isBluetoothHeadsetConnected) {
			return;
		}

		this.isBluetoothHeadsetConnected = isBluetoothHeadsetConnected;
		Util.print("蓝牙耳机插入状态发生变化：" + isBluetoothHeadsetConnected);
		stopVoice(true);
		BaseApplication.doInMain(new Runnable() {
			@Override
			public void run() {
				playVoice();
			}
		}, 500);
	}

	// 耳机检测
	private class HeadsetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case Intent.ACTION_HEADSET_PLUG:
					Util.print("耳机状态发生变化");
					int state = intent.getIntExtra("state", 0);
					if (state == 1) {
						onHeadsetChange(true);
					} else {
						onHeadsetChange(false);
					}
					break;
				case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
					Util.print("蓝牙耳机状态发生变化");
					BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

					// A disabled adapter or a disconnected profile counts as false and a connected
					// profile as true. Intermediate states such as connecting are ignored.
					if (!mBluetoothAdapter.isEnabled() ||
							(mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED)) {
						onBluetoothHeadsetChange(false);
						break;
					}
					if (BluetoothHeadset.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
						onBluetoothHeadsetChange(true);
					}
					break;
				case BluetoothAdapter.ACTION_STATE_CHANGED:
					// A missing extra reads as STATE_OFF. Only turning Bluetooth off is handled.
					if (BluetoothAdapter.STATE_OFF == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)) {
						onBluetoothHeadsetChange(false);
					}
					break;
				default:
					break;
			}
		}
	}

	private class StopReciever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long mId = intent.getLongExtra("android.intent.extra.REFERRER_NAME", 0);
			// A missing extra reads as 0. stopVoice(false) skips the no-need-check broadcast
			// because the new player has just sent its own; a stop-all (-1) sends it.
			if (isPlaying() && mId != mMsgId) {
				Util.print("有其他view开始播放音频，停止当前");
				stopVoice(mId == -1L);
			}
		}
	}

	private class PlayModeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any mode broadcast restarts playback, which then reads the new isPlaySpeaker value.
			stopVoice(true);
			BaseApplication.doInMain(new Runnable() {
				@Override
				public void run() {
					playVoice();
				}
			}, 500);
		}
	}

	private boolean isHeadsetConnect() {
		// Counts Bluetooth SCO, A2DP and wired headsets alike.
		return audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn();
	}

	private void initHeadsetStatus() {
		// The wired and Bluetooth states are kept apart, because onHeadsetChange ignores wired
		// events while Bluetooth is connected.
		isHeadsetConnected = audioManager.isWiredHeadsetOn();
		isBluetoothHeadsetConnected = audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
	}

	// 开始监听语音播放
	private void initVoiceMonitor() {
		Util.print("启动播放检测");
		if (!isHeadsetConnect()) {
			mContext.sendBroadcast(new Intent(BROADCAST_VOICE_PLAY_NEED_CHECK_PROXIMITY));
		}
		// The proximity sensor is watched only when the loudspeaker preference is set; in earpiece
		// mode nearness does not change routing.
		if (isPlaySpeaker()) {
			registerProximityMonitor();
		}
		registerHeadsetMonitor();
		registerPlayModeMonitor();
	}

	private void stopVoiceMonitor(boolean isFinalStop) {
		Util.print("停止播放检测");
		unRegisterProximityMonitor();
		unRegisterHeadsetMonitor();
		unRegisterPlayModeMonitor();
		if (isFinalStop) {
			mContext.sendBroadcast(new Intent(BROADCAST_VOICE_STOP_NO_NEED_CHECK_PROXIMITY));
		}
	}

	// 当拉开试听筒距离时执行的方法，播放使用扬声器
	private synchronized void onProximityFar() {
		if (!isHeadsetConnect()) {
			if (isNearly) {
				isNearly = false;
				Util.print("距离传感器状态发生变化：" + isNearly);
				ToastUtils.sendWarningVToast(R.string.play_wav_speaker_set_success);
				onProximityChange();
			}
		}
	}

	// 传感器接近耳朵时执行方法，播放使用听筒
	private synchronized void onProximityNear() {
		if (!isHeadsetConnect()) {
			if (!isNearly) {
				isNearly = true;
				Util.print("距离传感器状态发生变化：" + isNearly);
				onProximityChange();
			}
		}
	}


	private void onProximityChange() {
		// stopVoice(false) skips the no-need-check broadcast, because the replay will send
		// need-check again when no headset is connected.
		stopVoice(false);
		BaseApplication.doInMain(new Runnable() {
			@Override
			public void run() {
				playVoice();
			}
		}, 500);
	}
	// =============================================== 监控修改播放模式传感器 结束====================================

	/**
	 * Interface definition for a callback to be invoked indicating
	 * theAudio playing state has changed.
	 */
	public interface OnPlayStatusChange {
		void onPlayStart(VoiceViewMaker vvm);

		void onPlayStop(VoiceViewMaker vvm);

		void onPlayComplate(VoiceViewMaker vvm);

		void onPlayError(VoiceViewMaker vvm);
	}
}
