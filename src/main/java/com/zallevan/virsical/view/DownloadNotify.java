/*
 * Drives one download through FileDownLoad and mirrors its state in a single custom notification
 * with a progress bar, a title line and one button. startDownload records the download settings,
 * makes sure the broadcast receiver is registered, shows the notification and then starts the
 * transfer. Progress, error and cancel callbacks from FileDownLoad redraw the notification with a
 * stop or a continue button. Those buttons send broadcasts that the inner receiver turns back into
 * FileDownLoad start or cancel calls using the stored settings. On finish the notification is
 * cleared, the file may be installed, and the receiver is unregistered until the next
 * startDownload.
 */
package com.zallevan.virsical.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.MainActivity_;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.notification.BaseNotification;
import com.zallevan.virsical.notification.NotificationHelper;
import com.zallevan.virsical.util.AppUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;

public class DownloadNotify extends BaseNotification {

    /**
     * Every notify call uses this one id, so each redraw replaces the same notification instead of
     * adding a new one.
     */
    private static final int NOTIFY_ID = 1234654;
    //下载完成后立即安装
    public static final int FLAG_INSTALL_AFTER_DOWNLOAD = 1;
    /**
     * Sent by the button while downloading; the receiver answers with FileDownLoad.cancelDownload.
     */
    private static final String ACTION_BROAD_CAST_STOP_DOWNLOAD = "action_broad_cast_stop_download";
    /**
     * Sent by the button after an error or cancel; the receiver restarts the download with the
     * stored settings.
     */
    private static final String ACTION_BROAD_CAST_START_DOWNLOAD = "action_broad_cast_start_download";
    private final DownloadBroadcastReceiver downloadReceiver;
    private final IntentFilter intentFilter;
    /**
     * Guards removeDownloadNotify against unregistering twice, which Context rejects with
     * IllegalArgumentException, and lets startDownload register again only after a removal.
     */
    private boolean receiverRegistered;
    /**
     * These settings are filled by startDownload and read again by the receiver, so a retry
     * repeats the last request exactly.
     */
    private String name;
    private String url;
    private boolean checkWifi;
    private int downloadFlag;
    private boolean checkMd5;
    private boolean restartAfterWifi;
    private Context mContext;

    @Override
    protected CharSequence getContent() {
        return name + " " + mContext.getString(R.string.downloading);
    }

    /**
     * Registers the receiver at construction; only removeDownloadNotify unregisters it.
     */
    public DownloadNotify(Context context) {
        super(context);
        mContext = context;
        downloadReceiver = new DownloadBroadcastReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BROAD_CAST_STOP_DOWNLOAD);
        intentFilter.addAction(ACTION_BROAD_CAST_START_DOWNLOAD);
        mContext.registerReceiver(downloadReceiver, intentFilter);
        receiverRegistered = true;
    }

    @Override
    protected NotificationManager createNotificationManager(Context context) {
        return NotificationHelper.getDownloadNotificationManager(context);
    }

    @Override
    protected NotificationCompat.Builder builder() {
        // Tapping the notification body opens MainActivity_; FLAG_UPDATE_CURRENT reuses the
        // PendingIntent for request code 0 and refreshes its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, getLaunchIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id is a fixed string; this class does not create the channel.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                mContext, "VIRSICAL_MUTE_NOTIFICATION_CHANNEL_ID");
        mBuilder.setSmallIcon(getIcon());

        // 获取RemoteViews
        RemoteViews remoteView = buildRemoteView();
        // setCustomContentView is used from Android N onward, and the older setContent below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.setCustomContentView(remoteView);
        } else {
            mBuilder.setContent(remoteView);
        }

        // Neither auto-cancel nor ongoing, so a tap leaves the notification in place and the user
        // can swipe it away.
        mBuilder.setContentIntent(contentIntent).setAutoCancel(isAutoCancel()).
                setOngoing(isOngoing());
        return mBuilder;
    }

    @Override
    protected Intent getLaunchIntent() {
        return new Intent(mContext, MainActivity_.class);
    }

    private RemoteViews buildRemoteView() {
        // 获取RemoteViews
        return new RemoteViews(mContext.getPackageName(), R.layout.download_notification_layout);
    }

    /**
     * Clears the notification through the base class and releases the receiver. startDownload
     * registers the receiver again if needed.
     */
    public void removeDownloadNotify() {
        clear();
        if (receiverRegistered) {
            mContext.unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void setAlarmParams(Notification notification) {
        // 关闭振动和提示音
        notification.vibrate = new long[]{0, 0, 0};
        notification.sound = null;
    }

    public void startDownload(String name, String url, int downloadFlag, boolean checkMd5,
                              boolean checkWifi, boolean restartAfterWifi) {
        this.name = name;
        this.url = url;
        this.downloadFlag = downloadFlag;
        this.checkMd5 = checkMd5;
        this.checkWifi = checkWifi;
        this.restartAfterWifi = restartAfterWifi;
        if (!receiverRegistered) {
            mContext.registerReceiver(downloadReceiver, intentFilter);
            receiverRegistered = true;
        }
        // The notification is shown and drawn at zero with a stop button before the transfer
        // starts, so the stop button is there from the beginning.
        show();
        setProgress(0);
        setButtonDownloading();
        downloadFile();
    }

    private void downloadFile() {
        // The listener is attached for this url before FileDownLoad.downloadFile starts the
        // transfer.
        FileDownLoad.requestUpdateProgress(url,
                new FileDownLoad.OnDownloadUpdateListener() {
                    @Override
                    public void progressUpdate(String name, int currentSize) {
                        // currentSize goes to the progress bar as is, so the bar shows it against
                        // the maximum set in download_notification_layout.
                        DownloadNotify.this.setProgress(currentSize);
                    }

                    @Override
                    public void downloadStart(String name) {
                    }

                    @Override
                    public void downloadAdded(String name) {
                    }

                    @Override
                    public void downloadFinish(String name, File file) {
                        // This preference flag is set on every finish, whether or not the file
                        // exists.
                        PreferencesUtils.putBoolean(mContext, "getmessagetaskrunstatus", true);
                        // 这里表示下载完成
                        if (file == null || !file.exists()) {
                            // 文件不存在则删除下载记录，重新下载
                            FileDownLoad.deleteDownload(name);
                            Util.print("升级文件不存在，重新下载");
                        }
                        setButtonFinish();

                        // Installs only when downloadFlag equals FLAG_INSTALL_AFTER_DOWNLOAD and
                        // BaseActivity.topActivity is non-null, since that activity is passed to
                        // installFile.
                        if (FLAG_INSTALL_AFTER_DOWNLOAD == downloadFlag && BaseActivity.topActivity != null) {
                            // 安装文件
                            AppUtil.installFile(file, BaseActivity.topActivity);
                        }
                        // This also unregisters the receiver, so the notification buttons no
                        // longer reach FileDownLoad after completion.
                        removeDownloadNotify();
                    }

                    @Override
                    public void downloadFinishError(String name, String errorInfo) {
                        // Both a failure and a cancel turn the button into a continue button that
                        // sends the start broadcast.
                        setButtonRetry();
                    }

                    @Override
                    public void downloadCancel(String name) {
                        setButtonRetry();
                    }
                });

        // 开始下载任务
        FileDownLoad.downloadFile(url, checkMd5, checkWifi, restartAfterWifi);
    }

    /**
     * Finishing only clears the notification; no finished state is drawn.
     */
    private void setButtonFinish() {
        clear();
    }

    /**
     * Each redraw starts from a fresh RemoteViews of the layout, so the label, the title and the
     * click intent must be set again every time. Only this method sets the bar's value.
     */
    private void setProgress(int progress) {
        RemoteViews remoteView = buildRemoteView();
        remoteView.setInt(R.id.download_pb, "setProgress", progress);
        remoteView.setTextViewText(R.id.download_bt, mContext.getString(R.string.btn_stop));
        remoteView.setTextViewText(R.id.name_tv, name + " " + mContext.getString(R.string.downloading));
        remoteView.setOnClickPendingIntent(R.id.download_bt, PendingIntent.getBroadcast(mContext, 0,
                new Intent(ACTION_BROAD_CAST_STOP_DOWNLOAD), PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = createNotification();
        notification.contentView = remoteView;
        // Posted through the base class's manager under the fixed id, so it replaces the current
        // notification.
        mNotificationManager.notify(getNotifyId(), notification);
    }

    /**
     * The bar shows the layout's own value here, because this fresh RemoteViews never sets it,
     * even right after setProgress(0) in startDownload.
     */
    private void setButtonDownloading() {
        RemoteViews remoteView = buildRemoteView();
        remoteView.setTextViewText(R.id.download_bt, mContext.getString(R.string.btn_stop));
        remoteView.setTextViewText(R.id.name_tv, name + " " + mContext.getString(R.string.downloading));
        remoteView.setOnClickPendingIntent(R.id.download_bt, PendingIntent.getBroadcast(mContext, 0,
                new Intent(ACTION_BROAD_CAST_STOP_DOWNLOAD), PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = createNotification();
        notification.contentView = remoteView;
        mNotificationManager.notify(getNotifyId(), notification);
    }

    /**
     * The button now carries the start action. Its PendingIntent differs from the stop one because
     * the intent actions differ, even though both use request code 0.
     */
    private void setButtonRetry() {
        RemoteViews remoteView = buildRemoteView();
        remoteView.setTextViewText(R.id.download_bt, mContext.getString(R.string.btn_continue));
        remoteView.setTextViewText(R.id.name_tv, name + " " + mContext.getString(R.string.download_stop));
        remoteView.setOnClickPendingIntent(R.id.download_bt, PendingIntent.getBroadcast(mContext, 0,
                new Intent(ACTION_BROAD_CAST_START_DOWNLOAD), PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = createNotification();
        notification.contentView = remoteView;
        mNotificationManager.notify(getNotifyId(), notification);
    }

    @Override
    protected boolean isAutoCancel() {
        return false;
    }

    @Override
    protected boolean isOngoing() {
        return false;
    }

    @Override
    protected int getNotifyId() {
        return NOTIFY_ID;
    }

    /**
     * Only the two actions in intentFilter arrive through this registration. Both branches use the
     * settings from the last startDownload; before any startDownload, url is null and the flags
     * are false.
     */
    private class DownloadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_BROAD_CAST_START_DOWNLOAD:
                    FileDownLoad.downloadFile(url, checkMd5, checkWifi, restartAfterWifi);
                    break;

                case ACTION_BROAD_CAST_STOP_DOWNLOAD:
                    FileDownLoad.cancelDownload(url);
                    break;

                default:
                    break;
            }
        }
    }
}
