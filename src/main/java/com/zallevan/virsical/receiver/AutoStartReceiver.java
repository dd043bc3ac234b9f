/*
 * Starts MinaMessageService whenever any broadcast routed to this receiver arrives; the intent's
 * action is not checked.
 */
package com.zallevan.virsical.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.mina.service.MinaMessageService;

public class AutoStartReceiver extends BroadcastReceiver {

    /**
     * 收到广播后启动消息服务
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        MinaMessageService.startService(context);
    }
}
