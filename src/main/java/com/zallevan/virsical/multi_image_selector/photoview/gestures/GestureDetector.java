/*
 * Contract that takes MotionEvents, reports whether scaling is active, and sets an
 * OnGestureListener.
 */
package com.zallevan.virsical.multi_image_selector.photoview.gestures;

import android.view.MotionEvent;

/**
 * 手势探测接口
 */
public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
