/*
 * Receives MI Push callbacks. For a pass-through message the content is only logged; the receiver
 * then calls MinaConnectionMgr.onConnectError and starts MinaMessageService. A notification click
 * opens the main screen. A register result with code 0 passes the regId to PushManage, which posts
 * it to the server.
 */
package com.zallevan.virsical.push.miui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.activity.MainActivity_;
import com.zallevan.virsical.mina.MinaConnectionMgr;
import com.zallevan.virsical.mina.service.MinaMessageService;
import com.zallevan.virsical.push.PushManage;
import com.zallevan.virsical.util.Util;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Util.print("小米透传消息：" + message.getContent());
        MinaConnectionMgr.INSTANCE.onConnectError();
        MinaMessageService.startService(context);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Util.print("小米通知点击事件触发");
        Intent intent = new Intent(context, MainActivity_.class);
        // The receiver's context is not an activity, so NEW_TASK is required to start an activity
        // from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Util.print("小米通知消息：" + message.getContent());

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Util.print("小米command消息：" + message.getCommand());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Util.print("小米注册结果消息：" + message.getCommand() + "|" + message.getResultCode());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Each argument is null when the list is missing or too short; for example, an empty list
        // gives null for both.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command)) {
            // Only result code 0 forwards the regId; any other code sends nothing to the server.
            if (message.getResultCode() == 0L) {
                //正确的做法是保存regId到后台
                PushManage.onMiPushInit(cmdArg1);
            }
        } else if ("set-alias".equals(command)) {

        } else if ("unset-alias".equals(command)) {

        } else if ("set-account".equals(command)) {

        } else if ("unset-account".equals(command)) {

        } else if ("subscribe-topic".equals(command)) {

        } else if ("unsubscibe-topic".equals(command)) {

        } else if ("accept-time".equals(command)) {

        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }

}
