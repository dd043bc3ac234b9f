// Stand-in for Xiaomi push's PushMessageReceiver: the app's receiver of push messages and command results; here only
// the registration result that MiPushClient.registerPush sends comes in.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("register".equals(intent.getStringExtra(MiPushClient.EXTRA_COMMAND))) {
            onReceiveRegisterResult(context, new MiPushCommandMessage("register", 0,
                    intent.getStringArrayListExtra(MiPushClient.EXTRA_ARGUMENTS)));
        } else {
            Logger.log("push broadcast " + intent.getAction() + ": no push service, ignored");
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
