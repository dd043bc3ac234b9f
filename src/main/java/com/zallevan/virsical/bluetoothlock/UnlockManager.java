/*
 * Opens Bluetooth door locks when the phone comes near an iBeacon found in the cached auto-unlock
 * list. onFoundDevice matches the beacon's UUID. Under 3 m it starts a lock scan, at most once
 * every 10 s; at 3 m or more it clears a per-UUID preference flag. scanDevice registers the
 * callback, and 500 ms later the handler starts a 10 s BlueLockPub scan. When a result matches
 * lastUnlockDTO's read id, unlock opens the door (at most once every 10 s), and the handler stops
 * the scan and unregisters the callback 5 s later.
 */
package com.zallevan.virsical.bluetoothlock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;
import com.zallevan.virsical.activity.mysign.device.DeviceSignManager;
import com.zallevan.virsical.activity.mysign.device.SignInfoDevicesCache;
import com.zallevan.virsical.activity.mysign.device.dto.BlueUnlockDTO;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.ibeacon.IBeaconDevice;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnlockManager {
    private static UnlockManager INSTANCE;
    private BlueLockPub blueLockPub;
    private boolean hasScannedDaHaoLock = false;
    private BlueLockPubCB blueLockCallBack;
    private BlueUnlockDTO lastUnlockDTO;

    private static final int SWITCH_TIMES = 2;
    private static final String UNLOCK_PASS_WORD = "12345678";
    /**
     * Handler message codes: one starts the lock scan, the other stops it and removes the
     * callback.
     */
    private static final int MST_WHAT_START_SCAN_DEVICE = 100;
    private static final int MST_WHAT_SCANED_DEVICE = 200;

    /**
     * Per-beacon counters keyed by proximityUuid. An absent key reads as 0, and each add stores
     * the next value, so 0 becomes 1 and 2 becomes 3.
     */
    private Map<String, Integer> inTimes = new HashMap<>();
    private Map<String, Integer> outTimes = new HashMap<>();
    private Map<String, Long> lastUnlockTimes = new HashMap<>();

    /**
     * Starts at 0, so the first in-range beacon always passes the 10 s check.
     */
    private long lastScanTime = 0;
    /**
     * While this is false, the start-scan message calls scanDevice instead of scanBeaconDevice.
     */
    private boolean isScanIbeacon = false;
    private long lastUnlockTime = 0;

    public static UnlockManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UnlockManager(context);
        }

        return INSTANCE;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that runs the constructor. The
     * first getInstance call must therefore come from a thread that has a Looper.
     */
    private Handler mHandler;

    private UnlockManager(Context context) {
        Context appContext = context;

        if (BaseActivity.topActivity != null) {
            appContext = BaseActivity.topActivity;
        }

        initHandler();
        initBlueLock(appContext);
    }

    private void initBlueLock(Context appContext) {
        try {
            blueLockPub = BlueLockPub.bleLockInit(appContext);
            int bleInit = blueLockPub.bleInit(appContext);
            Util.printVerbose("初始化 blueLockPub 的结果： " + bleInit);
            if (bleInit != 0) {
                Util.printVerbose("Init blueLockPub in AutoUnlockManager failed: " + bleInit);
            }
            // Created only if initialisation above did not throw; otherwise it stays null.
            blueLockCallBack = new BlueLockPubCB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true on any match. The DTO's device id goes to DeviceSignManager on every match,
     * whatever the range.
     */
    public synchronized boolean onFoundDevice(IBeaconDevice device) {
        BlueUnlockDTO unlockDTO = checkIsUnlockDevice(device);
        if (unlockDTO != null) {
            onFoundDevice(device, unlockDTO);
            DeviceSignManager.getInstance().foundSignBlueUnlock(unlockDTO.getDeviceId());
            return true;
        }

        return false;
    }

    public BlueUnlockDTO checkIsUnlockDevice(IBeaconDevice device) {
        List<BlueUnlockDTO> autoUnlocks = SignInfoDevicesCache.getAutoUnlocks();
        if (device != null && autoUnlocks != null) {
            for (BlueUnlockDTO dto : autoUnlocks) {
                // The DTO's device id (null treated as blank) must contain the beacon UUID in
                // lower case, and the first match wins. For example, id "ab12-x" matches UUID
                // "AB12".
                boolean contains = StringUtil.null2blank(dto.getDeviceId()).contains(device.proximityUuid.toLowerCase());
                if (contains) {
                    return dto;
                }
            }
        }

        return null;
    }

    private void addInTimes(IBeaconDevice device) {
        Integer times = getInTimes(device);
        if (times == null || times == 0) {
            inTimes.put(device.proximityUuid, 1);
        } else {
            inTimes.put(device.proximityUuid, ++times);
        }
    }

    private int getInTimes(IBeaconDevice device) {
        Integer times = inTimes.get(device.proximityUuid);
        if (times == null) {
            return 0;
        }
        return times;
    }

    private void clearInTimes(IBeaconDevice device) {
        inTimes.remove(device.proximityUuid);
    }

    private void addOutTimes(IBeaconDevice device) {
        Integer times = getOutTimes(device);
        if (times == null || times == 0) {
            outTimes.put(device.proximityUuid, 1);
        } else {
            outTimes.put(device.proximityUuid, ++times);
        }
    }

    private int getOutTimes(IBeaconDevice device) {
        Integer times = outTimes.get(device.proximityUuid);
        if (times == null) {
            return 0;
        }
        return times;
    }

    private void clearOutTimes(IBeaconDevice device) {
        outTimes.remove(device.proximityUuid);
    }

    public synchronized void onFoundDevice(IBeaconDevice device, BlueUnlockDTO unlockDTO) {
        Util.printVerbose("设备是有效的门禁设备：" + device.proximityUuid);
        Util.printVerbose("设备的距离为：" + device.range);

        // The range must be strictly under 3, so a beacon at exactly 3 counts as out of range.
        if (device.range < 3) { // 范围在0~3米之间开门
            Util.printVerbose("进入有效距离");

            onFoundDeviceInRange(device, unlockDTO);

        } else { // 3米之外视为已离开
            onFoundDeviceOutRange(device);
        }
    }

    private synchronized void onFoundDeviceOutRange(IBeaconDevice device) {
        //不是本次打开过的
        if (!PreferencesUtils.getBoolean(BaseApplication.getContext(), device.proximityUuid, false)) {
            return;
        }
        Util.printVerbose("设备已移出有效范围：" + device.proximityUuid);
        PreferencesUtils.putBoolean(BaseApplication.getContext(), device.proximityUuid, false);

    }

    private synchronized void onFoundDeviceInRange(IBeaconDevice device, BlueUnlockDTO unlockDTO) {
        // 距上次扫描超过10秒才重新扫描
        if (System.currentTimeMillis() - lastScanTime > 10 * 1000) {
            lastScanTime = System.currentTimeMillis();
            Util.printVerbose("5秒内未重复开锁：" + device.proximityUuid);
            scanDevice(unlockDTO);
        }

    }

    private void scanDevice(BlueUnlockDTO unlockDTO) {
        // The target DTO is stored for the callback's filter, and the callback is added again on
        // every scan. The scan itself starts 500 ms later through the handler.
        lastUnlockDTO = unlockDTO;
        Util.printVerbose("开始扫描门禁设备");
        blueLockPub.addResultCallBack(blueLockCallBack);
        mHandler.sendEmptyMessageDelayed(MST_WHAT_START_SCAN_DEVICE, 500);
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MST_WHAT_START_SCAN_DEVICE:
                        if (isScanIbeacon) {
                            // Both scan calls run for 10,000 ms.
                            blueLockPub.scanBeaconDevice(10 * 1000, isScanIbeacon);
                            Util.printVerbose("isScanIbeacon: " + isScanIbeacon);
                        } else {
                            blueLockPub.scanDevice(10 * 1000);
                        }
                        break;

                    case MST_WHAT_SCANED_DEVICE:
                        Util.printVerbose("停止门禁扫描");
                        // After this removal, no scan results arrive until the next scanDevice
                        // adds the callback back.
                        blueLockPub.removeResultCallBack(blueLockCallBack);
                        blueLockPub.stopScanDevice();
                        break;
                }
            }
        };
    }

    private void unlock(LEDevice device) {
        // A separate 10 s throttle for opening. It starts at 0, so the first matching lock is
        // always opened.
        if (System.currentTimeMillis() - lastUnlockTime>10*1000) {
            lastUnlockTime = System.currentTimeMillis();
            Util.printVerbose("5秒内未重复开锁：" + device.getDeviceName());
            Util.printVerbose("执行开锁操作");
            blueLockPub.oneKeyOpenDevice(device, device.getDeviceId(), UNLOCK_PASS_WORD);
        }
    }

    public class BlueLockPubCB extends BlueLockPubCallBackBase {

        @Override
        public void scanDeviceCallBack(LEDevice device, int result, int rssi) {
            // Ids are compared in lower case with null as blank. When lastUnlockDTO is null the
            // filter is skipped. A non-matching result schedules no stop.
            if (lastUnlockDTO != null && !StringUtil.null2blank(device.getDeviceId()).toLowerCase()
                    .equals(StringUtil.null2blank(lastUnlockDTO.getReadDeviceId()).toLowerCase())) {
                Util.printVerbose("未找到指定的门禁设备");
                return;
            }
            Util.printVerbose("找到指定的门禁设备：" + lastUnlockDTO.getDeviceId());

            // Every matching result schedules another stop 5 s later, even when the throttle in
            // unlock skips the open.
            mHandler.sendEmptyMessageDelayed(MST_WHAT_SCANED_DEVICE, 1000*5);
            unlock(device);
        }

        @Override
        public void scanDeviceEndCallBack(int result) {
            Util.printVerbose("scanDeviceEndCallBack");
        }

        @Override
        public void connectDeviceCallBack(int isAutoConnect, int result) {
            Util.printVerbose("onConnectDevice");
        }

        @Override
        public void connectingDeviceCallBack(int result) {
            Util.printVerbose("onConnectingDevice");
        }

        @Override
        public void disconnectDeviceCallBack(int isAutoConnect, int result) {
            Util.printVerbose("onDisconnectDevice");
        }

        @Override
        public void openCloseDeviceCallBack(final int result, final int which, final String... params) {
        }
    }
}
