/*
 * Wraps one cloud speech recognizer in an enum singleton for dictation. The constructor creates
 * the recognizer, sets its dictation parameters and uploads a hot-word list from assets.
 * startListen stores a single OnTextResult and starts recognition, and the recognizer callbacks
 * forward volume, end of speech and parsed text to it. The stored callback is cleared when an
 * error arrives or when a result marked last is parsed, so a listener gets nothing more from that
 * session afterwards.
 */
package com.zallevan.virsical.activity.smart;

import android.os.Bundle;
import android.os.Environment;
import android.util.SparseArray;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.zallevan.virsical.activity.smart.dto.XunFeiIATResult;
import com.zallevan.virsical.activity.smart.dto.XunFeiIATWordByScore;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.Util;

import java.util.List;

/**
 * The constructor runs once, when INSTANCE is first touched, so the recognizer and hot-word upload
 * are set up on first use of the helper.
 */
public enum VoiceHelper {
	INSTANCE;

	/**
	 * Only one listener at a time; each startListen replaces it, so a second caller takes over
	 * results from the first.
	 */
	private OnTextResult mOnTextResult;
	private SpeechRecognizer mIat;
	/**
	 * Joined text of each result, keyed by its sequence number sn; a later result with the same sn
	 * overwrites the entry.
	 */
	private SparseArray<String> mIatResults = new SparseArray<String>();

	public interface OnTextResult {
		/**
		 * first is true when the result's sn is 1, and last mirrors the result's ls flag.
		 */
		void onResult(String text, boolean first, boolean last);

		void onVolume(int volume);

		void onEnd();
	}

	private LexiconListener mLexiconListener = new LexiconListener() {
		@Override
		public void onLexiconUpdated(String s, SpeechError speechError) {
		}
	};

	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Util.print("voice on init: " + code);
		}
	};

	private RecognizerListener mRecogListener = new RecognizerListener() {
		@Override
		public void onVolumeChanged(int i, byte[] bytes) {
			Util.printVerbose("当前讯飞听写音量：" + i);
			if (null != mOnTextResult) {
				mOnTextResult.onVolume(i);
			}
		}

		@Override
		public void onBeginOfSpeech() {

		}

		@Override
		public void onEndOfSpeech() {
			if (null != mOnTextResult) {
				mOnTextResult.onEnd();
			}
		}

		@Override
		public void onResult(RecognizerResult recognizerResult, boolean b) {
			Util.print(recognizerResult.getResultString());
			parseResult(recognizerResult);
		}

		@Override
		public void onError(SpeechError speechError) {
			// Copied to a local before clearing, so the current listener still gets one onEnd
			// while later recognizer events find no listener.
			OnTextResult callback = mOnTextResult;
			mOnTextResult = null;
			if (null != callback) {
				callback.onEnd();
			}
		}

		@Override
		public void onEvent(int i, int i1, int i2, Bundle bundle) {

		}
	};

	/**
	 * Parameters are set before uploadWords, which sets engine_type again and adds text_encoding
	 * on the same recognizer.
	 */
	VoiceHelper() {
		mIat = SpeechRecognizer.createRecognizer(BaseApplication.getContext(), mInitListener);
		setParam();
		// 上传热词
		uploadWords();
	}

	public boolean isListener() {
		return mIat.isListening();
	}

	public void startListen(OnTextResult result) {
		// Stored even when mIat is null, in which case nothing starts and no callback ever fires.
		mOnTextResult = result;
		if (null == mIat) {
			return;
		}
		// 开始监听
		mIat.startListening(mRecogListener);
	}

	public void stopListen() {
		// 停止监听
		if (null != mIat) {
			mIat.stopListening();
		}
	}

	public void setParam() {
		if (null == mIat) {
			return;
		}
		mIat.setParameter("params", null);

		// 设置引擎
		mIat.setParameter("engine_type", "cloud");
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "zh_cn");

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "30000");
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos", "1000");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "1");

		// 设置音频保存格式和路径
		mIat.setParameter("audio_format", "wav");
		mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()
				+ "/msc/iat.wav");
	}

	/**
	 * For ws segments whose top candidates are "turn", none and "on", the text is "turnon": empty
	 * segments are skipped and no separator is added.
	 */
	private void parseResult(RecognizerResult recognizerResult) {
		try {
			XunFeiIATResult iatResult = JSONUtils.fromJson(recognizerResult.getResultString(), XunFeiIATResult.class);
			// A null parse or a result without ws returns before any callback, so the stored
			// listener is neither called nor cleared.
			if (null == iatResult) {
				return;
			}

			if (null == iatResult.getWs() || iatResult.getWs().isEmpty()) {
				return;
			}

			String text;
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < iatResult.getWs().size(); i++) {
				List<XunFeiIATWordByScore> wordByScore = iatResult.getWs().get(i).getCw();

				if (null == wordByScore || wordByScore.isEmpty()) {
					// 无结果
					continue;
				}

				// 获取得分最高的单词
				text = wordByScore.get(0).getW();
				buffer.append(text);
			}

			mIatResults.put(iatResult.getSn(), buffer.toString());
			// Taken before clearing, so the final segment still reaches the listener that started
			// this session.
			OnTextResult callback = mOnTextResult;
			if (iatResult.isLs()) {
				mOnTextResult = null;
			}
			if (null != callback) {
				callback.onResult(buffer.toString(), iatResult.getSn() == 1, iatResult.isLs());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the userwords asset as UTF-8 and sends it as lexicon userword; a nonzero return is
	 * only logged, and mLexiconListener ignores the update result.
	 */
	private void uploadWords() {
		if (null == mIat) {
			return;
		}
		Util.print("开始上传热词");

		String wordsStr = FileUtil.readAssetsFile(BaseApplication.getContext(), "userwords", "utf-8");
		mIat.setParameter("engine_type", "cloud");
		mIat.setParameter("text_encoding", "utf-8");
		int ret = mIat.updateLexicon("userword", wordsStr, mLexiconListener);
		if (ret != 0) {
			Util.print("上传热词失败");
		}
	}
}
