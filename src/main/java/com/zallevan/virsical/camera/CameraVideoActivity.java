/*
 * Screen that shows a live camera preview, lets the user press a button to capture, and then
 * replays the result with buttons to retake or send. Once the preview surface exists and camera,
 * storage and audio permissions are granted, a Camera2Helper is initialised with a
 * CameraStatusHandler, which routes capture events back to this class's listener methods. Those
 * callbacks store the last file path and duration, then switch the layout between capture mode
 * (resetCapture) and replay mode (showImageReplay, showVideoReplay). Sending returns the path and
 * duration as the activity result; retaking or cancelling deletes the last file first.
 */
package com.zallevan.virsical.camera;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.RecordLongPressView;
import com.zallevan.virsical.view.VPermissionDialog;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

/**
 * 摄像头视频捕获界面
 */
@EActivity(R.layout.activity_camera_video)
public class CameraVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener, CameraStatusListener {
    /**
     * Result extra keys read by the caller: the captured file path, and the duration last reported
     * by onCaptureVideo, which is 0 until a video arrives and is set back to 0 on retake.
     */
    public static final String EXTRA_RETURN_PATH = "EXTRA_RETURN_PATH";
    public static final String EXTRA_RETURN_DURATION = "EXTRA_RETURN_DURATION";
    @ViewById(R.id.textureView)
    protected TextureView mTextureView;
    @ViewById(R.id.imageView)
    protected ImageView mImageView;
    @ViewById(R.id.videoView)
    protected VideoView mVideoView;
    @ViewById(R.id.switchIv)
    protected ImageView mSwitchIv;
    @ViewById(R.id.cancelTv)
    protected TextView cancelBtn;
    @ViewById(R.id.reCaptureBtn)
    protected TextView reCaptureBtn;
    @ViewById(R.id.sendBtn)
    protected TextView sendBtn;
    @ViewById(R.id.desTv)
    protected TextView desTv;
    @ViewById(R.id.startBtn)
    protected RecordLongPressView recordBtn;
    @ViewById(R.id.bottomLy)
    protected RelativeLayout bottomLy;

    /**
     * Pointer distance at the last zoom step. A value of 0 means there is no reference yet, so the
     * next two-finger event only records a distance and does not zoom.
     */
    private float mFingerSpacing = 0;

    private Camera2Helper mCamera2Helper;

    /**
     * Not cleared on retake; deleteLastFile checks that the file exists before deleting it again.
     */
    private String lastCapturePath;

    private int lastCaptureDuration;

    @Touch(R.id.startBtn)
    protected boolean onTouchCapture(MotionEvent motionEvent) {
        // Pressing the button asks the helper to prepare a capture, and lifting or cancelling
        // tells it to finish. The result arrives later through the listener callbacks. Returning
        // true keeps the rest of the gesture coming to this view.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCamera2Helper.prepareStart();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCamera2Helper.captureFinish();
                // Also resets the pinch reference, so a later pinch on the preview starts fresh.
                mFingerSpacing = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Touch(R.id.textureView)
    protected boolean onTouchToZoom(final MotionEvent touchEvent) {
        // Zoom steps only after a 10% change from the last reference, which is then moved to the
        // new distance. Example: with a reference of 200 px, the distance must go above 220 to
        // zoom in, or below about 181.8 to zoom out. Anything in between does nothing, so small
        // finger jitter does not zoom.
        if (touchEvent.getPointerCount() > 1) {
            final float f = getFingerSpacing(touchEvent);
            if (mFingerSpacing == 0) {
                mFingerSpacing = f;
            } else if (f > mFingerSpacing * 1.1) {
                mCamera2Helper.zoomIn();
                mFingerSpacing = f;
            } else if (f < mFingerSpacing / 1.1) {
                mCamera2Helper.zoomOut();
                mFingerSpacing = f;
            }
        } else {
            // Going back to one finger drops the reference, so the next pinch first records a new
            // starting distance.
            mFingerSpacing = 0;
        }
        return true;
    }

    @Click(R.id.reCaptureBtn)
    protected void clickReCapture() {
        // Deletes the discarded file before returning to capture mode, so it is not left on disk.
        deleteLastFile();
        lastCaptureDuration = 0;
        resetCapture();
    }

    @Click(R.id.sendBtn)
    protected void clickConfirm() {
        Intent intent = new Intent();
        // The send button only becomes visible through the replay methods, which run after
        // lastCapturePath has been set.
        intent.putExtra(EXTRA_RETURN_PATH, lastCapturePath);
        intent.putExtra(EXTRA_RETURN_DURATION, lastCaptureDuration);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Click(R.id.cancelTv)
    protected void clickCancel() {
        deleteLastFile();
        finish();
    }

    @Click(R.id.switchIv)
    protected void clickSwitchCamera() {
        mCamera2Helper.switchCamera();
    }

    /**
     * Straight-line distance between pointers 0 and 1. Callers must make sure at least two
     * pointers are down.
     */
    private float getFingerSpacing(final MotionEvent event) {
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @AfterViews
    protected void init() {
        // Runs after the views are bound. The camera itself is not opened here; that waits until
        // onSurfaceTextureAvailable.
        transNavigationBarStatusBar();
        mCamera2Helper = new Camera2Helper(this);
        mTextureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLy.getLayoutParams();
        // Raises the bottom controls by the navigation bar height that PlatformUtil reports.
        layoutParams.bottomMargin = PlatformUtil.getNavigationBarHeight(this);
        bottomLy.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        // Camera setup needs both the preview surface and the permission result; the surface size
        // is handed on to initCamera. A missing permission or a refusal finishes the activity.
        VPermissionDialog.withActivity(this)
                .withMessage(R.string.permission_reqeust_video_chat_file)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                ).withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    mCamera2Helper.initCamera(new CameraStatusHandler(CameraVideoActivity.this), mTextureView, width, height);
                } else {
                    Util.print("缺少权限");
                    finish();
                }
            }

            @Override
            public void onUserRefused() {
                Util.print("用户已取消获取权限");
                finish();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes straight on to the system permission request without showing a rationale.
                token.continuePermissionRequest();
            }
        }).getPermission();
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        // Tells the helper to finish when the preview goes away. Returning false means the
        // TextureView does not release the SurfaceTexture itself.
        mCamera2Helper.onFinishCapture();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {

    }


    /**
     * A blank path means nothing was captured, and a file that is already gone is skipped. The
     * result of delete is ignored.
     */
    private void deleteLastFile() {
        if (StringUtil.isNotBlank(lastCapturePath)) {
            final File delFile = new File(lastCapturePath);
            if (delFile.exists()) {
                delFile.delete();
            }
        }
    }

    @Override
    public void onCaptureVideoStart() {
        Util.print("Video recording start");
        recordBtn.start(30);
        // Cancel and camera switch stay hidden through recording and replay, until resetCapture
        // shows them again.
        cancelBtn.setVisibility(View.GONE);
        mSwitchIv.setVisibility(View.GONE);
    }

    @Override
    public void onCaptureImage(String fileName) {
        Util.print("拍摄照片路径" + fileName);
        // Unlike the video path, this leaves the record button's state and lastCaptureDuration
        // unchanged.
        lastCapturePath = fileName;
        showImageReplay();
    }

    @Override
    public void onCaptureVideo(String fileName, int videoDuration) {
        Util.print("拍摄视频路径" + fileName);
        lastCapturePath = fileName;
        lastCaptureDuration = videoDuration;
        // Stops the button's recording display and re-enables it before switching to replay.
        recordBtn.stop();
        recordBtn.setEnabled(true);
        showVideoReplay();
    }

    @Override
    public void onCaptureVideoProgress(int time) {
        Util.print("On video record time: " + time);
        // Shows the reported value followed by the seconds unit string; for example, 5 shows as 5
        // with that unit appended. resetCapture later restores the hint text.
        desTv.setText(time + getString(R.string.time_unit_second));
    }

    @Override
    public void onCancel() {
        Util.print("On video record cancel");
        recordBtn.stop();
        resetCapture();
    }

    @Override
    public void onError(int errorType) {
        // Codes 0 and 1 both show the too-short warning, and any other code shows no toast. Every
        // code, known or not, then stops the button and returns to capture mode.
        switch (errorType) {
            case 0:
                // 时间太短
                ToastUtils.sendWarningVToast(R.string.record_video_too_short);
                break;
            case 1:
                ToastUtils.sendWarningVToast(R.string.record_video_too_short);
                break;
            default:
                break;
        }
        recordBtn.stop();
        recordBtn.setEnabled(true);
        resetCapture();
    }

    private void showImageReplay() {
        // Hides the preview and capture controls, then shows the still image with the retake and
        // send buttons.
        mTextureView.setVisibility(View.GONE);

        cancelBtn.setVisibility(View.GONE);
        mSwitchIv.setVisibility(View.GONE);

        reCaptureBtn.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.VISIBLE);

        desTv.setVisibility(View.GONE);
        recordBtn.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);

        PicassoUtil.displayImageOriginalSize(mImageView, lastCapturePath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video view is only visible in replay mode, so playback is paused and resumed only
        // while a clip is on screen.
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
            mVideoView.resume();
        }
    }

    private void showVideoReplay() {
        mTextureView.setVisibility(View.GONE);

        reCaptureBtn.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.VISIBLE);

        desTv.setVisibility(View.GONE);
        recordBtn.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        mVideoView.setVideoPath(lastCapturePath);
        mVideoView.setVisibility(View.VISIBLE);
        // Restarting on completion loops the clip until resetCapture removes this listener.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.start();
            }
        });
        mVideoView.start();
    }

    private void resetCapture() {
        mTextureView.setVisibility(View.VISIBLE);
        recordBtn.setVisibility(View.VISIBLE);

        reCaptureBtn.setVisibility(View.GONE);
        sendBtn.setVisibility(View.GONE);

        mImageView.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        // Removing the listener ends the replay loop that showVideoReplay set up before playback
        // is stopped.
        mVideoView.setOnCompletionListener(null);
        mVideoView.stopPlayback();
        cancelBtn.setVisibility(View.VISIBLE);
        mSwitchIv.setVisibility(View.VISIBLE);

        // Restores the hint text that onCaptureVideoProgress overwrote with the elapsed time.
        desTv.setText(R.string.record_video_des);
        desTv.setVisibility(View.VISIBLE);
    }

}
