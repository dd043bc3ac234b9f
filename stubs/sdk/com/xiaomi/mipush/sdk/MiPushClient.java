// Stand-in for Xiaomi push's MiPushClient: no Xiaomi push service exists here; registering hands the app a new
// registration id through its push receiver, as the service does, and no notification is ever posted.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_ARGUMENTS = "arguments";

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId);
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_COMMAND, "register")
                .putStringArrayListExtra(EXTRA_ARGUMENTS, new ArrayList<>(Collections.singletonList(UUID.randomUUID().toString()))));
    }

    public static void clearNotification(Context context) {
        Logger.log("clearNotification: no push notifications posted");
    }
}
