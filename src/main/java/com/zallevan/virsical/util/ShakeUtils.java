/*
 * Detects shaking with the accelerometer. onResume registers this object as a sensor listener and
 * onPause unregisters it, so the two must be called in pairs. A reading with any axis above 17
 * counts as a jolt and is reported through onShakeOnce. Jolts less than 1000 ms apart build up a
 * count, and at 5 onShake fires and the count resets. The count and last jolt time are shared
 * state, updated only inside synchronized addTimes.
 */
package com.zallevan.virsical.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 检测摇一摇操作的工具类
 */
public class ShakeUtils implements SensorEventListener {

    /**
     * Accelerometer values are in m/s². Gravity alone is about 9.8 on one axis, so a device at
     * rest stays below this threshold.
     */
    private static final int SENSOR_VALUE = 17;                                 // 传感器加速度常量

    private static final int SHAKE_TIMES = 5;                                   // 监测的摇动次数

    private static final long NEXT_SHAKE_TIME_OUT = 1000;                       // 判断摇一摇连续反应的超时时间

    private int hadShakeCount = 0;                                              // 已经触发摇一摇的次数

    private long lastShakeTime = 0;                                             // 上次摇动的时间

    private SensorManager mSensorManager = null;                                // 传感器管理者
    private OnShakeListener mOnShakeListener = null;                            // 摇一摇接口的回调监听

    public ShakeUtils(Context context) {
        mSensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 注册摇一摇监听接口.
     *
     * @param listener the listener
     */
    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    /**
     * 注册传感器监听.
     */
    public void onResume() {
        // SENSOR_DELAY_NORMAL delivers readings roughly every 200 ms, so several jolts can fit
        // within one timeout window.
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 注销.
     */
    public void onPause() {
        // Removes this listener from every sensor it was registered for.
        mSensorManager.unregisterListener(this);
    }

    /**
     * 每当监测的传感器的值发生改变时出发.
     *
     * @param event the event
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            if ((Math.abs(values[0]) > SENSOR_VALUE
                    || Math.abs(values[1]) > SENSOR_VALUE || Math
                    .abs(values[2]) > SENSOR_VALUE)) {
                //判断当前触发是连续摇晃还是另一次摇晃
                Util.printVerbose("sensor value ==  " + values[0] + " " + values[1] + " " + values[2]);
                addTimes();
            }
        }
    }

    /**
     * 累加摇动次数
     */
    private synchronized void addTimes() {

        //触发一次晃动监听
        if (mOnShakeListener != null) {
            // Fires for every jolt, before the timing check, including a jolt that goes on to
            // reset the count.
            mOnShakeListener.onShakeOnce();
        }

        long tempTime = System.currentTimeMillis();

        //判断摇动时间是否连续
        if ((tempTime - lastShakeTime) < NEXT_SHAKE_TIME_OUT) {
            hadShakeCount++;
            Util.printVerbose("前一次触发有效, 累加，当前次数" + hadShakeCount);
            if (hadShakeCount >= SHAKE_TIMES) {
                onShakeResult();
                // The count is reset after the callback, so a further onShake needs another five
                // quick jolts.
                hadShakeCount = 0;
            }
        } else {
            hadShakeCount = 0;
            Util.printVerbose("前一次触发无效, 清空次数");

        }

        // Updated on every jolt, so each gap is measured from the previous jolt, not from the
        // first one.
        lastShakeTime = tempTime;
    }


    /**
     * 触发摇一摇回调.
     */
    private void onShakeResult() {
        Util.printVerbose("摇一摇触发");
        // With no listener set, nothing is called, but addTimes still resets the count.
        if (mOnShakeListener != null) {
            mOnShakeListener.onShake();
        }
    }

    /**
     * 传感器精度变换监听，空.
     *
     * @param sensor   the sensor
     * @param accuracy the accuracy
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 摇一摇监听者的实现接口.
     */
    public interface OnShakeListener {

        /**
         * 触发摇一摇后的回调.
         */
        void onShake();

        /**
         * On shake once.
         */
        void onShakeOnce();
    }
}
