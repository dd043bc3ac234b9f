/*
 * Runs chunked file uploads for the app and relays their progress to callers. Each public upload
 * entry first registers a listener under the file's path. It then builds or refreshes a stored
 * upload record keyed by path, URL and source type. Finally it either starts UploadFileService
 * with the start-new action or, when the caller wants a Wi-Fi check and the device is on mobile
 * data, asks the user first. The static on... methods send events for a path to that path's
 * listeners on the main thread, and the finish, error and cancel events then drop those listeners.
 */
package com.zallevan.virsical.mydownload;

import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.UploadFile;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.mydownload.dao.UpLoadFileDataDao;
import com.zallevan.virsical.util.MD5Utils;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUpLoad {
    /**
     * Action strings given to UploadFileService.startService to pick the operation: start-new
     * launches a record, stop is used by cancelUpload, and stop-wifi-only is sent with a null
     * record.
     */
    public static final String ACTION_START_NEW = "action_startload";
    public static final String ACTION_START_CONTUMINE = "action_contuine";
    public static final String ACTION_START_STOP_WIFI_ONLY = "action_stop_wifi_only";
    public static final String ACTION_START_STOP = "action_stop";

    /**
     * Status values stored on UploadFile records; this class itself only ever writes
     * STATUS_NOT_START, and it reports that value when no record exists.
     */
    public static final int STATUS_NOT_START = -1;
    public static final int STATUS_START = 0;
    public static final int STATUS_DOING = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_FINISH = 3;
    public static final int STATUS_INSTALLING = 4;
    public static final int STATUS_CANCEL = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_WAIT = 7;

    /**
     * Keyed by local file path only, so uploads of one path to different URLs or types share a
     * single list and every listener in it hears both uploads' events.
     */
    private static final Map<String, List<OnUploadUpdateListener>> uploadListenerPool = new HashMap<String, List<OnUploadUpdateListener>>();

    /**
     * Every callback runs through BaseApplication.doInMain; progressUpdate receives the file path
     * as desc and a whole percent, and uploadFinish receives the record's file id.
     */
    public interface OnUploadUpdateListener {
        void progressUpdate(String desc, int progress);

        void uploadFinishError(String error);

        void uploadFinish(String data);

        void uploadCancel();
    }

    /**
     * Like the other wrappers below, it posts to the same chunked-file endpoint and differs only
     * in the source-type tag and in whether the Wi-Fi prompt applies; none of them asks for
     * restart after Wi-Fi.
     */
    public static void uploadGroupNoticeFile(File file, boolean checkWifi, OnUploadUpdateListener listener) {
        FileUpLoad.requestUpdateProgress(file.getPath(), listener);
        FileUpLoad.uploadFile(file, ServerUrlType.FILE.getUrl() + "/storage/file/saveChunkedFile", "groupNotice", checkWifi, false);
    }

    /**
     * 上传消息图片、语音等
     */
    public static void uploadMsgFile(File file, boolean checkWifi, OnUploadUpdateListener listener) {
        // Chat media is the other wrapper that passes the caller's Wi-Fi check flag through.
        FileUpLoad.requestUpdateProgress(file.getPath(), listener);
        FileUpLoad.uploadFile(file, ServerUrlType.FILE.getUrl() + "/storage/file/saveChunkedFile", "chat", checkWifi, false);
    }

    /**
     * 上传群头像
     */
    public static void uploadGroupPhoto(File file, OnUploadUpdateListener listener) {
        // No Wi-Fi prompt for group avatars; the upload starts on any connection.
        FileUpLoad.requestUpdateProgress(file.getPath(), listener);
        FileUpLoad.uploadFile(file, ServerUrlType.FILE.getUrl() + "/storage/file/saveChunkedFile", "groupicon", false, false);
    }

    /**
     * 上传用户头像
     */
    public static void uploadPersonPhoto(File file, OnUploadUpdateListener listener) {
        FileUpLoad.requestUpdateProgress(file.getPath(), listener);
        FileUpLoad.uploadFile(file, ServerUrlType.FILE.getUrl() + "/storage/file/saveChunkedFile", "headimg", false, false);
    }

    /**
     * 上传用户人脸
     */
    public static void uploadPersonFaceData(File file, OnUploadUpdateListener listener) {
        FileUpLoad.requestUpdateProgress(file.getPath(), listener);
        FileUpLoad.uploadFile(file, ServerUrlType.FILE.getUrl() + "/storage/file/saveChunkedFile", "facedata", false, false);
    }

    /**
     * 上传调试文件
     */
    public static void uploadDebugFile(File file, OnUploadUpdateListener listener) {
        FileUpLoad.requestUpdateProgress(file.getPath(), listener);
        FileUpLoad.uploadFile(file, ServerUrlType.FILE.getUrl() + "/storage/file/saveChunkedFile", "android_debug", false, false);
    }

    /**
     * @param fromType        文件来源
     */
    public static void uploadFile(final File file, String uploadUrl, String fromType, boolean checkWifi, boolean restartAfterWifi) {

        // A null file returns quietly, with no record created and no listener callback.
        if (file == null) {
            return;
        }

        UploadFile uploadInfo;
        try {
            // If building the record fails with IOException, nothing is started and listeners get
            // an error callback.
            uploadInfo = initUploadFileInfo(file, uploadUrl, fromType, checkWifi, restartAfterWifi);
            checkWifiToStart(uploadInfo);
        } catch (IOException e) {
            e.printStackTrace();
            // The placeholder record carries only the path, because onFileUploadError finds
            // listeners by path alone.
            UploadFile errorInfo = new UploadFile();
            errorInfo.setFilePath(file.getPath());
            onFileUploadError(errorInfo, e.getMessage());
        }
    }

    private static void checkWifiToStart(final UploadFile uploadInfo) {
        // The prompt appears only when all three hold: the caller asked for the check, the
        // download-alert preference is on, and the connection is mobile; any other case starts at
        // once.
        if (uploadInfo.getCheckWifi() && PrefName.getDownloadAlert()
                && PlatformUtil.isConnectedMobile(BaseApplication.getContext())) {
            Util.print("当前连接不是wifi");

            //当前连接不是wifi
            if (BaseActivity.topActivity != null) {
                new VAlertDialog.Builder(BaseActivity.topActivity)
                        .setTitle(R.string.upload_file_by_mobile_title)
                        .setPositiveButton(R.string.button_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startUpload(uploadInfo);
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining notifies and drops the listeners, but the record
                                // written by initUploadFileInfo stays in the database.
                                onFileUploadCancel(uploadInfo);
                            }
                        })
                        .show();
            } else {
                onFileUploadCancel(uploadInfo);
            }
        } else {
            startUpload(uploadInfo);
        }
    }

    private static void startUpload(UploadFile uploadInfo) {
        // The same start-new action serves both fresh uploads and the Wi-Fi resume path below.
        UploadFileService.startService(BaseApplication.getContext(), uploadInfo, ACTION_START_NEW);
    }

    /**
     * 取消上传任务
     */
    public static void cancelUpload(final File file, String uploadUrl, String fromType) {

        if (file == null) {
            return;
        }

        UploadFile uploadInfo;
        try {
            // The record is rebuilt with the same key so the service gets the matching row; this
            // still hashes the file and updates or inserts the row, and listeners are not told of
            // the cancel here.
            uploadInfo = initUploadFileInfo(file, uploadUrl, fromType, false, false);
            UploadFileService.startService(BaseApplication.getContext(), uploadInfo, ACTION_START_STOP);
        } catch (IOException e) {
            // A failure while building the record means no stop request is sent.
            e.printStackTrace();
        }
    }

    /**
     * 初始化文件信息，查询数据库是否已经有上传文件信息，否则新生成一条上传记录
     *
     * @param checkWifi        当前上传过程是否需要检查如果不是wifi网络状态是否需要提示用户
     */
    private static UploadFile initUploadFileInfo(File file, String uploadUrl, String fromType, boolean checkWifi, boolean restartAfterWifi) throws IOException {
        // A record is found by path, URL and type together. An existing record keeps its stored
        // MD5, offset and status while the file's content is the same; new content saved at the
        // path starts them afresh. The Wi-Fi flags and the total size are refreshed from the
        // current file.
        UploadFile uploadInfo = UpLoadFileDataDao.INSTANCE.queryUploadFile(file.getPath(), uploadUrl, fromType);
        if (uploadInfo != null) {
            // Hashing reads the whole file, so this call costs time in proportion to its size.
            String md5 = MD5Utils.getFileMD5String(file);
            if (!md5.equals(uploadInfo.getMd5())) {
                uploadInfo.setMd5(md5);
                // A null current size means no progress, so getFileUploadProgress reports 0 until
                // the service records an offset.
                uploadInfo.setCurrentSize(null);
                uploadInfo.setStatus(STATUS_NOT_START);
            }
            uploadInfo.setCheckWifi(checkWifi);
            uploadInfo.setRestartAfterWifi(restartAfterWifi);
            // The size is reread because the file at the path may have grown or shrunk since the
            // record was saved.
            uploadInfo.setTotalSize(file.length());
            UpLoadFileDataDao.INSTANCE.updateUpLoad(uploadInfo);
        } else {
            uploadInfo = new UploadFile();
            uploadInfo.setMd5(MD5Utils.getFileMD5String(file));
            uploadInfo.setFilePath(file.getPath());
            uploadInfo.setUploadUrl(uploadUrl);
            uploadInfo.setFromType(fromType);
            uploadInfo.setTotalSize(file.length());
            uploadInfo.setStatus(STATUS_NOT_START);
            uploadInfo.setCheckWifi(checkWifi);
            uploadInfo.setRestartAfterWifi(restartAfterWifi);
            UpLoadFileDataDao.INSTANCE.insertUpLoadInfo(uploadInfo);
        }
        return uploadInfo;
    }

    /**
     * 获取上传状态
     */
    public static int getFileUploadStatus(String filePath, String uploadUrl, String fromType) {
        // Status is read straight from the stored record, so it reflects whatever the service last
        // wrote.
        UploadFile uploadInfo = UpLoadFileDataDao.INSTANCE.queryUploadFile(filePath, uploadUrl, fromType);
        if (uploadInfo == null) {
            return STATUS_NOT_START;
        }
        return uploadInfo.getStatus();
    }

    /**
     * 根据md5获取上传记录
     */
    public static UploadFile getFileUploadInfoByMd5(String md5) {
        return UpLoadFileDataDao.INSTANCE.queryUploadFile(md5);
    }

    /**
     * 获取上传进度
     */
    public static int getFileUploadProgress(String filePath, String uploadUrl, String fromType) {
        UploadFile uploadInfo = UpLoadFileDataDao.INSTANCE.queryUploadFile(filePath, uploadUrl, fromType);
        if (uploadInfo == null) {
            return 0;
        }
        // A zero total is guarded so the division below cannot fail on empty files.
        if (uploadInfo.getTotalSize() == 0 || uploadInfo.getCurrentSize() == null) {
            return 0;
        }

        // The float multiply comes first and the cast truncates: 1,536 of 4,096 bytes gives 153600
        // / 4096 = 37.5, reported as 37.
        return (int) ((uploadInfo.getCurrentSize() * 100f) / uploadInfo.getTotalSize());
    }

    public static void onFileUploadUpdate(final UploadFile info) {
        if (info == null) {
            return;
        }
        int percent;
        // A missing or zero total, or no current size, yields 0; otherwise for example 2,000 of
        // 3,000 bytes gives 66.
        if (info == null || info.getTotalSize() == null || info.getTotalSize() == 0 || info.getCurrentSize() == null) {
            percent = 0;
        } else {
            percent = (int) (info.getCurrentSize() * 100f / info.getTotalSize());
        }

        final int progress = percent;
        // The list is fetched now and captured by the Runnable, so the main-thread loop walks this
        // same list object.
        final List<OnUploadUpdateListener> listeners = uploadListenerPool.get(info.getFilePath());
        if (listeners != null && !listeners.isEmpty()) {
            // No posting happens when nobody listens for this path, so progress for untracked
            // uploads is simply dropped.
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    for (OnUploadUpdateListener listener : listeners) {
                        listener.progressUpdate(info.getFilePath(), progress);
                    }
                }
            });
        }
    }

    public static void onFileUploadError(UploadFile uploadInfo, final String errorMsg) {
        if (uploadInfo == null) {
            return;
        }
        final List<OnUploadUpdateListener> listeners = uploadListenerPool.get(uploadInfo.getFilePath());
        if (listeners != null && !listeners.isEmpty()) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    for (OnUploadUpdateListener listener : listeners) {
                        listener.uploadFinishError(errorMsg);
                    }
                }
            });
        }
        // Removal runs on the calling thread right after posting; the posted Runnable already
        // holds the list, so its listeners still get the error.
        uploadListenerPool.remove(uploadInfo.getFilePath());
    }

    public static void onFileUploadCancel(UploadFile uploadInfo) {
        if (uploadInfo == null) {
            return;
        }
        final List<OnUploadUpdateListener> listeners = uploadListenerPool.get(uploadInfo.getFilePath());
        if (listeners != null && !listeners.isEmpty()) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    for (OnUploadUpdateListener listener : listeners) {
                        listener.uploadCancel();
                    }
                }
            });
        }
        // After a cancel, a new upload of this path needs its listener registered again.
        uploadListenerPool.remove(uploadInfo.getFilePath());
    }

    public static void onFileUploadFinish(final UploadFile info) {
        if (info == null) {
            return;
        }

        final List<OnUploadUpdateListener> listeners = uploadListenerPool.get(info.getFilePath());
        if (listeners != null && !listeners.isEmpty()) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    for (OnUploadUpdateListener listener : listeners) {
                        // Each listener receives the record's file id, not the local path.
                        listener.uploadFinish(info.getFileId());
                    }
                }
            });
        }
        // Finish, error and cancel each drop the listeners for its path.
        uploadListenerPool.remove(info.getFilePath());
    }

    public static void requestUpdateProgress(String locatePath, OnUploadUpdateListener listener) {
        // A blank path registers nothing. There is no duplicate check, so adding one listener
        // twice makes it fire twice per event.
        if (StringUtil.isNotBlank(locatePath)) {
            List<OnUploadUpdateListener> listeners = uploadListenerPool.get(locatePath);
            if (listeners == null) {
                List<OnUploadUpdateListener> listenerList = new ArrayList<OnUploadUpdateListener>();
                listenerList.add(listener);
                uploadListenerPool.put(locatePath, listenerList);
            } else {
                listeners.add(listener);
            }
        }
    }

    public static void stopWifiOnlyTasks() {
        // No record is passed; the service alone decides which running tasks count as Wi-Fi-only.
        UploadFileService.startService(BaseApplication.getContext(), null, FileUpLoad.ACTION_START_STOP_WIFI_ONLY);
    }

    public static void resumeAutoStartAfterWifiTask() {
        Util.print("开始查询需要自动恢复上传的任务");
        // Records flagged for restart after Wi-Fi are reloaded from the database and relaunched.
        List<UploadFile> uploadInfos = UpLoadFileDataDao.INSTANCE.queryRestart4WifiTasks();
        if (uploadInfos != null && !uploadInfos.isEmpty()) {
            Util.print("准备重新启动上传任务，任务数量：" + uploadInfos.size());
            for (UploadFile uploadFile : uploadInfos) {
                // Relaunches skip the Wi-Fi prompt and register no listeners, so their events
                // reach only listeners already registered for those paths.
                startUpload(uploadFile);
            }
        }
    }
}
