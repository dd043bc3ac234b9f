/*
 * Android service that runs file uploads on a static pool of three worker threads and tracks each
 * job by its file's MD5 token. Callers use startService() to send an intent whose action selects
 * start or continue, stop, or stopping every Wi-Fi-only job, with the UploadFile carried as a
 * serializable extra. Starting submits a FileUploaderRunnable unless a live job for the same token
 * exists. Stopping cancels the Future with interruption, which the runnable checks between blocks
 * and on I/O errors.
 */
package com.zallevan.virsical.mydownload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zallevan.virsical.UploadFile;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UploadFileService extends Service {

    private static final int MAX_DOWNLOAD_THREAD_COUNT = 3;//最大上传线程数

    /**
     * The pool is static, so it outlives any single service instance and caps concurrent uploads
     * at three; further jobs wait in its queue.
     */
    private static ExecutorService mExecutorService = Executors
            .newFixedThreadPool(MAX_DOWNLOAD_THREAD_COUNT);
    public static final String EXT_UPLOAD_FILE_INFO = "ext.download.file.info";

    /**
     * Futures keyed by MD5 token; finished entries stay until a restart replaces them or a stop
     * removes them.
     */
    private HashMap<String, Future<?>> runningFutures = new HashMap<>();


    /**
     * The action string must match one of the cases in switchByAction for the intent to have any
     * effect.
     */
    public static void startService(Context context, UploadFile uploadFile, String action) {
        Intent intent = new Intent(context, UploadFileService.class);
        intent.putExtra(EXT_UPLOAD_FILE_INFO, uploadFile);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Util.print("service onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switchByAction(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 根据不同的act分发执行不同的上传请求
     *
     */
    private void switchByAction(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "action_startload":
            case "action_contuine":
                UploadFile uploadFile =
                        (UploadFile) intent.getSerializableExtra(EXT_UPLOAD_FILE_INFO);
                if (uploadFile == null) {
                    return;
                }
                // A start request for a token whose job is still queued or running is dropped
                // rather than submitting a second uploader.
                Future<?> current = runningFutures.get(uploadFile.getMd5());
                if (current == null) {
                    // 为空，不存在直接上传
                    startUploadRunnable(uploadFile);
                } else if (!current.isCancelled() && !current.isDone()) {
                    // 未取消且未完成则什么都不做
                    Util.print("上传任务已存在，忽略：" + uploadFile.getMd5());
                } else {
                    // 已取消或已完成则重新上传
                    runningFutures.remove(current);
                    // The restarted job gets a new runnable, which asks the server for its offset
                    // again before sending data.
                    startUploadRunnable(uploadFile);
                }
                break;
            case "action_stop":
                UploadFile loadFile =
                        (UploadFile) intent.getSerializableExtra(EXT_UPLOAD_FILE_INFO);
                if (loadFile == null) {
                    return;
                }
                Future<?> runnable = runningFutures.get(loadFile.getMd5());
                Util.print("取消上传文件：" + loadFile.getFilePath());
                if (runnable != null) {
                    // cancel(true) interrupts the worker if the job is running and keeps a
                    // still-queued job from starting.
                    runnable.cancel(true);
                }
                runningFutures.remove(loadFile.getMd5());
                break;
            case "action_stop_wifi_only":
                // Removing through the iterator avoids a ConcurrentModificationException while
                // entries are dropped during the loop.
                Iterator<String> keyIterator = runningFutures.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String md5 = keyIterator.next();
                    // The Wi-Fi-only flag comes from FileUpLoad's current record for the token,
                    // not from the intent; jobs with no such record keep running.
                    UploadFile upLoadFile = FileUpLoad.getFileUploadInfoByMd5(md5);
                    if (upLoadFile != null && upLoadFile.getCheckWifi()) {
                        Util.print("停止wifi上传任务：" + upLoadFile.getFilePath());
                        Future<?> futureToBeStoped = runningFutures.get(md5);
                        futureToBeStoped.cancel(true);
                        keyIterator.remove();
                    }
                }
                break;
        }
    }

    /**
     * 开启上传
     */
    private void startUploadRunnable(UploadFile upLoadInfo) {
        // The returned Future replaces any earlier entry for the same MD5.
        Future<?> future =
                mExecutorService.submit(new FileUploaderRunnable(upLoadInfo));
        runningFutures.put(upLoadInfo.getMd5(), future);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Util.print("file download service onDestroy");
        // Tasks already submitted to the pool are cancelled before the bookkeeping is dropped.
        for (Future<?> future : runningFutures.values()) {
            future.cancel(true);
        }
        runningFutures.clear();
        super.onDestroy();
    }
}
