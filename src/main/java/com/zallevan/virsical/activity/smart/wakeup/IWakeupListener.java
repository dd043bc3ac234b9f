/*
 * Callbacks for a wake-up engine: success with the word, errors with a code and message, audio
 * chunks during listening, and stop.
 */
package com.zallevan.virsical.activity.smart.wakeup;

public interface IWakeupListener {
    /**
     * 唤醒成功回调
     */
    void onSuccess(String word, WakeUpResult info);

    /**
     * 唤醒失败回调
     */
    void onError(int errorCode, String errorMessge, WakeUpResult info);

    /**
     * 唤醒中途音频采样回调
     */
    void onASrAudio(byte[] data, int offset, int length);

    /**
     * 唤醒停止回调
     */
    void onStop();
}
