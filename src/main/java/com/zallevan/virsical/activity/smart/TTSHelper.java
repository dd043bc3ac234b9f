/*
 * A single process-wide speech synthesiser driven through the iFlytek SpeechSynthesizer. tts()
 * creates a synthesiser, applies fixed cloud-voice parameters, rewrites one name in the text and
 * starts speaking. When playback completes, the synthesiser listener calls the one stored
 * OnTtsResult. While VoiceHelper reports that it is listening, tts() skips speech and reports
 * finish at once. stop() halts playback and destroys the current synthesiser.
 */
package com.zallevan.virsical.activity.smart;

import android.os.Bundle;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.Util;

/**
 * 语音合成
 */
public enum TTSHelper {
    /**
     * The enum's only constant acts as the singleton, so mTts and mOnTtsResult are shared by every
     * caller.
     */
    INSTANCE;

    private SpeechSynthesizer mTts;
    /**
     * Holds only the latest caller's callback. A second tts() call replaces it, and the earlier
     * caller is not told when its speech ends.
     */
    private OnTtsResult mOnTtsResult;
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int i) {

        }
    };
    private SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {
            
        }

        @Override
        public void onSpeakPaused() {
            
        }

        @Override
        public void onSpeakResumed() {
            
        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {
            
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // Runs on both success and failure, because speechError is not inspected; callers see
            // every completion as onFinish().
            if (mOnTtsResult != null) {
                mOnTtsResult.onFinish();
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    private String[] voiceNames = {"xiaoyan", "xiaoyu", "vixy", "xiaoqi", "vixl", "xiaolin", "xiaorong", "xiaoqian", "xiaoqiang", "vixying", "xiaoxin", "nannan", "vils"};
    private String[] voiceNames2 = {"xiaokun", ""};
    
    /**
     * If speech recognition is active, nothing is spoken and onResult.onFinish() runs
     * synchronously, which lets a caller's listen-speak loop continue.
     */
    public void tts(String content, OnTtsResult onResult) {
        if (VoiceHelper.INSTANCE.isListener()) {
            if (onResult != null) {
                onResult.onFinish();
            }            
            return;
        }
        mOnTtsResult = onResult;
        // A fresh synthesiser is created on every call and stored in mTts, so stop() acts only on
        // the most recent one.
        mTts = SpeechSynthesizer.createSynthesizer(BaseApplication.getContext(), mTtsInitListener);
        setParam();

        content = replaceContent(content);
        
        Util.print("开始播放tts：" + content);

        mTts.startSpeaking(content, mSynListener);
    }

    private String replaceContent(String content) {
        // The first replacement uses a regex and the second a literal match; neither pattern
        // contains regex metacharacters, so both swap the upper- and lower-case forms of the name
        // the same way.
        return content.replaceAll("小V", "小薇").replace("小v", "小薇");
    }

    /**
     * After destroy() the field still holds the old reference; the next tts() replaces it with a
     * new synthesiser.
     */
    public void stop() {
        if (mTts != null) {
            mTts.stopSpeaking();
            //退出时释放连接
            mTts.destroy();
        }
    }

    private void setParam() {
        mTts.setParameter("params", null);
        mTts.setParameter("engine_type", "cloud");
        
        mTts.setParameter("tts_data_notify", "1");
        // 设置发音人
        mTts.setParameter("voice_name", "xiaoqi");

        // 设置语速
        mTts.setParameter("speed", "50");

        // 设置音调
        mTts.setParameter("pitch", "50");

        // 设置音量
        mTts.setParameter("volume", "50");

        // 设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mTts.setParameter("audio_format", "pcm");
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.pcm");
    }

    public interface OnTtsResult {
        void onFinish();
    }
}
