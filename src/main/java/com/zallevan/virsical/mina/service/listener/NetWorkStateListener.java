/*
 * Broadcast receiver that turns each connectivity change into one connected or disconnected report
 * to the owning MinaMessageService.
 */
package com.zallevan.virsical.mina.service.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallevan.virsical.mina.service.MinaMessageService;
import com.zallevan.virsical.util.Util;

public class NetWorkStateListener extends BroadcastReceiver {

    private MinaMessageService messageService;

    public NetWorkStateListener(MinaMessageService messageService) {
        this.messageService = messageService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Util.print("NetWorkStateListener.onReceive()....");
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both no active network (null) and an active network that is not connected leave
        // isConnect false. Each broadcast therefore makes exactly one changeNetWorkState call,
        // true only when the active network is connected, and the type and state are logged only
        // then.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnect = false;
        if (networkInfo != null) {
            isConnect = networkInfo.isConnected();
            if (isConnect) {
                Util.print("Network Type  = " + networkInfo.getTypeName());
                Util.print("Network State = " + networkInfo.getState());
                // 网络已连接
                messageService.changeNetWorkState(true);
            }
        }
        if (!isConnect) {
            messageService.changeNetWorkState(false);
        }
    }

}
