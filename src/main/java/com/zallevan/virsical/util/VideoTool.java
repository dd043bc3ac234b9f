/*
 * Runs video work off the main thread and reports results through callbacks. Thumbnail, duration
 * and size lookups use MediaMetadataRetriever on a three-thread pool, while compression runs one
 * job at a time on a single-thread executor. Every result computed on a worker is posted to a
 * Handler bound to the main looper; only the missing-file check reports on the caller's thread.
 * Thumbnails are shared through a memory cache keyed by the video path, and thumbnail files and
 * converted videos are named by the MD5 of the file content so later calls can reuse them.
 * Compression checks the duration, emits a thumbnail, computes a target size whose short side is
 * 720, then reuses, copies or FFmpeg-converts the file.
 */
package com.zallevan.virsical.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Size;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.image.ImageMemoryCache;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import nl.bravobit.ffmpeg.FFtask;

/**
 * The single constant gives one shared instance. Because enum constants initialize first, INSTANCE
 * is built before memClass, cacheSize and mImageMemCache get their values, and all of them need
 * BaseApplication's context to exist when the class loads.
 */
public enum  VideoTool {

    INSTANCE;
    /**
     * 转码之前压缩过的视频的编号前缀
     */
    private static final String VIDEO_CONVERT_PREFEX = "VIDEO_CONVERT_";
    /**
     * 缩略图编号
     */
    private static final String VIDEO_THUMB_PREFEX = "VIDEO_THUMB_";
    /**
     * 临时转码视频编号前缀
     */
    private static final String VIDEO_TEMP_PREFEX = "VIDEO_TEMP_";

    /**
     * Divisor of the app memory class, so the thumbnail cache gets a quarter of it.
     */
    private static final int CHACHE_SYSTEM_PERCENT = 4;

    /**
     * 视频文件大小限制，单位m
     */
    private static final int MAX_VIDEO_WARNING_LENGTH_M = 500;

    /**
     * 视频最长录制时间，单位分钟
     */
    private static final int MAX_VIDEO_DURING_MINUTE = 5;

    /**
     * 支持分辨率最小宽度
     */
    private static final int VIDEO_WIDTH_MIN = 720;

    /**
     * 最低转码码率，1M
     */
    private static final int MIN_CONVERT_CODE_RATE = 1 * 1024 * 1024;

    /**
     * getMemoryClass returns the per-app heap limit in megabytes.
     */
    static int memClass= ((ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE))
            .getMemoryClass();

    /**
     * Converts megabytes to bytes and takes a quarter; a memory class of 192 gives 192 * 1024 *
     * 1024 / 4 = 50,331,648.
     */
    static int cacheSize = memClass * 1024 * 1024 / CHACHE_SYSTEM_PERCENT;

    /**
     * Keyed by the source video's path, both here and in compressVideo, so two paths to the same
     * file are cached separately.
     */
    private static ImageMemoryCache mImageMemCache = new ImageMemoryCache(cacheSize,
            BaseApplication.getContext());

    /**
     * The queue is unbounded, so with three core and three maximum threads extra lookups wait here
     * instead of spawning threads; the rejection handler only logs, and a rejected task never
     * calls its callback.
     */
    BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();
    /**
     * 用于获取视频相关信息
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS, workQueue,
            new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    Util.print("视频获取信息线程池溢出");
                }
            });
    /**
     * 用于处理视频文件
     */
    private ExecutorService msgThreadPoolExecutor = Executors.newSingleThreadExecutor();

    /**
     * 主线程回调
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private FFMpegHelper ffMpegHelper;

    /**
     * Runs during enum class initialization, before the static cache fields are set, so it must
     * not touch them.
     */
    VideoTool() {
        ffMpegHelper = new FFMpegHelper(BaseApplication.getContext());
    }

    /**
     * 获取视频缩略图
     * @param filePath 视频文件路径
     * @param thumbnailCallback 缩略图回调
     * @return 缓存中的缩略图，没有则为null
     */
    public ThumbnailData getVideoThumbnail(final String filePath, final ThumbnailCallback thumbnailCallback) {
        // Same as the three-argument form with no thumbnail file written.
        return getVideoThumbnail(filePath, thumbnailCallback, false);
    }

    /**
     * 获取视频缩略图
     * @param filePath 视频文件路径
     * @param thumbnailCallback 缩略图回调
     * @param outputNeed 是否需要输出缩略图文件
     * @return 缓存中的缩略图，没有则为null
     */
    public ThumbnailData getVideoThumbnail(final String filePath, final ThumbnailCallback thumbnailCallback,
                                                          final boolean outputNeed) {
        // A missing file is reported at once on the caller's thread with onFailed and a null
        // return, not through mainHandler.
        final File videoFile = new File(filePath);
        if (!videoFile.exists()) {
            Util.print("文件不存在：" + filePath);
            if (thumbnailCallback != null) {
                thumbnailCallback.onFailed();
            }
            return null;
        }

        // On a cache hit without an output file the thumbnail is returned straight away and the
        // callback is not called.
        // Callers must handle both the return value and the callback.
        Bitmap bitmap = mImageMemCache.getBitmap(filePath);
        // When a file is requested, a cache hit is ignored and the frame is decoded again so
        // saveThumbFile has something to write.
        if (bitmap != null && !outputNeed) {
            ThumbnailData thumbnailData = new ThumbnailData();
            thumbnailData.bitmap = bitmap;
            return thumbnailData;
        }
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ThumbnailData thumbnailData = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(filePath);
                    // getFrameAtTime takes microseconds, so this asks for the frame near 1 ms into
                    // the video.
                    Bitmap bitmap = retriever.getFrameAtTime(1000);
                    // Replaces any cached bitmap for this path with the freshly decoded frame.
                    mImageMemCache.addBitmapToCache(filePath, bitmap);
                    thumbnailData = new ThumbnailData();
                    thumbnailData.bitmap = bitmap;
                    if (outputNeed) {
                        thumbnailData.imageFile = saveThumbFile(bitmap, videoFile);
                    }
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (RuntimeException e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        // Released in finally so the retriever's native resources are freed on
                        // both the success and failure paths.
                        retriever.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                final ThumbnailData finalData = thumbnailData;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbnailCallback != null) {
                            thumbnailCallback.onSuccess(finalData);
                        }
                    }
                });
            }
        });

        return null;
    }

    /**
     * Hashes the whole video to name the image, so identical content at different paths shares one
     * thumbnail file; an MD5 IOException yields null instead of a file.
     */
    private File saveThumbFile(Bitmap bitmap, File videoFile) {
        try {
            String md5 = MD5Utils.getFileMD5String(videoFile);
            String thumbnailImagePath = buildThumbnailImagePath(md5);
            File target = new File(thumbnailImagePath);
            // An existing file is kept as is and not rewritten with the new bitmap.
            if (!target.exists()) {
                FileUtil.saveBitmapToFile(target, bitmap);
            }
            return target;
        } catch (IOException e) {
            Util.print("获取视频文件md5失败：" + e.getMessage());
        }
        return null;
    }

    /**
     * 获取视频的时长
     * @param filePath 视频文件路径
     * @param lengthCallback 时长回调
     */
    public void getVideoLength(final String filePath, final LengthCallback lengthCallback) {
        // As in getVideoThumbnail, a missing file triggers onFailed synchronously on the caller's
        // thread.
        File file = new File(filePath);
        if (!file.exists()) {
            Util.print("文件不存在：" + filePath);
            if (lengthCallback != null) {
                lengthCallback.onFailed();
            }
            return;
        }
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int during = 0;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(filePath);
                    String duringValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Metadata duration is in milliseconds and integer division floors it to
                    // seconds, so 125,900 becomes 125; a null value makes parseInt throw, and
                    // onSuccess then receives 0.
                    during = Integer.parseInt(duringValue) / 1000;
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (RuntimeException e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                final int finalDuring = during;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lengthCallback != null) {
                            lengthCallback.onSuccess(finalDuring);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports raw metadata width and height; any extraction or parse failure posts onSuccess(null)
     * instead of onFailed.
     */
    public void getVideoSize(final String filePath, final SizeCallback sizeCallback) {
        File file = new File(filePath);
        if (!file.exists()) {
            Util.print("文件不存在：" + filePath);
            if (sizeCallback != null) {
                sizeCallback.onFailed();
            }
            return;
        }
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Size size = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(filePath);
                    String widthValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String heightValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // No rotation is applied here, so a 1920x1080 recording with rotation 90
                    // reports 1920x1080, unlike the swapped size preConvert uses.
                    size = new Size(Integer.parseInt(widthValue), Integer.parseInt(heightValue));
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (RuntimeException e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                final Size finalSize = size;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sizeCallback != null) {
                            sizeCallback.onSuccess(finalSize);
                        }
                    }
                });
            }
        });
    }

    /**
     * 压缩视频
     * @param compressCallback 压缩回调
     */
    public void compressVideo(final String filePath, final CompressCallback compressCallback) {
        // Missing files fail synchronously on the caller's thread before anything is queued.
        final File videoFile = new File(filePath);
        if (!videoFile.exists()) {
            Util.print("文件不存在：" + filePath);
            if (compressCallback != null) {
                compressCallback.onFailed();
            }
            return;
        }
        msgThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Util.print("开始压缩视频：" + filePath);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // 设置视频源
                    retriever.setDataSource(filePath);
                    // 获取时长
                    String duringValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The limit is 60 * 5 = 300 seconds: 300 passes, 301 posts onFileTooLong(5)
                    // and returns, and the finally block still releases the retriever.
                    final int videoDuring = Integer.parseInt(duringValue) / 1000;
                    if (videoDuring > 60 * MAX_VIDEO_DURING_MINUTE) {
                        // 文件过长
                        Util.print("文件超长：" + filePath);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressCallback != null) {
                                    compressCallback.onFileTooLong(MAX_VIDEO_DURING_MINUTE);
                                }
                            }
                        });
                        return;
                    }

                    ThumbnailData thumbnailData1;
                    Bitmap cacheBitmap = mImageMemCache.getBitmap(filePath);
                    // A cached bitmap is reused, but the thumbnail file is still written or looked
                    // up by MD5.
                    if (cacheBitmap != null) {
                        Util.print("从缓存中获取到缩略图：" + filePath);
                        ThumbnailData thumbnailData = new ThumbnailData();
                        thumbnailData.bitmap = cacheBitmap;
                        thumbnailData.imageFile = saveThumbFile(cacheBitmap, videoFile);
                        thumbnailData1 = thumbnailData;
                    } else {
                        try {
                            Bitmap bitmap = retriever.getFrameAtTime();
                            mImageMemCache.addBitmapToCache(filePath, bitmap);
                            ThumbnailData thumbnailData = new ThumbnailData();
                            thumbnailData.bitmap = bitmap;
                            thumbnailData.imageFile = saveThumbFile(bitmap, videoFile);
                            thumbnailData1 = thumbnailData;
                        } catch (IllegalArgumentException e1) {
                            e1.printStackTrace();
                            // On frame failure an empty ThumbnailData is passed on, so onThumbnail
                            // receives a non-null object whose fields may be null.
                            thumbnailData1 = new ThumbnailData();
                        } catch (RuntimeException e1) {
                            e1.printStackTrace();
                            thumbnailData1 = new ThumbnailData();
                        } finally {
                            try {
                                retriever.release();
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    final ThumbnailData finalData = thumbnailData1;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (compressCallback != null) {
                                compressCallback.onThumbnail(videoDuring, finalData);
                            }
                        }
                    });
                    // onThumbnail is posted before preConvert starts on this same worker thread,
                    // so the UI gets the duration and thumbnail before any size warning or result.
                    preConvert(videoDuring);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 这里处理失败
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (compressCallback != null) {
                                compressCallback.onFailed();
                            }
                        }
                    });
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            private void preConvert(int videoDuring) {
                Util.print("开始视频后期处理：" + filePath);
                // A new retriever is needed here because the one in run() has been released.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // 获取文件分辨率
                String widthValue = "";
                String heightValue = "";
                int videoWidth = 0;
                int videoHeight = 0;
                try {
                    retriever.setDataSource(filePath);
                    widthValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    heightValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String rotationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    // A missing rotation value makes parseInt throw, which ends in onFailed like
                    // any other metadata failure.
                    int rotation = Integer.parseInt(rotationValue);
                    videoWidth = Integer.parseInt(widthValue);
                    videoHeight = Integer.parseInt(heightValue);
                    // Swaps to the displayed orientation: a 1920x1080 stream with rotation 90
                    // becomes 1080 wide and 1920 high.
                    if (rotation == 90 || rotation == 270) {
                        int temp = videoHeight;
                        videoHeight = videoWidth;
                        videoWidth = temp;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 这里处理失败
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (compressCallback != null) {
                                compressCallback.onFailed();
                            }
                        }
                    });
                    return;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // 缩放比例，使短边为VIDEO_WIDTH_MIN
                float scale = Math.min(videoWidth, videoHeight) * 1.0f / VIDEO_WIDTH_MIN;
                // 获得转码后的尺寸
                final int targetW = (int) (videoWidth * 1.0f / scale);
                final int targetH = (int) (videoHeight * 1.0f / scale);
                // 生成压缩文件路径信息
                try {
                    // Naming the output by content MD5 lets the same video, even from another
                    // path, be converted only once.
                    String md5 = MD5Utils.getFileMD5String(videoFile);
                    String targetPath = buildConvertVideoPath(md5);
                    final File target = new File(targetPath);
                    // An existing file is accepted without further checks, which is why a failed
                    // copy deletes its partial target.
                    if (target.exists()) {
                        // 文件存在则直接返回
                        Util.print("使用之前压缩过的文件：" + targetPath);
                        postResultFile(targetPath, targetW, targetH, videoDuring);
                        return;
                    }
                    long length = videoFile.length();
                    // 500 * 1024 * 1024 = 524,288,000 bytes; above that only a warning is posted
                    // and processing continues.
                    if (length > MAX_VIDEO_WARNING_LENGTH_M * 1024 * 1024) {
                        // 大于500M，发出警告
                        Util.print("文件比较大：" + filePath);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressCallback != null) {
                                    compressCallback.onFileSizeWarning(MAX_VIDEO_WARNING_LENGTH_M);
                                }
                            }
                        });
                    }
                    // Average bit rate in bits per second: 30 MB over 300 s gives 838,860, which
                    // is at most 1,048,576 and is copied, while 60 MB over 300 s gives 1,677,721
                    // and is converted. A clip under one second has videoDuring 0, the float
                    // division yields infinity, and the cast gives Integer.MAX_VALUE, so it is
                    // converted.
                    int maxRate = (int) (length * 8.f / videoDuring);
                    if (maxRate <= MIN_CONVERT_CODE_RATE) {
                        // 符合播发不需要转码，直接复制文件
                        Util.print("文件不需要转码，仅复制：" + filePath);
                        // A copy IOException falls to the outer catch and reports onFailed.
                        FileUtil.copyFile(videoFile, new File(targetPath));
                        postResultFile(targetPath, targetW, targetH, videoDuring);
                    } else {
                        // The millisecond timestamp gives each conversion its own temporary output
                        // file.
                        final String path = buildTempVideoPath();
                        Util.print("开始转换视频：" + filePath);
                        FFtask fFtask = ffMpegHelper.convertVideo(filePath, path,
                                targetW, targetH, new FFMpegHelper.OnConvertResult() {
                                    @Override
                                    public void onResult(String path) {
                                        // Clears the target before copying, and deletes it again
                                        // if the copy fails, so the exists() check at the start of
                                        // preConvert never reuses a partial file.
                                        if (target.exists()) {
                                            target.delete();
                                        }
                                        try {
                                            FileUtil.copyFile(new File(path), target);
                                            postResultFile(target.getPath(), targetW, targetH, videoDuring);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            target.delete();
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (compressCallback != null) {
                                                        compressCallback.onFailed();
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    // Progress is not forwarded to CompressCallback.
                                    @Override
                                    public void onProgress() {

                                    }

                                    @Override
                                    public void onFiled() {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (compressCallback != null) {
                                                    compressCallback.onFailed();
                                                }
                                            }
                                        });
                                    }
                                });
                        // Hands the task to the caller on the main thread so it can cancel the
                        // conversion.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressCallback != null) {
                                    compressCallback.onFFTask(fFtask);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 这里处理失败
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (compressCallback != null) {
                                compressCallback.onFailed();
                            }
                        }
                    });
                }
            }

            // Every successful outcome, whether reused, copied or converted, reaches the caller
            // through this single onSuccess post.
            private void postResultFile(final String targetVideoPath, final int targetW,
                                        final int targetH, final int videoDuring) {
                Util.print("获取转换后的视频的缩略图：" + targetVideoPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (compressCallback != null) {
                            compressCallback.onSuccess(targetVideoPath, targetW, targetH, videoDuring);
                        }
                    }
                });
            }
        });
    }

    /**
     * preConvert's exists() check looks only at this name, so changing the pattern makes every
     * earlier converted file unreachable and forces reconversion.
     */
    private String buildConvertVideoPath(String md5) {
        // note fileName为唯一标识，不要修改
        return FileUtil.getTempCaptureFilePath().getPath() + File.separator + VIDEO_CONVERT_PREFEX + md5 + ".mp4";
    }

    /**
     * Timestamp-based, so unlike the MD5 names it is never reused between calls.
     */
    private String buildTempVideoPath() {
        // note fileName为唯一标识，不要修改
        return FileUtil.getTempCaptureFilePath().getPath() + File.separator + VIDEO_TEMP_PREFEX +
                System.currentTimeMillis() + ".mp4";
    }

    /**
     * Shares the MD5 key with the converted video but uses its own prefix, so both live in one
     * directory without colliding.
     */
    private String buildThumbnailImagePath(String md5) {
        // note fileName为唯一标识，不要修改
        return FileUtil.getTempCaptureFilePath().getPath() + File.separator + VIDEO_THUMB_PREFEX + md5 + ".jpeg";
    }

    /**
     * 视频过长异常
      */
    public static class VideoTooLongException extends Exception{
    }

    /**
     * imageFile is set only when a thumbnail file was requested or during compression, and stays
     * null if hashing the video failed.
     */
    public static class ThumbnailData{
        public File imageFile;
        public Bitmap bitmap;
    }

    /**
     * onSuccess may get null when frame extraction failed; onFailed is used only for a missing
     * file.
     */
    public interface ThumbnailCallback{
        void onSuccess(@Nullable ThumbnailData thumbnailData);

        void onFailed();
    }

    /**
     * Duration in whole seconds; 0 when the metadata could not be read.
     */
    public interface LengthCallback{
        void onSuccess(int during);

        void onFailed();
    }

    /**
     * Unrotated width and height, or null when extraction failed.
     */
    public interface SizeCallback{
        void onSuccess(Size videoSize);

        void onFailed();
    }

    /**
     * After the duration check comes either onFileTooLong alone, or onThumbnail, an optional
     * onFileSizeWarning, then onSuccess, or onFFTask followed by onSuccess or onFailed; a failure
     * before that point gives just onFailed.
     */
    public interface CompressCallback{
        /**
         * 过滤视频过长的情况
         * @param maxMinuteDuring 最长是多少分钟
         */
        void onFileTooLong(int maxMinuteDuring);

        /**
         * 过滤视频文件过大时回调
         * @param maxSize 最大多少M
         */
        void onFileSizeWarning(int maxSize);

        /**
         * 转码成功回调
         * @param filePath 文件路径
         */
        void onSuccess(@Nullable String filePath, int width, int height, int videoDuring);

        /**
         * Runs on the caller's thread for a missing file and on the main thread everywhere else.
         */
        void onFailed();

        /**
         * videoDuring is in whole seconds.
         */
        void onThumbnail(int videoDuring, ThumbnailData thumbnail);

        /**
         * 转码任务体
         * @param fFtask 通过该任务可以取消任务
         */
        void onFFTask(FFtask fFtask);
    }
}
