/*
 * Keeps a draggable floating view for an ongoing call in the activity's window, created hidden at
 * construction. Dragging moves it by updating the window layout params, and a tap with little
 * movement reopens the phone panel with the stored meeting info. The meeting info and last
 * position are static, so they carry over between instances. refresh shows the view only when
 * meeting info is set and no call is in progress, and destroy detaches it.
 */
package com.zallevan.virsical.caas;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.caas.dto.CaasMeetingInfo;
import com.zallevan.virsical.caas.phonemeeting.PhonePanelActivity;
import com.zallevan.virsical.util.Util;

/**
 * 悬浮窗口信息
 *
 */
public class CallViewManager {
    // 悬浮窗口
    private WindowManager wm;
    // 悬浮窗口参数
    private WindowManager.LayoutParams params;
    /**
     * 最后存储位置X
     */
    private static int lastPositionX;
    /**
     * Static, so a new manager reopens the float where the last one was dragged. The drag handler
     * writes it and updateViewPosition applies it.
     */
    private static int lastPositionY;

    /**
     * Pixel threshold that separates a tap from a drag: both axes must move less than 20.
     */
    private static final int CLICK_SIZE = 20;

    // 窗口是否正在显示
    public static boolean isShowing = false;

    public static boolean isShowing() {
        return isShowing;
    }

    // 视频会议信息
    private static CaasMeetingInfo mCaasMeetingInfo;

    public CallViewManager(Activity activity) {
        // TYPE_APPLICATION attaches the float to the activity's window. Not focusable and not
        // touch-modal let touches outside it reach the activity below.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSPARENT);
        params.format = PixelFormat.RGBA_8888;

        Util.print("创建callview");
        callView = activity.getLayoutInflater().inflate(R.layout.calling_alert_view, null);
        callView.setOnTouchListener(onCallViewTouchListener);
        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(callView, params);
        // Added to the window but hidden until refresh finds meeting info.
        callView.setVisibility(View.GONE);
    }

    private View callView;

    // 悬浮窗响应事件
    private View.OnTouchListener onCallViewTouchListener = new View.OnTouchListener() {
        /**
         * touch start
         */
        int lastX, lastY;
        // These hold the raw touch point and window position captured at ACTION_DOWN; each move is
        // computed from them, not incrementally.
        int paramX, paramY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY(); // getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标。
                paramX = params.x;
                paramY = params.y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                // Example: with the window at x=100, a finger down at raw 300 and moved to 350
                // gives lastPositionX=150.
                lastPositionX = paramX + dx;
                lastPositionY = paramY + dy;
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 点击事件
                if (Math.abs((event.getRawX() - lastX)) < CLICK_SIZE
                        && Math.abs((event.getRawY() - lastY)) < CLICK_SIZE) {
                    // Distance is measured from the down point, so a drag that ends within 20 px
                    // of where it started also counts as a tap.
                    onClick();
                }
                break;
            default:
                break;
            }
            return true;
        }
    };

    /**
     * 浮窗点击事件处理
     */
    private void onClick() {
        // Needs a current top activity to launch from; without one the tap does nothing.
        if (BaseActivity.topActivity != null) {
            PhonePanelActivity.reStore(BaseActivity.topActivity, mCaasMeetingInfo);
        }
    }

    /**
     * 悬浮窗移动后重新计算坐标
     */
    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        params.x = lastPositionX;
        params.y = lastPositionY;
        wm.updateViewLayout(callView, params); // 刷新显示
    }

    /**
     * 设置会议信息
     *
     * @param mCaasMeetingInfo
     */
    public void setMeetingInfo(CaasMeetingInfo mCaasMeetingInfo) {
        Util.print("初始化callview");
        CallViewManager.mCaasMeetingInfo = mCaasMeetingInfo;
    }

    /**
     * 停止显示弹窗，但并不销毁
     */
    public void stopShow() {
        Util.print("关闭callview");
        // Clearing the meeting info makes the next refresh hide the view, which stays attached to
        // the window.
        mCaasMeetingInfo = null;
    }

    /**
     * 销毁弹窗
     */
    public void destroy() {
        if (callView != null) {
            Util.print("销毁callview");
            // Removal errors are caught and printed, so destroy does not throw when the view is
            // already detached.
            try {
                callView.setVisibility(View.GONE);
                wm.removeViewImmediate(callView);
                callView.destroyDrawingCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新弹窗状态
     */
    public void refresh(boolean isCalling) {
        if (callView != null) {
            // The float stays hidden while a call is in progress even if a meeting exists, and the
            // stored position is reapplied each time it is shown.
            if (mCaasMeetingInfo != null && !isCalling) {
                Util.print("存在会议信息，显示callview");
                callView.setVisibility(View.VISIBLE);
                updateViewPosition();
            } else {
                Util.print("不存在会议信息，移除callview");
                callView.setVisibility(View.GONE);
            }
        }
    }
}
