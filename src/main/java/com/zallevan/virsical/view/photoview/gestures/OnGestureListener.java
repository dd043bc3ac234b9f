package com.zallevan.virsical.view.photoview.gestures;

/**
 * 自定义，缩放手势的监听接口<br/>
 * Whether implements this interface and set to GestureDetector()<br/>
 */
@SuppressWarnings({"JavaDoc", "unused"})
public interface OnGestureListener {

    /**
     * 拖动监听
     *
     * @param dx 增量x
     * @param dy 增量y
     */
    void onDrag(float dx, float dy);

    /**
     * 快速滑动监听
     *
     * @param startX --
     * @param startY --
     * @param velocityX velocity
     * @param velocityY velocity
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    /**
     * 缩放监听
     *
     * @param scaleFactor scale factor
     * @param focusX --
     * @param focusY --
     */
    void onScale(float scaleFactor, float focusX, float focusY);

}
