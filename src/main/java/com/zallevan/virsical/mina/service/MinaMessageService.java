/*
 * Android started service that keeps the MINA connection up and feeds it network changes. onCreate
 * registers a data-connection listener and a connectivity broadcast receiver, then initialises
 * MinaConnectionMgr and SendMsgManager. Each later start request asks MinaConnectionMgr to check
 * the connection. Both listeners call changeNetWorkState, which passes the flag on to
 * MinaConnectionMgr. onDestroy unregisters the listeners and stops MinaConnectionMgr, and static
 * helpers start, stop or restart the service through an explicit intent.
 */
package com.zallevan.virsical.mina.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zallevan.virsical.mina.MinaConnectionMgr;
import com.zallevan.virsical.mina.processor.send.SendMsgManager;
import com.zallevan.virsical.mina.service.listener.NetWorkStateListener;
import com.zallevan.virsical.mina.service.listener.PhoneStateChangeListener;
import com.zallevan.virsical.util.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * mina消息服务
 */
public class MinaMessageService extends Service {
    /**
     * Used as the intent action; setClass then makes each intent explicit.
     */
    public static final String SERVICE_NAME = "com.zallevan.virsical.mina.service.MinaMessageService";

    private TelephonyManager telephonyManager;

    private NetWorkStateListener netWorkStateListener = new NetWorkStateListener(this);
    private PhoneStateChangeListener phoneStateChangeListener = new PhoneStateChangeListener(this);

    // 单线程池
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();


    @Override
    public void onCreate() {
        super.onCreate();
        Util.print("创建mina服务");
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        registerNetworkListener();

        MinaConnectionMgr.INSTANCE.init();
        // This creates the retry thread, which is what SendMsgManager.sendMsg waits for after it
        // starts this service.
        SendMsgManager.INSTANCE.init();
    }

    /*
     * 每次通过startService方法启动Service时都会被回调。
     */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Util.print("mina服务 onStart");
        MinaConnectionMgr.INSTANCE.checkMina();
        // Flags are passed on as 0, and the start mode returned is the Service default.
        return super.onStartCommand(intent, 0, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so no client can bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.print("mina服务destory");
        unregisterNetworkListener();
        MinaConnectionMgr.INSTANCE.stop();
    }

    public static boolean needconnect() {
        return true;
    }

    /**
     * 注册网络状态变化时需要接收的广播
     */
    private void registerNetworkListener() {
        Util.print("registerNetworkListener()...");
        // Two sources report network changes: the telephony data-connection state and the
        // CONNECTIVITY_CHANGE broadcast. Both reach changeNetWorkState, so MinaConnectionMgr can
        // hear the same state twice.
        telephonyManager.listen(phoneStateChangeListener,
                PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        IntentFilter networkStateChangeIntentFilter = new IntentFilter();
        networkStateChangeIntentFilter
                .addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netWorkStateListener,
                networkStateChangeIntentFilter);
    }

    /**
     * 取消注册网络状态变化时需要接收的广播
     */
    private void unregisterNetworkListener() {
        // Errors are logged and not rethrown, so onDestroy still goes on to stop
        // MinaConnectionMgr, for example when unregisterReceiver throws for a receiver that is not
        // registered.
        try {
            Util.print("unregisterNetworkListener()...");
            telephonyManager.listen(phoneStateChangeListener,
                    PhoneStateListener.LISTEN_NONE);
            unregisterReceiver(netWorkStateListener);
        } catch (Exception e) {
            Util.print("unregisterNetworkListener error :" + e.getMessage());
        }
    }


    /**
     * 网络状态改变 listener 调用
     *
     * @param isConnect true表示网络连接正常
     */
    public void changeNetWorkState(boolean isConnect) {
        MinaConnectionMgr.INSTANCE.changeNetworkState(isConnect);
    }

    /**
     * 开启mina服务
     *
     * @param context
     */
    public static void startService(Context context) {
        Util.print("开始启动mina服务");
        Intent intent = new Intent(SERVICE_NAME);
        intent.setClass(context, MinaMessageService.class);
        context.startService(intent);
    }

    /**
     * 关闭mina服务
     *
     * @param context
     */
    public static void stopService(Context context) {
        Util.print("开始停止mina服务");
        Intent intent = new Intent(SERVICE_NAME);
        intent.setClass(context, MinaMessageService.class);
        context.stopService(intent);
    }

    /**
     * 重启服务
     *
     * @param context
     */
    public static void restartService(Context context) {
        Intent intent = new Intent(SERVICE_NAME);
        intent.setClass(context, MinaMessageService.class);
        // Stop is requested before start, so a running instance is torn down and a fresh one goes
        // through onCreate again.
        context.stopService(intent);
        context.startService(intent);
    }
}
