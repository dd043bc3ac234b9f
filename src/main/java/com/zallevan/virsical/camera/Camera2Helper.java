/*
 * Shows a Camera2 preview on a TextureView and takes a JPEG on a short press or records an MP4 of
 * at most 30 seconds on a long press, reporting results as messages to a CameraStatusHandler.
 * initCamera starts a background handler thread, picks the camera, sizes and JPEG ImageReader in
 * setupCamera, then opens the device; its onOpened callback builds a preview session that holds
 * both the preview surface and the reader surface. prepareStart and captureFinish are meant to be
 * paired per touch: prepareStart arms a 300 ms long-press runnable, and captureFinish either stops
 * a running recording or takes a still. Both capture and recording end by calling startPreview
 * again, which rebuilds the preview session. Message what-codes seen here: 1000 recording started,
 * 1001 image path, 1002 video path with seconds in arg1, 1003 elapsed seconds, 1005 an ErrorCode
 * value.
 */
package com.zallevan.virsical.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;

import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Camera2 视频录制 图片拍摄工具
 *
 */

public class Camera2Helper {
    /**
     * Handler on mCameraThread; runs the long-press and timer runnables, the ImageReader listener
     * and the repeating-request callbacks, and is null until initCamera runs.
     */
    private Handler mCameraHandler;
    /**
     * Receives the numbered status messages; the helper only posts to it and clears it in
     * onFinishCapture.
     */
    private CameraStatusHandler mStatusHandler;
    private HandlerThread mCameraThread;

    private BaseActivity mActivity;
    /**
     * Request builder for whichever session is current; startPreview and prepareMediaRecorder
     * replace it, while changeZoom and unLockFocus edit the current one in place.
     */
    private CaptureRequest.Builder mPreviewBuilder;
    private CameraDevice mCameraDevice;
    /**
     * The first id in the camera list is used as the back camera and the second, if present, as
     * the front; with a single camera the front id is null.
     */
    private String mCameraIdBack;
    private String mCameraIdFront;
    private Size mPreviewSize; // 预览期望尺寸
    private CaptureRequest mPreviewRequest;
    private CameraCaptureSession mPreviewSession;
    /**
     * Created per recording in setupMediaRecorder and set back to null once stopMediaRecorder or
     * an error path releases it.
     */
    private MediaRecorder mMediaRecorder; // 视频录制
    private CameraManager cameraManager;
    private CameraCharacteristics characteristics;
    private boolean isCameraFront = false; // true 前置， false后置
    /**
     * JPEG reader whose surface is included in every preview session so capture() can target it
     * without reconfiguring; recreated on each setupCamera.
     */
    private ImageReader mImageReader;
    /**
     * Directory that receives both the captured images and the recorded videos.
     */
    private String mTempFilePath; // 拍摄临时文件夹
    /**
     * Kept so resetCamera can rerun setupCamera with the same view size.
     */
    private int mWidth, mHeight; // 上下文得到的预览区域尺寸
    private TextureView mTextureView;
    /**
     * Null until the first zoom change; startPreview reapplies it so zoom survives each session
     * rebuild.
     */
    private Rect mCurrentZoomRect; // 缩放后比例
    /**
     * Ten times the sensor's maximum digital zoom, used as the top zoom level; with a maximum of
     * 4.0 it is 40, so levels run from 1 to 40.
     */
    private float maxZoom; // 最大放大缩放值
    private int mZoomLevel = 1; // 放大等级
    private Integer mSensorOrientation;
    private boolean mIsLightOn = false; // 闪光灯
    /**
     * Set by the long-press runnable and cleared by captureFinish and onFinishCapture; decides
     * whether a release stops a video or takes a still.
     */
    private Boolean isRecording = false;
    /**
     * Re-checked inside the long-press runnable so a release that races with the 300 ms delay does
     * not start a recording.
     */
    private boolean mIsTouchDown = false; // 是否仍处于按下状态
    private OrientationEventListener mOrientationListener;

    /**
     * Device rotation snapped to 0, 90, 180 or 270 by orientationChanged and read by
     * getOrientation.
     */
    private int lastRotate = 0; // 最后的方向
    /**
     * Half-width in degrees of the band around each quarter turn.
     */
    private final static int ORIENTATION_SENSITIVITY = 45; // 方向敏感量

    public Camera2Helper(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * 开始长按，启动视频录制
     */
    public void prepareStart() {
        Util.print("prepare start record");
        mIsTouchDown = true;
        // Requires initCamera first, since mCameraHandler is created there; the runnable starts
        // recording only if the finger is still down after the delay.
        mCameraHandler.postDelayed(recordVideoLongPressRunnable, 300); // 按下超过300ms视为长按
    }

    /**
     * 短按或者松手
     */
    public synchronized void captureFinish() {
        Util.print("on touch up");
        // Dropping the pending long-press runnable is what turns a release within 300 ms into a
        // still capture.
        mCameraHandler.removeCallbacks(recordVideoLongPressRunnable); // 短按，不录制视频
        mIsTouchDown = false;
        if (isRecording) {
            isRecording = false;
            Util.print("stop record");
            stopMediaRecorder();
        } else {
            Util.print("not in record");
            if (Camera2Config.ENABLE_CAPTURE) {
                capture();
            }
        }
    }

    /**
     * 缩放，放大一等级
     */
    public void zoomIn() {
        // The float maxZoom is compared with the int level, so the level can reach maxZoom rounded
        // down.
        if (maxZoom > mZoomLevel) {
            mZoomLevel = mZoomLevel + 1;
            changeZoom();
        } else {
            Util.printVerbose("已经放大到最大");
        }
    }

    /**
     * 缩放，缩小一等级
     */
    public void zoomOut() {
        if (mZoomLevel > 1) {
            mZoomLevel = mZoomLevel - 1;
            changeZoom();
        } else {
            Util.printVerbose("已经缩小到最小");
        }
    }

    /**
     * Values carried as the obj of a 1005 message.
     */
    public static class ErrorCode {
        public static final int ERROR_CODE_EXCEPTION = 0;
        public static final int ERROR_CODE_TOO_SHORT = 1;
    }

    /**
     * 已录制时间 s
     */
    private int currentTime = 0;

    /**
     * 更改前后摄
     */
    public void switchCamera() {
        // resetCamera reruns setupCamera, which picks characteristics, sizes and a new ImageReader
        // for the newly chosen lens before reopening.
        isCameraFront = !isCameraFront;
        resetCamera();
    }

    /**
     * 捕捉视频成功后返回的视频路径
     */
    private File lastVideoFile;

    /**
     * 初始化摄像头
     *
     * @param handler  状态handler
     * @param textureV 预览区域
     * @param w        预览区域的宽度
     * @param h        预览区域的高度
     */
    public void initCamera(CameraStatusHandler handler, TextureView textureV, int w, int h) {
        // The order matters: the handler thread must exist before setupCamera binds the
        // ImageReader listener to mCameraHandler, and setupCamera must fill the ids, preview size
        // and reader before openCamera's onOpened calls startPreview.
        mStatusHandler = handler;
        mWidth = w;
        mHeight = h;
        mTextureView = textureV;
        mCameraThread = new HandlerThread("CameraThread");
        mCameraThread.start();
        mCameraHandler = new Handler(mCameraThread.getLooper());
        mTempFilePath = this.getTempFilePath();
        setupCamera(w, h);
        openCamera();
        initOration();

    }

    /**
     * The listener is kept and enabled only when the sensor can report orientation; otherwise
     * lastRotate stays 0.
     */
    private void initOration() {
        OrientationEventListener orientationEventListener = new OrientationEventListener(mActivity,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    orientationChanged(orientation);
                }
            }
        };
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable(); // 设置启动监听
            mOrientationListener = orientationEventListener;
        } else {
            Util.print("OrientationEventListener enable failed!!");
        }
    }

    /**
     * Snaps a raw angle to the nearest quarter turn; 30 and 330 give 0, 100 gives 90, and the
     * exact boundaries 45 and 315 fall to 90 and 270 because the first test is strict and the
     * later ones use less-or-equal.
     */
    private void orientationChanged(int orientation) {
        if (orientation < ORIENTATION_SENSITIVITY || 360 - orientation < ORIENTATION_SENSITIVITY) {
            lastRotate = 0;
        } else if (Math.abs(orientation - 90) <= ORIENTATION_SENSITIVITY) { // 右横屏,手机顺时针转90
            lastRotate = 90;
        } else if (Math.abs(orientation - 180) <= ORIENTATION_SENSITIVITY) { // 倒立,手机顺时针转180
            lastRotate = 180;
        } else if (Math.abs(orientation - 270) <= ORIENTATION_SENSITIVITY) { // 左横屏, 手机顺时针转270
            lastRotate = 270;
        } else {
            lastRotate = 0;
        }
    }

    /**
     * 得到拍摄后原始图片临时存储路径
     */
    private String getTempFilePath() {
        return FileUtil.getTempCaptureFilePath().getPath();
    }

    /**
     * 设置相机参数
     *
     * @param w 预览区域的宽度
     * @param h 预览区域的高度
     */
    private void setupCamera(int w, int h) {
        // Fills the camera ids, characteristics, sensor orientation, preview size, view transform,
        // zoom limit and JPEG reader in that order; any exception stops the remaining steps,
        // leaving the later fields as they were before the call.
        cameraManager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
        try {
            mCameraIdBack = cameraManager.getCameraIdList()[0];
            mCameraIdFront = cameraManager.getCameraIdList().length > 1 ? cameraManager.getCameraIdList()[1] : null;
            if (isCameraFront) {
                this.characteristics = cameraManager.getCameraCharacteristics(mCameraIdFront);
            } else {
                this.characteristics = cameraManager.getCameraCharacteristics(mCameraIdBack);
            }

            // 摄像头的支持属性
            StreamConfigurationMap map = this.characteristics
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            // Read by getOrientation for both the JPEG orientation and the video orientation hint.
            mSensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // 预览尺寸
            this.mPreviewSize = Camera2Util.getCloselyPreSize(map.getOutputSizes(SurfaceTexture.class), w, h,
                    Camera2Config.PREVIEW_MAX_HEIGHT);
            // The preview size is chosen by Camera2Util.getCloselyPreSize from the camera's
            // SurfaceTexture output sizes, the view size and Camera2Config.PREVIEW_MAX_HEIGHT.
            Util.print("预览尺寸" + mPreviewSize.getWidth() + "----" + mPreviewSize.getHeight());

            Util.print(h + "----" + w);
            // The capture size is chosen with the same rule as the preview size, from the sizes
            // supported for JPEG output (the preview sizes when the camera lists none).
            Size[] jpegSizes = map.getOutputSizes(ImageFormat.JPEG);
            Size mMaxSize = Camera2Util.getCloselyPreSize(jpegSizes != null ? jpegSizes : map.getOutputSizes(SurfaceTexture.class), w, h,
                    Camera2Config.PREVIEW_MAX_HEIGHT);
            Util.print("capture image size" + mMaxSize.getWidth() + "----" + mMaxSize.getHeight());
            // Runs after mPreviewSize is set, because configureTransform returns without changes
            // while it is null.
            configureTransform(w, h);
            // 摄像头支持的缩放属性
            this.maxZoom = 10 * this.characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);


            // Done last because the reader is sized from the JPEG size chosen above.
            setupImageReader(mMaxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes any previous reader first, since resetCamera reaches here again on every camera
     * switch.
     */
    private void setupImageReader(Size mMaxSize) {
        // 最大图像数
        final int MAX_IMAGES = 2;
        if (null != this.mImageReader) {
            this.mImageReader.close();
        }
        this.mImageReader = ImageReader.newInstance(mMaxSize.getWidth(), mMaxSize.getHeight(), ImageFormat.JPEG,
                MAX_IMAGES);
        // The listener runs on the camera thread: it saves the JPEG, posts 1001 with the path when
        // the save worked, and calls startPreview because capture() stopped the repeating preview.
        this.mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                String localPath = saveImage(reader);
                if (StringUtil.isNotBlank(localPath)) {
                    mStatusHandler.obtainMessage(1001, localPath).sendToTarget();
                }
                startPreview();
            }
        }, mCameraHandler);
    }

    /**
     * 保存图片
     */
    private String saveImage(ImageReader reader) {
        // A JPEG image has one plane holding the whole compressed file, so its bytes are written
        // out unchanged.
        Image image = reader.acquireNextImage();
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);

        String path = "";
        // Names are stamped to the second, so two images taken within the same second get the same
        // name and the later write replaces the earlier file.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File file = new File(this.mTempFilePath, "IMG_" + time + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data, 0, data.length);
            path = file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null on a write failure makes the listener skip the 1001 message.
            return null;
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closing the image in finally frees its slot; the reader holds at most two images at
            // once.
            image.close();
        }
        return path;
    }

    /**
     * 计算应用于预览所需的转换
     *
     * @param viewWidth  TextureView的宽度
     * @param viewHeight TextureView的高度
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        if (null == mTextureView || null == mPreviewSize) {
            return;
        }
        // Only landscape display rotations get a rotate-and-scale matrix; in the other rotations
        // the identity matrix is applied.
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // Width and height are swapped relative to mPreviewSize.
        RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) { // 从缓冲内部转换坐标
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger ratio fills the view; a 1920x1080 view with a 1280x720 preview gives
            // max(1080/720, 1920/1280) = 1.5.
            float scale = Math.max((float) viewHeight / mPreviewSize.getHeight(),
                    (float) viewWidth / mPreviewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 has value 1 and gives 90 * (1 - 2) = -90 degrees, and ROTATION_270 has
            // value 3 and gives +90.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        mTextureView.setTransform(matrix);
    }

    /**
     * 打开相机
     */
    @SuppressLint("MissingPermission")
    private void openCamera() {
        try {
            // Opens the lens chosen by isCameraFront; with a null handler the callbacks run on the
            // calling thread's looper, and onOpened stores the device and starts the preview.
            cameraManager.openCamera(isCameraFront ? mCameraIdFront : mCameraIdBack, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    Camera2Helper.this.mCameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {

                }
            }, null);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始预览
     */
    public void startPreview() {
        // Called from onOpened, after each saved image and after each recording; it needs the
        // device, an available texture, a preview size and mImageReader, because the reader
        // surface joins the session.
        if (null == this.mCameraDevice || !this.mTextureView.isAvailable() || null == this.mPreviewSize) {
            return;
        }
        SurfaceTexture texture = this.mTextureView.getSurfaceTexture();
        if (texture == null) {
            return;
        }
        try {
            // The old session is closed first, since the new one replaces it on the same device.
            closePreviewSession();
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            mPreviewBuilder = this.mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            final Surface previewSurface = new Surface(texture);
            this.mPreviewBuilder.addTarget(previewSurface);
            this.mPreviewBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            // Reapplies the last zoom crop so a rebuilt session keeps the zoom level.
            if (null != this.mCurrentZoomRect) {
                this.mPreviewBuilder.set(CaptureRequest.SCALER_CROP_REGION, this.mCurrentZoomRect);
            }
            this.mCameraDevice.createCaptureSession(Arrays.asList(previewSurface, mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            try {
                                // 显示预览
                                mPreviewRequest = mPreviewBuilder.build();
                                mPreviewSession = session;
                                mPreviewSession.setRepeatingRequest(mPreviewRequest, null, mCameraHandler);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {

                        }
                    }, null);
        } catch (Exception e) {
            Util.print("预览异常" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 修改缩放比例
     */
    private void changeZoom() {
        // Relies on mPreviewBuilder and mPreviewSession from the current session; if either is
        // null the exception is caught and the zoom is not applied.
        try {
            Util.print("准备修改缩放比例：" + mZoomLevel + "|" + maxZoom);
            Rect activeArray = this.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            int cropW = (int) (activeArray.width() / maxZoom);
            int cropH = (int) (activeArray.height() / maxZoom);
            int leftW = activeArray.width() - cropW, leftH = activeArray.height() - cropH;
            // Each level moves the crop in by one hundredth of the spare border; with a 4000x3000
            // array, maxZoom 40 and level 10: cropW 100, leftW 3900, offsetW 39 * 10 = 390,
            // rounded down to 388, and offsetH 29 * 10 = 290, rounded down to 288, giving
            // Rect(388, 288, 3612, 2712).
            int offsetW = leftW / 100 * mZoomLevel, offsetH = leftH / 100 * mZoomLevel;
            offsetW = offsetW - (offsetW & 3); // 偏移量向下取整到4的倍数
            offsetH = offsetH - (offsetH & 3);
            this.mCurrentZoomRect = new Rect(offsetW, offsetH, activeArray.width() - offsetW, activeArray.height() - offsetH);
            this.mPreviewBuilder.set(CaptureRequest.SCALER_CROP_REGION, this.mCurrentZoomRect);
            this.mPreviewSession.setRepeatingRequest(this.mPreviewBuilder.build(),
                    new CameraCaptureSession.CaptureCallback() {
                        @Override
                        public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                                       @NonNull CaptureRequest request,
                                                       @NonNull TotalCaptureResult result) {
                            super.onCaptureCompleted(session, request, result);
                        }
                    }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the camera thread 300 ms after prepareStart, under the same lock as captureFinish;
     * when recording is disabled in Camera2Config it does nothing, and the later release takes a
     * still instead.
     */
    private Runnable recordVideoLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (Camera2Helper.this) {
                if (Camera2Config.ENABLE_RECORD && mIsTouchDown) {
                    isRecording = true;
                    Util.print("start record");
                    try {
                        // Any failure while preparing or starting posts 1005 and releases and
                        // drops the recorder.
                        prepareMediaRecorder();
                        startMediaRecorder();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mStatusHandler.obtainMessage(1005, ErrorCode.ERROR_CODE_EXCEPTION)
                                .sendToTarget();
                        if (null != mMediaRecorder) {
                            mMediaRecorder.reset();
                            mMediaRecorder.release();
                            mMediaRecorder = null;
                        }
                    }
                }
            }

        }
    };

    /**
     * 视频录制初始化配置
     */
    private void prepareMediaRecorder() {
        // Rebuilds the session from TEMPLATE_RECORD with the preview and recorder surfaces; the
        // ImageReader surface is left out of this session.
        if (null == this.mCameraDevice || !this.mTextureView.isAvailable() || null == this.mPreviewSize) {
            return;
        }
        try {
            closePreviewSession();
            Util.print("prepare Media Recorder");
            setupMediaRecorder();
            SurfaceTexture texture = this.mTextureView.getSurfaceTexture();
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight()); // 设置期望的预览大小
            this.mPreviewBuilder = this.mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            List<Surface> surfaces = new ArrayList<>();

            Surface previewSurface = new Surface(texture);

            surfaces.add(previewSurface);
            this.mPreviewBuilder.addTarget(previewSurface);

            // MediaRecorder.getSurface throws unless prepare() succeeded, so a failure swallowed
            // in setupMediaRecorder surfaces here and reaches the catch below.
            Surface recorderSurface = this.mMediaRecorder.getSurface();
            surfaces.add(recorderSurface);
            this.mPreviewBuilder.addTarget(recorderSurface);

            if (this.mIsLightOn) {
                this.mPreviewBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            } else {
                this.mPreviewBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }

            // The session is configured asynchronously; its repeating request starts in
            // onConfigured, and configuration failure posts 1005.
            this.mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    try {
                        mPreviewRequest = mPreviewBuilder.build();
                        mPreviewSession = session;
                        mPreviewSession.setRepeatingRequest(mPreviewRequest, null, mCameraHandler);
                    } catch (Exception e) {
                        Util.print("创建录制视频request 异常");
                        e.printStackTrace();
                        mStatusHandler.obtainMessage(1005, ErrorCode.ERROR_CODE_EXCEPTION)
                                .sendToTarget();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    mStatusHandler.obtainMessage(1005, ErrorCode.ERROR_CODE_EXCEPTION)
                            .sendToTarget();
                }
            }, null);

        } catch (Exception e) {
            e.printStackTrace();
            // On failure 1005 is posted and stopMediaRecorder releases the recorder and restarts
            // the preview.
            mStatusHandler.obtainMessage(1005, ErrorCode.ERROR_CODE_EXCEPTION).sendToTarget();
            stopMediaRecorder();
        }
    }

    /**
     * 设置视频录制参数
     */
    private void setupMediaRecorder() {
        try {
            Util.print("setUpMediaRecorder");
            // MediaRecorder requires this order: sources, then output format, then encoders and
            // their settings, then the output file, and prepare() last.
            this.mMediaRecorder = new MediaRecorder();
            this.mMediaRecorder.reset();
            this.mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            this.mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            this.mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            this.mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Bit rate is two bits per pixel per second of the preview size; 1280x720 gives
            // 1,843,200 bits per second.
            this.mMediaRecorder.setVideoEncodingBitRate((int) (this.mPreviewSize.getWidth()
                    * this.mPreviewSize.getHeight() * 2f));
            this.mMediaRecorder.setVideoFrameRate(25);
            this.mMediaRecorder.setVideoSize(this.mPreviewSize.getWidth(), this.mPreviewSize.getHeight());
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            this.lastVideoFile = new File(this.mTempFilePath, "VIDEO_" + time + ".mp4");
            this.mMediaRecorder.setOutputFile(this.lastVideoFile.getPath());
            // The hint is taken once when recording starts, so rotating the device during
            // recording does not change it.
            this.mMediaRecorder.setOrientationHint(getOrientation());
            this.mMediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For the front camera, a sensor orientation of 270 with lastRotate 90 gives (270 - 90 + 360)
     * % 360 = 180; the added 360 keeps the result non-negative when lastRotate exceeds the sensor
     * orientation.
     */
    private int getOrientation() {
        // The front sensor is mirrored, so its branch subtracts the rotation. For example, a back
        // sensor orientation of 90 with lastRotate 270 gives 360 % 360 = 0. The result feeds both
        // the video orientation hint and the JPEG orientation.
        return isCameraFront ? (mSensorOrientation - lastRotate + 360) % 360 : (mSensorOrientation + lastRotate) % 360;
    }

    /**
     * 启动视频录制
     */

    private void startMediaRecorder() throws Exception {
        Util.print("start Media Recorder");
        // A null recorder, as left when prepareMediaRecorder returned on its guard, makes this a
        // silent no-op.
        if (null == this.mMediaRecorder) {
            return;
        }
        this.mMediaRecorder.start();
        // Posts 1000, resets the counter, posts 1003 with 0, then starts the one-second timer.
        mStatusHandler.obtainMessage(1000, null).sendToTarget();
        currentTime = 0;
        mStatusHandler.obtainMessage(1003, currentTime).sendToTarget();
        mCameraHandler.postDelayed(recordTimeRunnable, 1000);
    }

    /**
     * 停止视频录制，视频路径通过状态handler返回
     */

    private void stopMediaRecorder() {
        Util.print("Video record stop");
        // Nothing is stopped until setupMediaRecorder has set a video file at least once.
        if (this.lastVideoFile == null) {
            return;
        }

        try {
            this.mMediaRecorder.setOnErrorListener(null);
            this.mMediaRecorder.setOnInfoListener(null);
            this.mMediaRecorder.setPreviewDisplay(null);
            // MediaRecorder.stop throws when no valid data was recorded, which sends control to
            // the catch that posts ERROR_CODE_EXCEPTION.
            this.mMediaRecorder.stop();
            this.mMediaRecorder.reset();
            this.mMediaRecorder.release();
            // A stop before the first timer tick reports ERROR_CODE_TOO_SHORT; otherwise 1002
            // carries the seconds in arg1 and the file path as obj.
            if (currentTime < 1) {
                mStatusHandler.obtainMessage(1005, ErrorCode.ERROR_CODE_TOO_SHORT)
                        .sendToTarget();
            } else {
                mStatusHandler.obtainMessage(1002, currentTime, -1, lastVideoFile.getPath())
                        .sendToTarget();
            }

        } catch (Exception ex) {
            try {
                this.mMediaRecorder.reset();
                this.mMediaRecorder.release();
            } catch (Exception ignore) {
            }
            mStatusHandler.obtainMessage(1005, ErrorCode.ERROR_CODE_EXCEPTION).sendToTarget();
        }
        // Cancels the pending tick, drops the recorder, resets the counter and rebuilds the
        // preview session with the ImageReader surface so stills work again.
        mCameraHandler.removeCallbacks(recordTimeRunnable);
        this.mMediaRecorder = null;
        currentTime = 0;
        startPreview();
    }

    private Runnable recordTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick posts the new count; on the 30th tick 1003 carries 30 and captureFinish
            // stops the recording, so 1002 then reports 30 seconds.
            currentTime++;
            mStatusHandler.obtainMessage(1003, currentTime).sendToTarget();
            if (currentTime >= 30) { // 视频录制最大时间 s
                captureFinish();
            } else {
                mCameraHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 拍摄图片 /单击
     */
    private void capture() {
        // Same guard as startPreview; the still request targets only the ImageReader surface and
        // carries the JPEG orientation, an autofocus trigger, the flash setting and the current
        // crop.
        if (null == this.mCameraDevice || !this.mTextureView.isAvailable() || null == this.mPreviewSize) {
            return;
        }
        try {
            CaptureRequest.Builder captureBuilder = this.mCameraDevice
                    .createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            int rotation = this.mActivity.getWindowManager().getDefaultDisplay().getRotation();
            captureBuilder.addTarget(this.mImageReader.getSurface());
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getOrientation());
            captureBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            // 闪光灯选择开启或者关闭

            if (this.mIsLightOn) {
                captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            } else {
                captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, this.mCurrentZoomRect);
            CameraCaptureSession.CaptureCallback CaptureCallback = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                               TotalCaptureResult result) {// 回到预览界面
                    unLockFocus();
                }
            };
            // Repeating preview is stopped before the single capture; onCaptureCompleted resumes
            // it through unLockFocus, and the ImageReader listener later rebuilds the session with
            // startPreview.
            if (this.mPreviewSession != null) {
                this.mPreviewSession.stopRepeating();
                this.mPreviewSession.capture(captureBuilder.build(), CaptureCallback, null);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放焦点
     */
    private void unLockFocus() {
        // Resumes the preview by resubmitting mPreviewRequest as stored by the last session setup.
        try {
            this.mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            this.mPreviewBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            this.mPreviewSession.setRepeatingRequest(this.mPreviewRequest, null, this.mCameraHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重启摄像头
     */
    public void resetCamera() {
        // Closes the current device, then reruns setupCamera with the stored view size and
        // reopens, so a new preview session is built in onOpened.
        Util.print("Reset camera");
        if (this.mCameraDevice != null) {
            this.mCameraDevice.close();
        }
        setupCamera(mWidth, mHeight);
        openCamera();
    }


    /**
     * 关闭预览链接
     */
    private void closePreviewSession() {
        // Nulling the field lets callers test whether a session is open.
        if (this.mPreviewSession != null) {
            this.mPreviewSession.close();
            this.mPreviewSession = null;
        }
    }

    /**
     * 拍摄结束相应生命周期事件，释放资源
     */
    public void onFinishCapture() {
        // Tears down in order: the session, the device, the reader, pending runnables and messages
        // on both handlers, the recorder, the orientation listener, then the camera thread; each
        // step is skipped when its field is already null.
        try {
            if (null != this.mPreviewSession) {
                try {
                    this.mPreviewSession.stopRepeating();
                    this.mPreviewSession.abortCaptures();
                    this.mPreviewSession.close();
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                this.mPreviewSession = null;
            }
            if (null != this.mCameraDevice) {
                this.mCameraDevice.close();
                this.mCameraDevice = null;
            }
            if (null != this.mImageReader) {
                this.mImageReader.close();
                this.mImageReader = null;
            }
            if (null != this.mCameraHandler) {
                // A null token removes every pending callback, including the long-press and timer
                // runnables.
                this.mCameraHandler.removeCallbacksAndMessages(null);
            }
            if (null != this.mStatusHandler) {
                this.mStatusHandler.removeCallbacksAndMessages(null);
            }
            if (null != this.mMediaRecorder) {
                this.mMediaRecorder.reset();
                this.mMediaRecorder.release();
                this.mMediaRecorder = null;
            }
            isRecording = false;
            if (null != this.mOrientationListener) {
                this.mOrientationListener.disable();
                this.mOrientationListener = null;
            }
            if (null != this.mCameraThread) {
                // quitSafely lets messages already due finish before the looper stops.
                this.mCameraThread.quitSafely();
            }
        } catch (Exception e) {
            Util.print("结束拍摄异常" + e.toString());
            e.printStackTrace();
        }
    }
}
