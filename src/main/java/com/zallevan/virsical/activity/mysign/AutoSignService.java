/*
 * Long-running service that carries the automatic sign check. AutoSignManager's constructor starts
 * it; each onStartCommand registers a receiver for an internal broadcast that calls
 * AutoSignManager.checkAutoSignByDevice. The static checkAutoSignByDevice sends that broadcast, so
 * callers such as the scan receiver run the check through the service's receiver.
 */
package com.zallevan.virsical.activity.mysign;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.Util;

/**
 * 用于处理自动考勤任务
 */
public class AutoSignService extends Service {

    /**
     * 启动自动考勤流程的广播字符串
     */
    private static final String BROADCAST_START_CHECK_AUTO_SIGN = "BROADCAST_START_CHECK_AUTO_SIGN";

    public AutoSignService() {
    }

    /**
     * 需要进行自动考勤操作的时候调用，会自动进行时间的判定，未满足条件不会触发签到流程
     */
    public static void checkAutoSignByDevice() {
        Util.print("发送检查自动考勤的广播|" + Util.getCurProcessName(BaseApplication.getContext()));

        Intent intent=new Intent(BROADCAST_START_CHECK_AUTO_SIGN);
        BaseApplication.getContext().sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start registers another receiver, so one broadcast can run the check several times;
        // the one-minute throttle in AutoSignManager drops the repeats.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Util.print("接收到检查自动考勤的广播|" + Util.getCurProcessName(AutoSignService.this));

                //接收到广播，尝试进行自动考勤的检查操作
                //根据班次设置检查签到流程是否激活
                AutoSignManager.getInstance().checkAutoSignByDevice();
            }
        }, new IntentFilter(BROADCAST_START_CHECK_AUTO_SIGN));
        return super.onStartCommand(intent, flags, startId);
    }
}
