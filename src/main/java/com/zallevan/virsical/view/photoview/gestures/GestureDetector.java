package com.zallevan.virsical.view.photoview.gestures;

import android.view.MotionEvent;

/**
 * 自定义，手势检测的接口<br/>
 * Whether implements this interface.<br/>
 */
@SuppressWarnings({"JavaDoc", "unused"})
public interface GestureDetector {
    /**
     * 设置手势监听
     *
     * @param listener
     */
    void setOnGestureListener(OnGestureListener listener);

    /**
     * 处理触摸事件
     *
     * @param ev 触摸事件
     * @return 是否处理
     */
    boolean onTouchEvent(MotionEvent ev);

    /**
     * 是否正在缩放
     *
     * @return 是否正在缩放
     */
    boolean isScaling();
}
