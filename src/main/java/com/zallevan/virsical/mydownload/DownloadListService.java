/*
 * Runs file downloads on a static pool of three threads and keeps each submitted task's Future in
 * a static map keyed by URL. FileDownLoad calls startService, which sends an Intent holding an
 * action and a DownloadFile. onStartCommand routes that Intent to one of three jobs: start a URL,
 * cancel one URL, or cancel every task whose stored record requires wifi. Because the pool and the
 * map are static, they outlive any single service instance.
 */
package com.zallevan.virsical.mydownload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zallevan.virsical.DownloadFile;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 文件下载
 */
public class DownloadListService extends Service {

    /**
     * isDownloading only checks that the key is present, so a URL counts as downloading until its
     * entry is removed, whatever state its Future is in.
     */
    private static HashMap<String, Future<?>> runningFutures = new HashMap<>();

    /**
     * Caps concurrent downloads; a fourth submitted task waits in the pool's queue until a thread
     * frees up.
     */
    private static final int MAX_DOWNLOAD_THREAD_COUNT = 3;
    /**
     * 下载文件
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(MAX_DOWNLOAD_THREAD_COUNT);

    /**
     * Intent 中下载文件信息的键
     */
    public static final String EXT_DOWNLOAD_FILE_INFO = "ext.download.file.info";


    /**
     * 任务是否正在下载中
     *
     * @param url 下载地址
     * @return 返回是否正在执行
     */
    public static boolean isDownloading(String url) {
        return runningFutures.containsKey(StringUtil.null2blank(url));
    }

    public static void startService(Context context, DownloadFile fileInfo, String action) {
        // The Intent is sent only when Util.isInBackground returns false; otherwise the request is
        // dropped without notice and no status changes.
        if (!Util.isInBackground(context)) {
            Intent intent = new Intent(context, DownloadListService.class);
            intent.putExtra(EXT_DOWNLOAD_FILE_INFO, fileInfo);
            intent.setAction(action);
            context.startService(intent);
        }
    }

    public DownloadListService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Util.print("service onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system receives a null Intent, which carries no action
        // or file and is skipped.
        if (intent != null) {
            switchByAction(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 根据不同的action 执行不同的命令
     *
     * @param intent 包含action信息及文件DownloadFile信息
     */
    private void switchByAction(Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            case FileDownLoad.ACTION_START_NEW://开始下载
            case FileDownLoad.ACTION_START_CONTUMINE: {//重启下载
                DownloadFile fileInfo = (DownloadFile) intent.getSerializableExtra(EXT_DOWNLOAD_FILE_INFO);
                if (fileInfo == null) {
                    return;
                }
                // The lookup uses the record's URL, the same key that startDownloadRunnable stores
                // under, so a second start for a URL with a live task is ignored.
                Future<?> runningFuture = runningFutures.get(fileInfo.getUrl());
                if (runningFuture == null) {
                    startDownloadRunnable(fileInfo);
                    return;
                }
                // A cancelled or completed Future means the URL may run again; the put in
                // startDownloadRunnable then overwrites the old entry under the same URL.
                if (runningFuture.isCancelled() || runningFuture.isDone()) {
                    runningFutures.remove(runningFuture);
                    startDownloadRunnable(fileInfo);
                } else {
                    Util.print("下载任务已存在，忽略：" + fileInfo.getUrl());
                }
            }
            break;
            case FileDownLoad.ACTION_START_STOP: {//停止下载
                DownloadFile fileInfo = (DownloadFile) intent.getSerializableExtra(EXT_DOWNLOAD_FILE_INFO);
                if (fileInfo == null) {
                    return;
                }
                Future<?> runningFuture = runningFutures.get(fileInfo.getUrl());
                Util.print("取消下载文件：" + fileInfo.getUrl());
                if (runningFuture != null) {
                    runningFuture.cancel(true);
                }
                // The entry is removed even when no Future existed, so isDownloading returns false
                // right after a stop.
                runningFutures.remove(fileInfo.getUrl());
            }
            break;
            case FileDownLoad.ACTION_START_STOP_WIFI_ONLY: {//暂停需要wifi下载的
                // An explicit Iterator lets entries be removed during the walk without a
                // ConcurrentModificationException; each URL's stored record, not the Intent,
                // decides whether the task is wifi-only.
                for (final Iterator<String> iterator = runningFutures.keySet().iterator(); iterator.hasNext(); ) {
                    final String url = iterator.next();
                    DownloadFile fileInfo = FileDownLoad.getFileDownloadInfo(url);
                    if (fileInfo != null && fileInfo.getCheckWifi()) {
                        Util.print("停止wifi下载任务：" + url);
                        runningFutures.get(url).cancel(true);
                        iterator.remove();
                    }
                }
            }
            break;
        }
    }

    /**
     * 启动下载
     *
     * @param fileInfo 文件信息
     */
    private void startDownloadRunnable(DownloadFile fileInfo) {
        // The Future is stored before FileDownLoad marks the record as waiting, so a waiting
        // record always has a map entry for getFileDownloadStatus to find.
        Future<?> futurek = mExecutorService.submit(new FileDownloaderRunnable(fileInfo));
        runningFutures.put(fileInfo.getUrl(), futurek);
        FileDownLoad.onFileDownloadAdded(fileInfo);
    }

    @Override
    public void onDestroy() {
        Util.print("file download service onDestroy");
        // Tasks already submitted to the static executor are cancelled before the futures are
        // forgotten.
        for (Future<?> future : runningFutures.values()) {
            future.cancel(true);
        }
        runningFutures.clear();
        super.onDestroy();
    }
}
