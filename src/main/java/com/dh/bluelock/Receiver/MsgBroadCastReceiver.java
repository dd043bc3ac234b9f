package com.dh.bluelock.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 接收门锁服务的广播：action 为消息类别，extras 中 dataType 和 dataArg1 为内容
 */
public abstract class MsgBroadCastReceiver extends BroadcastReceiver {
    public static final String ACTION_CONN_DEVICE = "connDevice";
    public static final String ACTION_SERVICE = "serviceAction";
    public static final String ACTION_DATA = "dataArrived";

    public static IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter(ACTION_CONN_DEVICE);
        filter.addAction(ACTION_SERVICE);
        filter.addAction(ACTION_DATA);
        return filter;
    }

    public static void send(Context context, String action, String dataType, String dataArg1) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("dataType", dataType);
        intent.putExtra("dataArg1", dataArg1);
        context.sendBroadcast(intent);
    }
}
