/*
 * Schedules one wake-up broadcast with action "action_check_to_auto_sign" for the next
 * auto-attendance scan. register first cancels any earlier alarm. It then asks getNearlySchedule
 * for a time based on the cached schedules, the notify delay, the sign-out delay and
 * AutoSignManager's last sign time, and returns without setting an alarm when that time is 0.
 * register and unRegister build an equal PendingIntent (request code 0, same action and package),
 * so cancel matches the alarm that register set.
 */
package com.zallevan.virsical.activity.mysign;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.activity.mysign.device.SignScheduleCache;
import com.zallevan.virsical.activity.mysign.device.dto.SignDayScheduleDTO;
import com.zallevan.virsical.activity.mysign.device.dto.SignTimeDTO;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;

/**
 * 自动考勤定时管理
 */
public class AutoSignAlarmManager {

    // 每隔1分钟扫描一次
    private static final long SCAN_CYCLE = 1 * 60 * 1000;

    /**
     * 注册alarmmanager
     *
     * @param context
     */
    public static void register(Context context) {
        // 先取消之前的注册
        unRegister(context);

        Util.print("注册自动考勤的alarmmanager");

        // Passes SCAN_CYCLE, 60,000 ms, as the step used while inside a scan window.
        long hopingScanTime = getNearlySchedule(SCAN_CYCLE);
        if (hopingScanTime == 0) {
            Util.print("找不到下次自动考勤启动时间");
            return;
        }

        Util.print("下次自动考勤扫描时间：" + TimeUtil.getHMSSStr(hopingScanTime));

        // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent, and setPackage limits
        // delivery to this app.
        PendingIntent scanPendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("action_check_to_auto_sign").setPackage(context.getPackageName()),
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // set schedules a single delivery; a further scan needs another register call.
            alarmManager.set(AlarmManager.RTC_WAKEUP, hopingScanTime, scanPendingIntent);
        }
    }

    /**
     * 取消注册alarmmanager
     *
     * @param context
     */
    public static void unRegister(Context context) {
        Util.print("取消之前注册的自动考勤的alarmmanager");
        // Built identically to the one in register so that cancel removes that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("action_check_to_auto_sign").setPackage(context.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 得到下一次需要强制自动考勤扫描的时间，如果当前已经在扫描时间内返回当前时间+间隔
     *
     * @param cycle 扫描时间间隔
     * @return 下次扫描时间，找不到时返回0
     */
    public static long getNearlySchedule(long cycle) {
        Util.print("开始查找最近一个自动考勤扫描时间");
        // Without cached schedules the result is 0, and register then sets no alarm.
        if (SignScheduleCache.getSchedules() == null || SignScheduleCache.getSchedules().getChecktimes() == null) {
            return 0;
        }
        long delay = SignScheduleCache.getInstance().getSignNotifyTime();
        long signOutDelay = SignScheduleCache.getInstance().getSignOutDelay();

        // A last sign time inside a window marks that window as already done.
        long lastTime = AutoSignManager.getInstance().getLastSignTime();

        for (SignDayScheduleDTO schedule : SignScheduleCache.getSchedules().getChecktimes()) {
            if (schedule == null || schedule.getCheckTime() == null) {
                continue;
            }
            for (SignTimeDTO signTime : schedule.getCheckTime()) {
                // Each slot has a sign-in window of [start − delay, start + delay] and a sign-out
                // window of [end + signOutDelay, end + 2·delay]. Slots are checked in list order,
                // and the first slot with a window that is not yet over decides the result.
                long signInStartScan = signTime.getStartTime() - delay;
                long signInEndScan = signTime.getStartTime() + delay;
                long signOutStartScan = signTime.getEndTime() + signOutDelay;
                long signOutEndScan = signTime.getEndTime() + delay * 2;

                long now = System.currentTimeMillis();

                // If sign-in is already done, or its window has passed, the code falls through to
                // the sign-out checks of the same slot.
                if (lastTime >= signInStartScan && lastTime <= signInEndScan) {
                    Util.print("当前班次已经进行过上班打卡，忽略：" + TimeUtil.getHMSSStr(lastTime));
                } else {
                    if (signInStartScan >= now) {
                        // 如果当前没有在自动上班考勤时段，那么下次扫描取上班扫描开始时间和60分钟后的较早者
                        Util.print("当前不在自动上班扫描时段，下次扫描时间为下次上班时间或1小时后");
                        // With delay = 10 min, start = 9:00 and now = 8:40, the window opens at
                        // 8:50, so the result is min(8:50, 9:40) = 8:50.
                        return Math.min(signInStartScan, now + 60 * 60 * 1000);
                    } else if (signInEndScan > now) {
                        // 如果当前在自动上班考勤时段，那么按扫描周期控制
                        Util.print("当前正在自动上班的扫描时段，下次扫描按周期控制");
                        long queueTime = signTime.getStartTime();
                        if (now < queueTime) {
                            // Before start time the next scan is the earlier of 5 cycles or the
                            // start. For example, at 8:57 the result is min(9:02, 9:00) = 9:00,
                            // and at 9:05 it is 9:06.
                            return Math.min(now + 5 * cycle, queueTime);
                        } else {
                            return now + cycle;
                        }
                    }
                }
                if (lastTime >= signOutStartScan && lastTime <= signOutEndScan) {
                    Util.print("当前班次已经进行过下班打卡，忽略:" + TimeUtil.getHMSSStr(lastTime));
                    // A finished sign-out moves on to the next slot. So does a sign-out window
                    // that has already passed, once none of the branches below match.
                    continue;
                } else if (signOutStartScan > now) {
                    // 如果当前没有在自动下班考勤时段，那么下次扫描取下班扫描开始时间和60分钟后的较早者
                    Util.print("当前不在自动下班扫描时段，下次扫描时间为下次下班时间或1小时后");
                    return Math.min(signOutStartScan, now + 60 * 60 * 1000);
                } else if (signOutEndScan > now) {
                    // 如果当前在自动下班考勤时段，那么按扫描周期控制
                    Util.print("当前正在自动下班的扫描时段，下次扫描按周期控制");
                    return now + cycle;
                }
            }
        }

        // Every window is either over or already signed, so no scan time is found.
        return 0;
    }
}
