/*
 * Front end for downloads. It keeps one DownloadFile record per URL through DownLoadFileDataDao,
 * decides whether to ask before using mobile data, and sends start or stop Intents to
 * DownloadListService. Status callbacks, such as onFileDownloadAdded from the service, each write
 * a status code into the record, save it, and post the matching OnDownloadUpdateListener call to
 * the main thread. Listeners are kept per URL in a static map until the finish callback drops
 * them. A record moves from not started through wait and doing to finish, stop or error;
 * getFileDownloadStatus rewrites a stale doing or wait value by checking it against the service's
 * task map.
 */
package com.zallevan.virsical.mydownload;

import android.app.Activity;
import android.view.View;

import com.zallevan.virsical.DownloadFile;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.file.IntentBuilder;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.mydownload.dao.DownLoadFileDataDao;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件下载 操作主类
 */
public class FileDownLoad {
    private static final int MAX_DOWNLOAD_THREAD_COUNT = 3;
    /**
     * 初始化
     */
    public static final int STATUS_NOT_START = -1;
    /**
     * 下載中
     */
    public static final int STATUS_DOING = 1;
    /**
     * 下載開始
     */
    public static final int STATUS_START = 0;
    /**
     * 下載停止
     */
    public static final int STATUS_STOP = 2;
    /**
     * 下載結束
     */
    public static final int STATUS_FINISH = 3;
    /**
     * 出错
     */
    public static final int STATUS_ERROR = 6;

    public static final String EXT_STRING_TAG_NAME = "tag.name";
    public static final String EXT_STRING_TAG_DIR = "tag.dir";
    public static final String EXT_STRING_URL = "url";
    public static final String EXT_STRING_COOKIE = "cookie";
    /**
     * 等待
     */
    public static final int STATUS_WAIT = 7;


    private boolean cancelUpdate = false;

    /**
     * 启动下载任务， 根据url生成文件名
     *
     * @param url 下载地址
     */
    public static void downloadFile(String url, boolean checkMd5, boolean checkNetWork, boolean resetRetryToWifi) {
        downloadFile(url, FileUtil.getFileNameByUrl(url), checkMd5, checkNetWork, resetRetryToWifi);
    }

    /**
     * 启动下载任务， 自定义文件名称
     *
     * @param url 下载地址
     * @param tagName 文件名称
     * @param checkMd5 MD5校验
     * @param checkNetWork 是否检查网络
     * @param resetRetryToWifi 检查网络，自动开始
     */
    public static void downloadFile(String url, String tagName, boolean checkMd5, boolean checkNetWork, boolean resetRetryToWifi) {
        // Each shorter overload fills in one default and passes everything on to the full form, so
        // all record and start logic lives there.
        downloadFile(url, tagName, getDownloadDirPatch(), checkMd5, checkNetWork, resetRetryToWifi);
    }

    /**
     * 启动下载任务， 自定义文件名称及文件路径
     *
     * @param url 下载地址
     * @param tagName 文件名称
     * @param tagDir 文件路径
     * @param checkMd5 MD5校验
     * @param checkNetWork 是否检查网络
     * @param resetRetryToWifi 检查网络，自动开始
     */
    public static void downloadFile(String url, String tagName, String tagDir, boolean checkMd5, boolean checkNetWork, boolean resetRetryToWifi) {

        // checkNetWork becomes the record's checkWifi flag and resetRetryToWifi becomes its
        // restartAfterWifi flag; the record is saved before any start decision is made.
        DownloadFile downloadFile = initDownloadFileInfo(url, tagName, tagDir, checkMd5, checkNetWork, resetRetryToWifi);
        // A finished record is trusted only while its file is still on disk; in that case the
        // finish callback fires again and no download starts.
        if (downloadFile.getStatus() == STATUS_FINISH) {
            File file = getFile(downloadFile);
            if (file != null && file.exists()) {
                FileDownLoad.onFileDownloadFinish(downloadFile);
                return;
            } else {
                deleteFileInfo(url);
                //删除下载任务，重新生成状态
                downloadFile = initDownloadFileInfo(url, tagName, tagDir, checkMd5, checkNetWork, resetRetryToWifi);
            }
        }
        // A record rebuilt above carries the same wifi flags, and checkWifiToStart treats a null
        // flag as false.
        checkWifiToStart(downloadFile);
    }

    /**
     * 检查当前是否启用不提醒的wifi判断，如果不是wifi的连接，提示是否下载或者是否自动下载
     *
     * @param downloadFile 文件信息
     */
    private static void checkWifiToStart(final DownloadFile downloadFile) {
        // The download starts at once unless checkWifi is true, PrefName.getDownloadAlert is on
        // and PlatformUtil reports a mobile connection. For example, checkWifi true, the alert on
        // and mobile data shows the dialog, while any one of them false starts the download
        // immediately.
        if (downloadFile.getCheckWifi() == null || !downloadFile.getCheckWifi()
                || !PrefName.getDownloadAlert()
                || !PlatformUtil.isConnectedMobile(BaseApplication.getContext())) {
            startDownload(downloadFile);
        } else {
            Util.print("当前连接不是wifi");
            // With no top activity, no dialog is shown, and the task is marked stopped.
            if (BaseActivity.topActivity != null) {
                // Both click handlers share the same record object: OK sends the start Intent, and
                // Cancel saves the record as stopped and tells the listener.
                new VAlertDialog.Builder(BaseActivity.topActivity)
                        .setTitle(R.string.download_file_by_mobile_title)
                        .setPositiveButton(R.string.button_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startDownload(downloadFile);
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onFileDownloadCancel(downloadFile);
                            }
                        })
                        .show();
            } else {
                onFileDownloadCancel(downloadFile);
            }
        }
    }

    /**
     * 开始启动下载线程
     *
     * @param downloadFile 下载文件
     */
    private static void startDownload(DownloadFile downloadFile) {
        // Always asks the service for ACTION_START_NEW; the service ignores a URL whose Future is
        // still live, so repeating the call does not start a second task.
        DownloadListService.startService(BaseApplication.getContext(), downloadFile, ACTION_START_NEW);
    }

    /**
     * 打开文件
     *
     * @param thiz 当前界面上下文
     * @param url 文件地址
     */
    public static void openFile(Activity thiz, String url) {
        DownloadFile downloadFile = loadDownloadFileInfo(url);
        if (downloadFile == null) {
            Util.print("要打开的文件未下载:" + url);
            return;
        }
        // A null status is checked first so that the comparison never unboxes null.
        if (downloadFile.getStatus() == null || STATUS_FINISH != downloadFile.getStatus()) {
            Util.print("要打开的文件未下载完成: " + url);
            return;
        }
        File file = new File(downloadFile.getFilePath(), downloadFile.getFileName());
        if (!file.exists()) {
            ToastUtils.sendErrorVToast(R.string.download_file_error);
            Util.print("要打开的文件不存在，需要重新下载：" + url);
            // A finished record whose file has gone is deleted, so the next downloadFile call
            // builds a new record instead of reporting finish again.
            deleteFileInfo(url);
            return;
        }
        IntentBuilder.viewFile(thiz, file);
    }


    /**
     * 删除下载任务，并删除所有文件
     */
    public static void deleteDownload(String url) {
        Util.print("删除下载任务和文件：" + url);
        // Loads the stored record, or creates one with a blank name and directory when none
        // exists, and resets both wifi flags to false before the stop Intent is sent.
        DownloadFile downloadFile = initDownloadFileInfo(url, "", "", false, false, false);

        // The stop request goes through startService, so it is skipped while isInBackground is
        // true, while the file deletion below still runs.
        DownloadListService.startService(BaseApplication.getContext(), downloadFile, ACTION_START_STOP);

        // Both the finished file and the temp file are deleted; their delete results are ignored
        // and any exception is only printed.
        try {
            String filePath = downloadFile.getFilePath();
            Util.print("删除文件目录：" + filePath);
            Util.print("删除文件：" + downloadFile.getFileName());
            File nfile = new File(filePath, downloadFile.getFileName());
            nfile.delete();
            Util.print("删除文件：" + downloadFile.getTempName());
            File tempFile = new File(filePath, downloadFile.getTempName());
            tempFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DownLoadFileDataDao.INSTANCE.deleteDownloadFile(url);

    }

    /**
     * 删除下载文件信息
     *
     * @param url 文件地址
     */
    private static void deleteFileInfo(String url) {
        DownLoadFileDataDao.INSTANCE.deleteDownloadFile(url);
    }

    /**
     * 取消当前下载任务
     */
    public static void cancelDownload(String url) {
        // Uses the same lookup as deleteDownload, so cancelling also clears both wifi flags on the
        // stored record, while the files and the record stay.
        DownloadFile downloadFile = initDownloadFileInfo(url, "", "", false, false, false);
        DownloadListService.startService(BaseApplication.getContext(), downloadFile, ACTION_START_STOP);
    }


    /**
     * 停止仅限wifi下载的任务
     */
    public static void stopWifiOnlyTasks() {
        // No file is sent; the service picks the wifi-only tasks from each running URL's stored
        // checkWifi flag.
        DownloadListService.startService(BaseApplication.getContext(), null, ACTION_START_STOP_WIFI_ONLY);
    }

    /**
     * Restarts every unfinished task the DAO reports as waiting for wifi. Each one goes straight
     * to the service without the mobile-data prompt.
     */
    public static void resumeAutoStartAfterWifiTask() {
        Util.print("开始查询需要自动恢复下载的任务");
        List<DownloadFile> downLoadFileses = DownLoadFileDataDao.INSTANCE.queryRestart4WifiTasks();
        if (downLoadFileses != null && !downLoadFileses.isEmpty()) {
            Util.print("准备重新启动下载任务，任务数量：" + downLoadFileses.size());
            for (DownloadFile fileTag : downLoadFileses) {
                // Finished records are skipped; every other record, including stopped and errored
                // ones, is sent again as a new start.
                if (fileTag.getStatus() != STATUS_FINISH) {
                    startDownload(fileTag);
                }
            }
        }
    }

    /**
     * 启动下载服务的操作
     */
    public static final String ACTION_START_NEW = "action_startload";
    /**
     * These action strings drive the switch in DownloadListService, where ACTION_START_NEW and
     * ACTION_START_CONTUMINE take the same branch.
     */
    public static final String ACTION_START_CONTUMINE = "action_contuine";
    public static final String ACTION_START_STOP = "action_stop";
    public static final String ACTION_START_STOP_WIFI_ONLY = "action_stop_wifi_only";

    /**
     * 获取下载文件的保存地址
     *
     * @return 系统文件地址
     */
    public static String getDownloadDirPatch() {
        // A download with no explicit directory goes into a download subfolder of FileUtil's cache
        // path.
        return FileUtil.getCacheFilePath() + File.separator + "download";
    }


    /**
     * 初始化一个文件结构
     *
     * @param downloadUrl 给出一个URl链接
     * @param tagName     自定义名称
     * @return 文件
     */
    private static DownloadFile initDownloadFileInfo(String downloadUrl, String tagName, String tagDir, boolean checkMd5, boolean checkWifi, boolean resetRetyOnWifi) {
        // A stored record is reused as it is, keeping its status, sizes and name; tagName, tagDir
        // and checkMd5 apply only when a new record is built.
        DownloadFile downloadFile = loadDownloadFileInfo(downloadUrl);
        if (downloadFile == null) {
            downloadFile = buildNew(downloadUrl, tagName, tagDir, checkMd5);
        } else {
            // A record with no file name or path cannot locate its file, so it is deleted and
            // rebuilt from the arguments.
            if (StringUtil.isBlank(downloadFile.getFileName()) || StringUtil.isBlank(downloadFile.getFilePath())) {
                Util.print("出现错误的下载信息，文件名和路径为空，删除重新生成 ");
                DownLoadFileDataDao.INSTANCE.deleteDownloadFile(downloadUrl);
                downloadFile = buildNew(downloadUrl, tagName, tagDir, checkMd5);
            }
        }
        // The wifi flags always come from the current call and are saved even for a reused record,
        // replacing the earlier values.
        downloadFile.setCheckWifi(checkWifi);
        downloadFile.setRestartAfterWifi(resetRetyOnWifi);
        DownLoadFileDataDao.INSTANCE.updateDownLoad(downloadFile);
        return downloadFile;
    }


    /**
     * A new record starts at STATUS_NOT_START and is inserted at once; initDownloadFileInfo then
     * saves the same object again with its wifi flags.
     */
    private static DownloadFile buildNew(String downloadUrl, String tagName, String tagDir, boolean checkMd5) {
        DownloadFile downloadFile;
        downloadFile = new DownloadFile();
        downloadFile.setUrl(downloadUrl);
        downloadFile.setFileName(tagName);
        downloadFile.setFilePath(tagDir);
        downloadFile.setStatus(STATUS_NOT_START);
        downloadFile.setCheckMd5(checkMd5);
        DownLoadFileDataDao.INSTANCE.insertDownLoadInfo(downloadFile);
        return downloadFile;
    }

    /**
     * @param downloadUrl 文件链接
     * @return 文件
     */
    private static DownloadFile loadDownloadFileInfo(String downloadUrl) {
        return DownLoadFileDataDao.INSTANCE.queryDownloadFile(downloadUrl);
    }

    /**
     * @param downloadUrl 文件链接
     * @return 文件
     */
    public static DownloadFile getFileDownloadInfo(String downloadUrl) {
        return DownLoadFileDataDao.INSTANCE.queryDownloadFile(downloadUrl);
    }

    /**
     * 获取文件的状态
     *
     * @param downloadUrl 文件链接
     * @return 文件下載狀態
     */
    public static int getFileDownloadStatus(String downloadUrl) {
        DownloadFile fileTag = DownLoadFileDataDao.INSTANCE.queryDownloadFile(downloadUrl);
        if (fileTag == null) {
            return STATUS_NOT_START;//文件未下载，不返回结果
        }
        int status = fileTag.getStatus();
        // A doing or wait status with no entry in the service's task map is stale, for example
        // after the process restarted and the static map was emptied, so it is saved as
        // STATUS_STOP.
        if ((status == STATUS_DOING || status == STATUS_WAIT) && !DownloadListService.isDownloading(downloadUrl)) {
            fileTag.setStatus(STATUS_STOP);
            updateDownloadInfo(fileTag);
            status = STATUS_STOP;
        }
        return status;
    }

    /**
     * 下载数的进度，点
     *
     * @param downloadUrl 文件链接
     * @return 下载进度
     */
    public static int getFileDownloadProgress(String downloadUrl) {
        DownloadFile fileTag = DownLoadFileDataDao.INSTANCE.queryDownloadFile(downloadUrl);
        if (fileTag == null) {
            return 0;//文件未下载，不返回结果
        }
        // A null or zero total means the size is not known yet, so progress reads 0 instead of
        // dividing by zero.
        if (fileTag.getTotalSize() == null || fileTag.getTotalSize() == 0) {
            return 0;
        }
        // Float math keeps the fraction until the final truncation: 512 of 2048 bytes gives 512 *
        // 100 / 2048 = 25.
        return (int) (((float) fileTag.getCurrentSize()) * 100 / ((float) (fileTag.getTotalSize())));
    }

    /**
     * 返回下载文件的完成文件
     *
     * @param downloadUrl 文件链接
     * @return 文件
     */
    public static File getDownloadFile(String downloadUrl) {
        return getFile(DownLoadFileDataDao.INSTANCE.queryDownloadFile(downloadUrl));
    }

    /**
     * 返回下载文件的完成文件
     *
     * @param downloadFile 下载文件
     * @return 文件
     */
    private static File getFile(DownloadFile downloadFile) {
        if (downloadFile == null || downloadFile.getStatus() != STATUS_FINISH) {
            return null;
        }
        return new File(downloadFile.getFilePath(), downloadFile.getFileName());
    }

    /**
     * 文件打开失败处理
     *
     * @param url url
     */
    public static void onFileOpenError(String url) {
        // getDownloadFile returns null unless the record is finished, so only a finished file is
        // deleted from disk; the record is removed either way.
        File file = getDownloadFile(url);
        if (file != null && file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        DownLoadFileDataDao.INSTANCE.deleteDownloadFile(url);
    }


    /**
     * 更新下载信息
     *
     * @param downloadFile 下载文件
     */
    private static void updateDownloadInfo(DownloadFile downloadFile) {
        DownLoadFileDataDao.INSTANCE.updateDownLoad(downloadFile);
    }


    /**
     * 更新活动
     *
     * @param info 下载文件信息
     */
    public static void onFileDownloadUpdate(final DownloadFile info) {

        if (info == null) {
            return;
        }
        // Every progress report also sets the status to doing and saves the record, so the DAO is
        // written on each call.
        info.setStatus(STATUS_DOING);
        updateDownloadInfo(info);
        final int progress;
        // Progress is 0 when either size is missing or the total is not positive; otherwise 300 of
        // 1200 bytes gives 25.
        if (info.getTotalSize() == null || info.getTotalSize() <= 0 || info.getCurrentSize() == null) {
            Util.printVerbose("文件大小异常");
            progress = 0;
        } else {
            progress = (int) ((float) info.getCurrentSize() * 100 / info.getTotalSize());
        }
        // There is one listener per URL, so the latest requestUpdateProgress call for a URL
        // decides who is told.
        final OnDownloadUpdateListener onDownloadUpdateListener = downloadListenerPool.get(info.getUrl());
        if (onDownloadUpdateListener != null) {
            // The listener call is posted to the main thread through doInMain, while the status
            // write above runs on the calling thread.
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    onDownloadUpdateListener.progressUpdate(info.getUrl(), progress);
                }
            });
        }
    }

    /**
     * 下载出错
     *
     * @param info 下载文件信息
     */
    @SuppressWarnings("unused")
    public static void onFileDownloadUpdateError(final DownloadFile info, final String errorMsg) {

        if (info == null) {
            return;
        }
        // Unlike finish, an error leaves the listener registered, so a later retry still reports
        // to it.
        info.setStatus(STATUS_ERROR);
        updateDownloadInfo(info);
        final OnDownloadUpdateListener onDownloadUpdateListener = downloadListenerPool.get(info.getUrl());
        if (onDownloadUpdateListener != null) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    onDownloadUpdateListener.downloadFinishError(info.getUrl(), errorMsg);
                }
            });
        }
    }

    /**
     * 取消下载任务
     *
     * @param info 下载文件信息
     */
    public static void onFileDownloadCancel(final DownloadFile info) {
        if (info == null) {
            return;
        }
        // Both a declined mobile-data dialog and the case with no activity to ask end here; the
        // listener stays registered.
        info.setStatus(STATUS_STOP);
        updateDownloadInfo(info);
        if (info == null) {
            return;
        }
        final OnDownloadUpdateListener onDownloadUpdateListener = downloadListenerPool.get(info.getUrl());
        if (onDownloadUpdateListener != null) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    onDownloadUpdateListener.downloadCancel(info.getUrl());
                }
            });
        }
    }

    /**
     * 任务加入异步线程池
     *
     * @param info 下载任务信息
     */
    public static void onFileDownloadAdded(final DownloadFile info) {
        if (info == null) {
            return;
        }
        // The service calls this after storing the Future, so a waiting status always has a
        // matching task entry.
        info.setStatus(STATUS_WAIT);
        updateDownloadInfo(info);
        final OnDownloadUpdateListener onDownloadUpdateListener = downloadListenerPool.get(info.getUrl());
        if (onDownloadUpdateListener != null) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    onDownloadUpdateListener.downloadAdded(info.getUrl());
                }
            });
        }
    }

    /**
     * 开始下载
     *
     * @param info 下载文件
     */
    public static void onFileDownloadStart(final DownloadFile info) {
        if (info == null) {
            return;
        }
        // Sets the same doing status as onFileDownloadUpdate, but notifies downloadStart instead
        // of progressUpdate.
        info.setStatus(STATUS_DOING);
        updateDownloadInfo(info);
        final OnDownloadUpdateListener onDownloadUpdateListener = downloadListenerPool.get(info.getUrl());
        if (onDownloadUpdateListener != null) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    onDownloadUpdateListener.downloadStart(info.getUrl());
                }
            });
        }
    }

    /**
     * 状态变化监听器
     */
    private static final Map<String, OnDownloadUpdateListener> downloadListenerPool = new HashMap<>();

    /**
     * 注册一个监听器
     *
     * @param url                    url
     * @param onDownloadUpdateListener 监听器
     */
    public static void requestUpdateProgress(String url, OnDownloadUpdateListener onDownloadUpdateListener) {
        // Blank URLs are ignored; a second listener for the same URL replaces the first, and a
        // null listener stops delivery because the lookup then finds null.
        if (StringUtil.isNotBlank(url)) {
            downloadListenerPool.put(url, onDownloadUpdateListener);
        }
    }

    /**
     * 下载结束
     *
     * @param info 下载文件信息
     */
    public static void onFileDownloadFinish(final DownloadFile info) {
        if (info == null) {
            return;
        }
        info.setStatus(STATUS_FINISH);
        updateDownloadInfo(info);
        final OnDownloadUpdateListener onDownloadUpdateListener = downloadListenerPool.get(info.getUrl());
        if (onDownloadUpdateListener != null) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    // getFile runs on the main thread after the status has been set to finish, so
                    // it returns the file rather than null.
                    onDownloadUpdateListener.downloadFinish(info.getUrl(), getFile(info));
                }
            });
        }
        // The listener is removed right after posting, so it gets no further updates; the posted
        // Runnable already holds its own reference to it.
        downloadListenerPool.remove(info.getUrl());
    }


    /**
     * 监听器的方法
     */
    public interface OnDownloadUpdateListener {
        /**
         * 更新進度
         *
         * @param url      下载文件url
         * @param progress 下载进度
         */
        void progressUpdate(String url, int progress);

        /**
         * 下载任务加入线程池监听
         *
         * @param url 下载文件url
         */
        void downloadAdded(String url);

        /**
         * 下载开始监听
         *
         * @param url 下载文件url
         */
        void downloadStart(String url);

        /**
         * 下载完成回调
         *
         * @param url  下载文件url
         * @param file 下载文件
         */
        void downloadFinish(String url, File file);

        /**
         * 下载出错回调
         *
         * @param url 文件链接
         */
        void downloadFinishError(String url, String errorMsg);

        /**
         * 下载取消回调
         *
         * @param url 文件链接
         */
        void downloadCancel(String url);
    }

}
