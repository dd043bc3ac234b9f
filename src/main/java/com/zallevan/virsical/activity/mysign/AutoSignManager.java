/*
 * Decides whether to submit an automatic attendance sign for the current shift, and submits it at
 * most once per window. Work enters through checkAutoSignMsg (a push message) or
 * checkAutoSignByDevice (the service broadcast, throttled to one run per minute); both reach
 * checkAutoSignBySchedule, which tests the current time and the stored last sign time against the
 * sign-in and sign-out windows. getLocation then chooses a valid office wifi, else a valid
 * iBeacon, else a map location fix, and sendSign posts the request while isSendingRequest blocks
 * overlapping sends. On success the sign time is stored in preferences, a broadcast goes out, and
 * a notification is shown if the status changed.
 */
package com.zallevan.virsical.activity.mysign;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.zallevan.virsical.activity.mysign.device.DeviceSignManager;
import com.zallevan.virsical.activity.mysign.device.SignScheduleCache;
import com.zallevan.virsical.activity.mysign.device.dto.IBeaconDeviceDTO;
import com.zallevan.virsical.activity.mysign.device.dto.OfficeWifiDTO;
import com.zallevan.virsical.activity.mysign.device.dto.SignLocation;
import com.zallevan.virsical.activity.mysign.device.dto.SignTimeDTO;
import com.zallevan.virsical.activity.mysign.mode.SignResult;
import com.zallevan.virsical.activity.setting.BindService;
import com.zallevan.virsical.baidumap.LocManage;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.notification.AutoSignNotify;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;

public class AutoSignManager {
    /**
     * Preference key for the on/off switch read by isAutoSignEnable; when never written it reads
     * as true.
     */
    private final String PREF_ENABLE_AUTO_SIGN = "pref_enable_auto_sign";

    /**
     * Set just before a request is posted and cleared only in its success or failure callback, so
     * a second sendSign in between is dropped.
     */
    private boolean isSendingRequest = false;

    public static final String ACTION_AUTO_SIGN_SUCCESS = "action_auto_sign_success";

    //根据设备进行签到流程的最小间隔，以及上一次进行该流程的时间
    private final long DEVICE_SIGN_TIME_CYCLE = 1 * 60 * 1000;
    /**
     * Kept only in memory, so after a process restart it is 0 and the first checkAutoSignByDevice
     * always passes the one-minute throttle.
     */
    private long lastDevicesAutoSignTime = 0;

    /**
     * Main-looper handler used only to post the 25-second location timeout.
     */
    private Handler mHandler = new Handler(BaseApplication.getContext().getMainLooper());

    /**
     * Holder-class singleton: the instance, and so the AutoSignService start in the constructor,
     * is created on the first call.
     */
    public static AutoSignManager getInstance() {
        return SingleStone.INSTANCE;
    }

    private static class SingleStone {
        private static AutoSignManager INSTANCE = new AutoSignManager();
    }

    /**
     * 是否绑定了蓝牙开关
     */
    public boolean isAutoSignEnable() {
        // Needs a bound device and the switch of setAutoSignEnable (on until turned off).
        return BindService.isHadBind() && PreferencesUtils.getBoolean(BaseApplication.getContext(), PREF_ENABLE_AUTO_SIGN, true);
    }

    /**
     * 开启蓝牙自动签到
     */
    public void setAutoSignEnable(boolean enable) {
        PreferencesUtils.putBoolean(BaseApplication.getContext(), PREF_ENABLE_AUTO_SIGN, enable);
    }

    /**
     * 检测是否签到相关，若是执行自动签到相关任务
     *
     * @return 是否为签到相关消息
     */
    public boolean checkAutoSignMsg(String msg, OnSignResult result) {
        // Returns true for any message containing "attendance.sign" while auto sign is enabled,
        // even if the schedule check later declines to sign; only the message kind is reported
        // here.
        if (StringUtil.null2blank(msg).contains("attendance.sign") && isAutoSignEnable()) {
            Util.print("接收到考勤提醒信息，进入自动考勤流程");
            checkAutoSignBySchedule(result);

            return true;
        }
        return false;
    }

    /**
     * The callback is optional; checkAutoSignByDevice passes null, so its outcomes are only
     * logged.
     */
    private void singCompleteByResult(OnSignResult result, boolean sucess) {
        if (result != null)
            result.result(sucess);
    }

    /**
     * 签到结果回调
     */
    public interface OnSignResult {
        void result(boolean result);
    }

    /**
     * 启动后台检查是否可自动签到，若是，则执行自动签到流程。
     */
    public synchronized void checkAutoSignByDevice() {
        //若无bind对象，全部停止
        if (!isAutoSignEnable()) {
            singCompleteByResult(null, false);
            return;
        }

        long currentTime = System.currentTimeMillis();

        Util.print("自动考勤所在进程：" + Util.getCurProcessName(BaseApplication.getContext()));
        Util.print("自动考勤相关时间，current:" + currentTime + ",last:" + lastDevicesAutoSignTime);

        // Example: last run at 1,000,000 ms with a 60,000 ms cycle; a call at 1,050,000 is
        // ignored, while one at 1,060,000 proceeds because the sum is no longer greater.
        if (lastDevicesAutoSignTime + DEVICE_SIGN_TIME_CYCLE > currentTime) {
            Util.print("未到达自动签到扫描周期，忽略");
            singCompleteByResult(null, false);
            return;
        } else {
            // Updated before the schedule check, so a run that finds nothing to do still starts a
            // new one-minute throttle.
            lastDevicesAutoSignTime = currentTime;
            checkAutoSignBySchedule(null);
        }
    }

    /**
     * 根据签到时间安排进行签到处理
     */
    private void checkAutoSignBySchedule(OnSignResult result) {
        //判断当前时间是否在签到区间
        final long currentTime = System.currentTimeMillis();
        // No shift for the current time means nothing can be signed, so the caller gets false.
        SignTimeDTO currentTimeDTO = SignScheduleCache.getInstance().getCurrentTime();
        if (currentTimeDTO == null) {
            Util.print("未找到有效的考勤时段，忽略");
            singCompleteByResult(result, false);
            return;
        }
        Util.print("找到有效的考勤时段，开始自动考勤处理");

        // 0 when no sign has ever been recorded; written by saveLastSignTime after an automatic or
        // manual sign.
        final long lastSignTime = PreferencesUtils.getLong(BaseApplication.getContext(), PREF_LAST_HAD_SIGN_TIME, 0);
        Util.print("最近一次打卡时间：" + TimeUtil.getHMSSStr(lastSignTime));

        // Sign-in is tested first, so where the two windows overlap the sign-in branch wins. In
        // each branch the same window test on the last sign time blocks a second sign within one
        // window.
        if (isInSignInScanTime(currentTimeDTO, currentTime)) {
            //在签到时间内
            if (isInSignInScanTime(currentTimeDTO, lastSignTime)) {
                //此区间内已经提交签到
                Util.print("当前时段已经进行过签到了");
                singCompleteByResult(result, false);
            } else {
                getLocation(result);
            }
        } else if (isInSignOutScanTime(currentTimeDTO, currentTime)) {
            if (isInSignOutScanTime(currentTimeDTO, lastSignTime)) {
                //此区间内已经提交签退
                Util.print("当前时段已经进行过签退了");
                singCompleteByResult(result, false);
            } else {
                getLocation(result);
            }
        } else {
            Util.print("非有效时段忽略");
            singCompleteByResult(result, false);
        }
    }

    /**
     * 当前时间是否应该要进行扫描处理
     */
    public boolean isInScanTime() {
        // Same windows as checkAutoSignBySchedule but without the last-sign check; the scan
        // receiver uses it to decide whether to scan.
        SignTimeDTO currentTimeDTO = SignScheduleCache.getInstance().getCurrentTime();
        if (currentTimeDTO == null) {
            Util.print("当前时间段未找到班次");
            return false;
        }

        final long currentTime = System.currentTimeMillis();
        return isInSignInScanTime(currentTimeDTO, currentTime) || isInSignOutScanTime(currentTimeDTO, currentTime);
    }

    /**
     * 当前时间点是否在签到时间段内，若是则自动进行签到处理
     */
    private boolean isInSignInScanTime(@NonNull SignTimeDTO timeDTO, long time) {
        long signNotifyTime = SignScheduleCache.getInstance().getSignNotifyTime();
        // Window is start ± notify time, inclusive. Example: start 9:00 and notify 10 min give
        // 8:50 to 9:10.
        return time <= (timeDTO.getStartTime() + signNotifyTime) && time >= (timeDTO.getStartTime() - signNotifyTime);
    }

    /**
     * 当前时间点是否在签退时间段内，若是则自动进行签到处理
     */
    private boolean isInSignOutScanTime(@NonNull SignTimeDTO timeDTO, long time) {
        long signNotifyTime = SignScheduleCache.getInstance().getSignNotifyTime();
        long signOutDelay = SignScheduleCache.getInstance().getSignOutDelay();

        // Window runs from end + sign-out delay to end + twice the notify time. Example: end
        // 18:00, delay 5 min, notify 10 min give 18:05 to 18:20; a delay above twice the notify
        // time leaves it empty.
        return time <= (timeDTO.getEndTime() + signNotifyTime * 2) && time >= (timeDTO.getEndTime() + signOutDelay);
    }

    private final String PREF_LAST_HAD_SIGN_TIME = "pref_last_had_sign_time";

    //根据考勤时间和位置数据调整是否需要请求自动签到
    private void getLocation(OnSignResult result) {
        // Wifi outranks iBeacon, which outranks a location fix; exactly one source is passed on,
        // and a location request starts only when neither device is valid.
        OfficeWifiDTO wifi = DeviceSignManager.getInstance().getValidWifi();
        IBeaconDeviceDTO ibeacon = DeviceSignManager.getInstance().getValidIbeacon();
        if (wifi != null) {
            Util.print("使用wifi考勤：" + wifi.getSsid());
            startSign(result, wifi, null, null);
        } else if (ibeacon != null) {
            Util.print("使用蓝牙考勤：" + ibeacon.getPrincipalNum());
            startSign(result, null, ibeacon, null);
        } else {
            Util.print("开始定位");
            croodinateLocation(result);
        }
    }

    /**
     * 定位处理
     */
    private void croodinateLocation(final OnSignResult onSignResult) {
        // A new locator per call; the callback and the timeout below both capture it to stop it.
        final LocManage locManage = new LocManage(BaseApplication.getContext());
        // One-element array so the anonymous callback and the timeout runnable can share and
        // change the flag.
        final boolean[] signStarted = {false};
        // The first argument is true while the app is in the foreground.
        locManage.getLocation(!Util.isInBackground(BaseApplication.getContext()), new LocManage.GotLocCallBackShort() {
            @Override
            public void onGotLocShort(double longitude, double latitude, BDLocation bdLocation) {
                // Fixes that are not at a valid sign location are ignored and location keeps
                // running until the timeout.
                SignLocation signLocation = DeviceSignManager.getInstance().getNearLestSignLocation(longitude, latitude);
                if (signLocation != null && signLocation.isValid()) {
                    Util.print("获取到有效位置:" + longitude + "|" + latitude);
                    //位置有效，开始签到
                    locManage.stopLocation();
                    // Set before startSign so the timeout will not also report false for this
                    // request.
                    signStarted[0] = true;
                    startSign(onSignResult, null, null, bdLocation);
                } else {
                    Util.print("当前位置不在考勤范围，继续等待定位信息");
                }
            }

            // Failures are ignored; the timeout is what reports false.
            @Override
            public void onGotLocShortFailed(String s) {
            }
        });

        // This runs 25 seconds after the request. It stops location and reports false unless a
        // valid fix already started a sign, which reports its own result.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.print("本次定位结束");
                locManage.stopLocation();
                if (!signStarted[0]) {
                    singCompleteByResult(onSignResult, false);
                }
            }
        }, 25 * 1000);
    }

    /**
     * 开始签到
     */
    private void startSign(OnSignResult result, OfficeWifiDTO wifi, IBeaconDeviceDTO ibeacon, BDLocation location) {
        sendSign(result, wifi, ibeacon, location);
    }

    /**
     * 进行提交远程签到处理
     */
    private synchronized void sendSign(final OnSignResult onSignResult, OfficeWifiDTO wifi, IBeaconDeviceDTO ibeacon, BDLocation location) {
        // A call dropped here reports false. The flag is cleared only in the success and failure
        // callbacks.
        if (isSendingRequest) {
            Util.print("前一次的自动考勤请求正在提交中，本次请求忽略");
            singCompleteByResult(onSignResult, false);
            return;
        }

        // Type 1 is iBeacon, 2 wifi, and 0 location; the address and coordinates stay empty and
        // zero for the device types.
        int type = 0;
        String address = "";
        double longitude = 0;
        double latitude = 0;
        if (ibeacon != null) {
            type = 1;
        } else if (wifi != null) {
            type = 2;
        } else if (location != null) {
            address = location.getAddrStr();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            Util.print("无考勤位置，取消自动考勤流程");
            singCompleteByResult(onSignResult, false);
            return;
        }

        // Set only after a source was found, so the early returns leave it false.
        isSendingRequest = true;

        Util.print("开始自动考勤");
        SignService.sign(true, type, PlatformUtil.getSignString(), address, latitude, longitude, wifi, ibeacon, new SignService.OnSignResult() {
            @Override
            public void onSuccess(SignResult result) {
                isSendingRequest = false;
                Util.print("自动考勤成功");
                // The caller hears success before the time is saved and the broadcast is sent.
                singCompleteByResult(onSignResult, true);
                // The saved time is what makes checkAutoSignBySchedule skip the rest of the
                // current window.
                saveLastSignTime();
                sendAutoSignBroadcast();
                // The notification appears only when the response says the attendance status
                // changed.
                if (result != null && result.getResObj() != null && result.getResObj().isStatusChanged()) {
                    //状态发生改变，进行考勤提醒
                    showSignNotify();
                }
            }

            @Override
            public void onFailed(String error) {
                isSendingRequest = false;
                Util.print("提交签到数据失败，取消自动考勤流程" + error);
                singCompleteByResult(onSignResult, false);
            }
        });
    }

    /**
     * 发送自动考勤成功广播
     */
    private void sendAutoSignBroadcast() {
        // Broadcast without extras; listeners learn only that an automatic sign succeeded.
        Intent intent = new Intent(ACTION_AUTO_SIGN_SUCCESS);
        BaseApplication.getContext().sendBroadcast(intent);
    }

    /**
     * 提交成功，进行本地通知
     */
    public void showSignNotify() {
        Util.print("显示签到通知");
        AutoSignNotify notify = new AutoSignNotify(BaseApplication.getContext());
        notify.show();
    }

    /**
     * Recording a manual sign makes automatic signing skip the current window; any earlier sign
     * notification is also cleared.
     */
    public void onManualSignIn() {
        saveLastSignTime();

        clearNotify();
    }

    /**
     * 保存最近一次的签到时间
     */
    private void saveLastSignTime() {
        Util.print("签到成功，记录本次签到时间");
        PreferencesUtils.putLong(BaseApplication.getContext(), PREF_LAST_HAD_SIGN_TIME, System.currentTimeMillis());
    }

    public long getLastSignTime() {
        // 0 if no sign has been recorded.
        return PreferencesUtils.getLong(BaseApplication.getContext(), PREF_LAST_HAD_SIGN_TIME, 0);
    }

    /**
     * 清除签到成功后的通知
     */
    private void clearNotify() {
        Util.print("清除签到通知");
        AutoSignNotify notify = new AutoSignNotify(BaseApplication.getContext());
        notify.clear();
    }

    /**
     * Constructing the singleton starts AutoSignService, which registers the receiver that
     * checkAutoSignByDevice broadcasts depend on.
     */
    private AutoSignManager() {
        //创建后台service
        Context mContext = BaseApplication.getContext();
        Intent intent = new Intent(mContext, AutoSignService.class);
        mContext.startService(intent);
    }
}
