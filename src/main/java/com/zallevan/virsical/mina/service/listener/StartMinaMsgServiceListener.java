/*
 * Broadcast receiver that starts MinaMessageService, using the receiving context, on any broadcast
 * it is registered for.
 */
package com.zallevan.virsical.mina.service.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.mina.service.MinaMessageService;

/**
 * 接收广播后启动mina服务
 */
public class StartMinaMsgServiceListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MinaMessageService.startService(context);
    }

}
