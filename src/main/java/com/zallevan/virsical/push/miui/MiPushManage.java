/*
 * Registers with MI Push using the configured app ID and key, but only when running in the app's
 * main process. It also routes the SDK's log output to the app's verbose log under the tag
 * "vendor.mipush". The logger is installed in every process, whichever way the check goes.
 */
package com.zallevan.virsical.push.miui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.zallevan.virsical.push.PushConfig;
import com.zallevan.virsical.util.Util;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushManage {

    public static void initMiPush(Context context) {
        if (shouldInitMiPush(context)) {
            Util.print("开始初始化小米推送服务");
            MiPushClient.registerPush(context, PushConfig.MI_PUSH_APP_ID, PushConfig.MI_PUSH_APP_KEY);
        }
        Logger.setLogger(context, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Util.printVerbose("vendor.mipush", content);
            }

            @Override
            public void log(String content) {
                Util.printVerbose("vendor.mipush", content);

            }
        });
    }

    // 仅在主进程中初始化
    private static boolean shouldInitMiPush(Context context) {
        // Looks for the running process whose pid is this one and whose name equals the package
        // name. A secondary process such as "com.pkg:remote" has a different name and yields
        // false.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
