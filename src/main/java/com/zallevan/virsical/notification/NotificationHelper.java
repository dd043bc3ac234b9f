package com.zallevan.virsical.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zallevan.virsical.R;

/**
 * Creates the app's notification channels (API 26+) and hands out the manager for them.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "VIRSICAL_NOTIFICATION_CHANNEL_ID";
    public static final String MUTE_CHANNEL_ID = "VIRSICAL_MUTE_NOTIFICATION_CHANNEL_ID";

    public static NotificationManager getNotificationManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        return manager;
    }

    public static NotificationManager getDownloadNotificationManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(MUTE_CHANNEL_ID,
                    context.getString(R.string.notification_mute_channel_name), NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableVibration(false);
            manager.createNotificationChannel(channel);
        }
        return manager;
    }
}
