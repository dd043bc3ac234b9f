// Stand-in for Xiaomi push's MiPushClient: no Xiaomi push service exists here, so registering only logs and nothing is posted.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId + ": no Xiaomi push service on this device");
    }

    public static void clearNotification(Context context) {
        Logger.log("clearNotification: no push notifications posted");
    }
}
