/*
 * Turns Message codes into CameraStatusListener calls on the thread of the Looper this Handler is
 * bound to. Each code below selects one listener method and passes along the payload from the
 * message. The image-done and video-done messages carry the file path in obj, which is converted
 * with toString; video-done also carries the recorded time in arg1. Progress and error messages
 * carry an Integer in obj. Codes not listed here, and any message arriving while the listener is
 * null, are dropped.
 */
package com.zallevan.virsical.camera;

import android.os.Handler;
import android.os.Message;

public class CameraStatusHandler extends Handler {
    /**
     * Values of Message.what that handleMessage dispatches on; any other value falls through to
     * the default branch and is ignored.
     */
    public static final int CAPTURE_VIDEO_START = 1000;
    public static final int CAPTURE_IMAGE_OK = 1001;
    public static final int CAPTURE_VIDEO_OK = 1002;
    public static final int CAPTURE_VIDEO_PROGRESS = 1003;
    public static final int CAPTURE_CANCEL = 1004;
    public static final int CAPTURE_ERROR = 1005;
    private CameraStatusListener mCameraStatusListener;

    public CameraStatusHandler(CameraStatusListener mCameraStatusListener) {
        this.mCameraStatusListener = mCameraStatusListener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        switch (what) {
            case CAPTURE_VIDEO_START:
                if (mCameraStatusListener != null) {
                    mCameraStatusListener.onCaptureVideoStart();
                }
                break;
            case CAPTURE_IMAGE_OK:
                if (mCameraStatusListener != null) {
                    // obj must be non-null here because toString is called on it directly.
                    mCameraStatusListener.onCaptureImage(msg.obj.toString());
                }
                break;
            case CAPTURE_VIDEO_OK:
                if (mCameraStatusListener != null) {
                    mCameraStatusListener.onCaptureVideo(msg.obj.toString(), msg.arg1);
                }
                break;
            case CAPTURE_VIDEO_PROGRESS:
                if (mCameraStatusListener != null) {
                    // obj must hold an Integer; the cast unboxes it to the int the listener
                    // expects.
                    mCameraStatusListener.onCaptureVideoProgress((Integer) msg.obj);
                }
                break;
            case CAPTURE_CANCEL:
                if (mCameraStatusListener != null) {
                    mCameraStatusListener.onCancel();
                }
                break;
            case CAPTURE_ERROR:
                if (mCameraStatusListener != null) {
                    mCameraStatusListener.onError((Integer) msg.obj);
                }
                break;
            default:
                break;
        }
    }

}
