/*
 * Runs one deletion countdown per message id, shared by every view that displays that message.
 * startTimer creates and starts a 30-second timer the first time an id is seen and otherwise only
 * swaps in the new listener, returning the seconds left in both cases. Each timer ticks once a
 * second through a Handler and reports the remaining seconds; at zero it removes itself from the
 * map and calls the finish listener. Only the listener from the latest startTimer for an id
 * receives callbacks.
 */
package com.zallevan.virsical.view.message.content.inner;

import android.os.Handler;

import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理密聊消息的删除定时
 * <p>
 */
public class SecretMsgManager {
    /**
     * Total countdown in milliseconds; the timer converts it to 30 whole seconds.
     */
    private static final long DELETE_TIME_OUT = 30 * 1000;

    /**
     * Keyed by message id; an entry is removed only when its timer finishes, so a countdown keeps
     * running even when no view shows it.
     */
    private static Map<Long, SecretMsgTimer> timerMap = new HashMap<>();

    /**
     * Synchronized on the class so the lookup and the put for one id cannot interleave between
     * callers.
     */
    public static synchronized int startTimer(long msgId, OnTimerListener onTimerListener) {
        SecretMsgTimer secretMsgTimer = timerMap.get(msgId);
        if (secretMsgTimer == null) {
            Util.print("创建新的密聊倒计时：" + msgId);
            secretMsgTimer = new SecretMsgTimer(msgId, DELETE_TIME_OUT);
            timerMap.put(msgId, secretMsgTimer);
            updateListener(secretMsgTimer, msgId, onTimerListener);
            // start reports the full 30 seconds to the new listener at once, before the first tick
            // a second later.
            secretMsgTimer.start();
        } else {
            Util.print("密聊倒计时已存在：" + msgId);
            updateListener(secretMsgTimer, msgId, onTimerListener);
        }
        return secretMsgTimer.getRemainderTime();
    }

    private static void updateListener(SecretMsgTimer secretMsgTimer, final long msgId, final OnTimerListener onTimerListener) {
        secretMsgTimer.setOnChange(new SecretMsgTimer.OnChangeListener() {
            @Override
            public void onChange(long msgId, int remainderSec) {
                if (onTimerListener != null) {
                    onTimerListener.onChange(msgId, remainderSec);
                }
            }
        }, new SecretMsgTimer.OnFinishListener() {
            @Override
            public void onFinish(long msgId) {
                // Removing the entry lets a later startTimer for the same id begin a fresh
                // countdown.
                timerMap.remove(msgId);
                if (onTimerListener != null) {
                    onTimerListener.onFinish(msgId);
                }
            }
        });
    }

    private static class SecretMsgTimer {
        private long mMsgId;
        /**
         * Created with the Looper of the thread that builds the timer, so ticks and listener calls
         * run on that thread, which therefore needs a Looper.
         */
        private Handler handler = new Handler();
        private int remainderSec;
        private OnChangeListener mOnChangeListener;
        private OnFinishListener mOnFinishListener;

        public SecretMsgTimer(long msgId, long totalTime) {
            this.mMsgId = msgId;
            // Whole seconds, e.g. 30000 ms gives 30.
            this.remainderSec = (int) (totalTime / 1000);
        }

        public SecretMsgTimer setOnChange(OnChangeListener onChangeListener, OnFinishListener onFinishListener) {
            this.mOnChangeListener = onChangeListener;
            this.mOnFinishListener = onFinishListener;
            return this;
        }

        public void start() {
            if (mOnChangeListener != null) {
                mOnChangeListener.onChange(mMsgId, remainderSec);
            }
            showTimeDelay();
        }

        private void showTimeDelay() {
            Util.print("密聊消息开始倒计时：" + mMsgId);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Decrements before reporting, so after the initial 30 from start the listener
                    // sees 29 down to 0.
                    remainderSec--;
                    if (mOnChangeListener != null) {
                        mOnChangeListener.onChange(mMsgId, remainderSec);
                    }
                    // The chain of delayed posts ends only at exactly zero with a finish listener
                    // set, and updateListener always sets one.
                    if (remainderSec == 0 && mOnFinishListener != null) {
                        Util.print("密聊消息倒计时完成：" + mMsgId);
                        mOnFinishListener.onFinish(mMsgId);
                    } else {
                        showTimeDelay();
                    }
                }
            }, 1000);
        }

        /**
         * Seconds left at the moment of the call.
         */
        public int getRemainderTime() {
            return remainderSec;
        }

        public interface OnChangeListener {
            void onChange(long msgId, int remainderSec);
        }

        public interface OnFinishListener {
            void onFinish(long msgId);
        }
    }

    /**
     * 发送消息删除的callback
     */
    public interface OnTimerListener {
        /**
         * Called with the seconds left, once when a timer starts and then once a second, on the
         * timer's Handler thread.
         */
        void onChange(long msgId, int remainderSec);

        /**
         * Called once when the count reaches zero, after the timer has been removed from the map.
         */
        void onFinish(long msgId);
    }
}
