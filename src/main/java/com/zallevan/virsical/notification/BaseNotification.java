package com.zallevan.virsical.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zallevan.virsical.R;

/**
 * One system notification: subclasses give its text, the screen a tap opens and its id.
 */
public abstract class BaseNotification {

    protected Context mContext;
    protected NotificationManager mNotificationManager;

    public BaseNotification(Context context) {
        mContext = context;
        mNotificationManager = createNotificationManager(context);
    }

    protected NotificationManager createNotificationManager(Context context) {
        return NotificationHelper.getNotificationManager(context);
    }

    protected CharSequence getTitle() {
        return mContext.getString(R.string.app_name);
    }

    protected abstract CharSequence getContent();

    protected abstract Intent getLaunchIntent();

    protected abstract int getNotifyId();

    protected int getIcon() {
        return R.drawable.ic_launcher;
    }

    protected boolean isAutoCancel() {
        return true;
    }

    protected boolean isOngoing() {
        return false;
    }

    protected void setAlarmParams(Notification notification) {
        notification.defaults = Notification.DEFAULT_ALL;
    }

    protected NotificationCompat.Builder builder() {
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, getNotifyId(), getLaunchIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(mContext, NotificationHelper.CHANNEL_ID)
                .setSmallIcon(getIcon())
                .setContentTitle(getTitle())
                .setContentText(getContent())
                .setTicker(getContent())
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setAutoCancel(isAutoCancel())
                .setOngoing(isOngoing());
    }

    protected Notification createNotification() {
        Notification notification = builder().build();
        setAlarmParams(notification);
        return notification;
    }

    public void show() {
        mNotificationManager.notify(getNotifyId(), createNotification());
    }

    public void clear() {
        mNotificationManager.cancel(getNotifyId());
    }
}
