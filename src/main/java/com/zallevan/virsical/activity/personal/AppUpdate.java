/*
 * Asks the server for the latest app version and guides the download. checkNewVersion posts the
 * client type and the current version to the version endpoint. The default listener treats any
 * result with a non-blank version as an update and shows a dialog; otherwise, when showToast is
 * set, it toasts either no-new-version or the error message. Starting a download resets a
 * downloaded flag and takes one of two paths. An optional update runs through a notification. A
 * forced update shows an uncancelable progress dialog and exits the app on completion, failure or
 * cancel, and only on success does it install the file after exiting.
 */
package com.zallevan.virsical.activity.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.AppVersionResult;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.AppUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.AppNewVersionDialog;
import com.zallevan.virsical.view.DownloadNotify;
import com.zallevan.virsical.view.VAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppUpdate {

    private static final String APP_FILE_TYPE = "apk";
    /**
     * Created only when a forced download reports its start, so progress and finish callbacks
     * check for null before using it.
     */
    private ProgressDialog forceUpdatePrgDlg;
    /**
     * When false, neither the no-new-version result nor request errors produce a toast.
     */
    private boolean showToast = true;
    private Activity activity;

    public AppUpdate(Activity activity) {
        this.activity = activity;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    private RequestListener<AppVersionResult> request = new RequestListener<AppVersionResult>() {
        @Override
        public void success(@NonNull AppVersionResult result) {
            // The current version is only sent in the request and is not compared here, so any
            // returned object with a non-blank version leads to the dialog.
            if (result.getResObj() != null && isNeedUpdate(result.getResObj())) {
                Util.print("查找到新版本，显示新版本升级提示弹窗");
                popNewVersionDailog(result.getResObj(), result.getResObj().getUrl());
            } else {
                if (showToast) {
                    Util.sendToast(activity, activity.getString(R.string.setting_about_update_no_new_version));
                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (showToast) {
                Util.sendToast(activity, errorMsg);
            }
        }
    };

    public void checkNewVersionToUpdate() {
        checkNewVersion(request);
    }

    public void checkNewVersion(RequestListener listener) {
        // Drops the dialog from any earlier check so that its progress callbacks cannot touch a
        // stale dialog.
        forceUpdatePrgDlg = null;
        final Map<String, String> params = new HashMap<>();
        params.put("clientType", APP_FILE_TYPE);
        params.put("nowVersion", Util.getVersion(activity));
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(listener);
        networkHelper.setRequestListener(listener);
        networkHelper.sendPostRequestNoToken(PrefName.getServerUrl() + "/vclient/version/last", params, this);
    }

    /**
     * 下载最新版
     *
     * @param version  app 信息类
     * @param filePath 下载地址
     */
    private void startDownloadNewVersion(AppVersionResult.AppVersionResObj version, String filePath) {
        PreferencesUtils.putBoolean(activity, "newVersionHasDownlaod", false);
        if (version.isForce()) {
            // 强制升级
            startDownloadForce(version, filePath);
        } else {
            //正常升级通知栏
            DownloadNotify notify = new DownloadNotify(activity);
            notify.startDownload(activity.getString(R.string.app_name), filePath, 1, false, true, true);
        }
    }

    /**
     * 强制升级
     */
    private void startDownloadForce(final AppVersionResult.AppVersionResObj info, final String downloadUrl) {
        // The listener is registered before downloadFile below starts the transfer, so the
        // downloadStart callback that creates the progress dialog is not missed.
        com.zallevan.virsical.mydownload.FileDownLoad.requestUpdateProgress(downloadUrl, new FileDownLoad.OnDownloadUpdateListener() {
            @Override
            public void downloadStart(final String url) {
                showForceProgress(url, info);
            }

            @Override
            public void progressUpdate(String url, int progress) {
                if (forceUpdatePrgDlg != null) {
                    forceUpdatePrgDlg.setProgress(progress);
                }
            }

            @Override
            public void downloadFinish(final String url, File file) {
                PreferencesUtils.putBoolean(activity, "getmessagetaskrunstatus", true);
                if (forceUpdatePrgDlg != null) {
                    forceUpdatePrgDlg.dismiss();
                }
                // If the finished file is missing, the download record is deleted and the forced
                // download restarts with the same listener logic, so the app neither exits nor
                // installs on this pass.
                if (!file.exists()) {// 文件不存在，重新下载
                    com.zallevan.virsical.mydownload.FileDownLoad.deleteDownload(url);
                    Util.print("升级文件不存在，重新下载");
                    startDownloadForce(info, url);
                    return;
                }
                // The app exits before the installer is launched, so in a forced update the old
                // version is not left running.
                BaseApplication.exitApp(activity);
                AppUtil.installFile(file, activity);
            }

            @Override
            public void downloadFinishError(String url, String msg) {
                ToastUtils.sendErrorVToast(msg);
                // A failed forced download still ends the app, because a forced update must not
                // let the old version keep running.
                BaseApplication.exitApp(activity);
            }

            @Override
            public void downloadCancel(String url) {
                BaseApplication.exitApp(activity);
            }

            @Override
            public void downloadAdded(String url) {
            }
        });
        com.zallevan.virsical.mydownload.FileDownLoad.downloadFile(downloadUrl, false, true, false);
    }

    /**
     * 展示强制下载的progress
     *
     * @param downloadUrl 下载地址
     * @param info        app 信息类
     */
    private void showForceProgress(final String downloadUrl, AppVersionResult.AppVersionResObj info) {
        forceUpdatePrgDlg = new ProgressDialog(activity);
        forceUpdatePrgDlg.setTitle(info.getVersion());
        // Neither cancel nor an outside touch closes it; the back key is handled by the key
        // listener below instead.
        forceUpdatePrgDlg.setCancelable(false);
        forceUpdatePrgDlg.setCanceledOnTouchOutside(false);
        forceUpdatePrgDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        forceUpdatePrgDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's down event is consumed, and returning true stops the default
                // dismissal so the stop alert can ask first.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showStopAlert(downloadUrl);
                    return true;
                }
                return false;
            }
        });
        forceUpdatePrgDlg.show();
    }

    /**
     * Confirming cancels the download and exits the app; the negative button only closes the
     * alert, and the download keeps running.
     */
    private void showStopAlert(final String url) {
        new VAlertDialog.Builder(activity).setTitle(R.string.stop_force_upgrade_alert)
                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        com.zallevan.virsical.mydownload.FileDownLoad.cancelDownload(url);
                        BaseApplication.exitApp(activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * 查看新版本
     *
     * @param info     info
     * @param filePath 下载地址
     */
    protected void popNewVersionDailog(final AppVersionResult.AppVersionResObj info, final String filePath) {
        // A blank download address shows an error toast and no dialog, so no download can be
        // started.
        if (StringUtil.isBlank(filePath)) {
            Util.print("新版本apk的下载地址未提供");
            ToastUtils.sendErrorVToast(R.string.apk_update_url_null);
            return;
        }
        Util.print("显示新版本下载弹窗：" + filePath);
        AppNewVersionDialog.Builder customBuilder = new AppNewVersionDialog.Builder(activity);
        customBuilder.setTitle(activity.getString(R.string.setting_about_update_found_new_version)
                + info.getVersion());
        customBuilder.setMessage(info.getDescription());
        customBuilder.setPositiveButton(activity.getString(R.string.setting_about_update_start), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownloadNewVersion(info, filePath);// 新版本下载
            }
        });
        customBuilder.setIsForce(info.isForce());
        AppNewVersionDialog dialog = customBuilder.create();
        // A forced update cannot be dismissed. Back opens the stop alert, so the only choices are
        // to download or to exit the app.
        if (info.isForce()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        showStopAlert(filePath);
                        return true;
                    }
                    return false;
                }
            });
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        // show can throw when the Activity's window is no longer valid; such failures are ignored
        // and no dialog appears.
        try {
            dialog.show();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * 是否有最新版本
     *
     * @param result app信息类
     */
    public static boolean isNeedUpdate(AppVersionResult.AppVersionResObj result) {
        return (result != null && StringUtil.isNotBlank(result.getVersion()));
    }
}
