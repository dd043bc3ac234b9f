/*
 * Tries to open Bluetooth door locks on a fixed cycle. start launches a thread that sleeps ten
 * seconds, calls unlock, and repeats until interrupted. unlock registers LockCallBack once, turns
 * the cached auto-unlock list into LEDevice entries for BlueLockPub.setLockMode, and posts
 * oneKeyOpenDevice to the main thread ten seconds later. LockCallBack logs results on the main
 * thread and passes the id of an opened door to DeviceSignManager. Its scan callback sets the flag
 * that picks the wording of the no-match message.
 */
package com.zallevan.virsical.bluetoothlock;

import android.content.Context;

import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;
import com.zallevan.virsical.activity.mysign.device.DeviceSignManager;
import com.zallevan.virsical.activity.mysign.device.SignInfoDevicesCache;
import com.zallevan.virsical.activity.mysign.device.dto.BlueUnlockDTO;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AutoUnlockManager {
    /**
     * 10,000 ms, used both as the loop's sleep and as the delay before opening. The first open
     * attempt therefore comes about 20 s after start.
     */
    private static final long NEXT_AUTO_UNLOCK_DELAY = 1000 * 10;
    private static AutoUnlockManager INSTANCE;
    private BlueLockPub blueLockPub;
    private LockCallBack lockCallback = null;

    public static AutoUnlockManager getInstance(Context context) {
        // Created on the first getInstance call. Later calls ignore their context argument.
        if (INSTANCE == null) {
            INSTANCE = new AutoUnlockManager(context);
        }

        return INSTANCE;
    }

    private AutoUnlockManager(Context context) {
        try {
            // The SDK is initialised with the current top activity when one exists, and with the
            // passed context otherwise.
            if (BaseActivity.topActivity != null) {
                context = BaseActivity.topActivity;
            }

            blueLockPub = BlueLockPub.bleLockInit(context);
            int bleInit = blueLockPub.bleInit(context);
            Util.print("AutoUnlockManager 中初始化 blueLockPub 的结果： " + bleInit);
            // A non-zero result is only logged, and the manager keeps using blueLockPub.
            if (bleInit != 0) {
                Util.print("Init blueLockPub in AutoUnlockManager failed: " + bleInit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasScannedDaHaoLock = false;

    public void start() {
        // Each call starts a separate loop thread, so calling start or restart twice runs two
        // loops at once.
        new Thread(new UnlockRunnable()).start();
    }

    private void unlock() {
        try {
            if (blueLockPub == null) {
                return;
            }
            // The callback is added only once, so repeated cycles do not register it again.
            if (lockCallback == null) {
                lockCallback = new LockCallBack();
                blueLockPub.addResultCallBack(lockCallback);
            }
            List unlockList = createUnlockList();
            // These returns skip the delayed open below. An exception inside the try is only
            // logged, and the open is still posted.
            if (unlockList == null) {
                return;
            }
            blueLockPub.setLockMode(1, unlockList, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseApplication.doInMain(new Runnable() {
            @Override
            public void run() {
                blueLockPub.oneKeyOpenDevice(null, null, null);
            }
        }, NEXT_AUTO_UNLOCK_DELAY);
    }

    private synchronized void restart() {
        start();
    }

    private List createUnlockList() {
        List<BlueUnlockDTO> autoUnlocks = SignInfoDevicesCache.getAutoUnlocks();
        if (autoUnlocks == null) {
            return null;
        }

        List unlockList = new ArrayList();
        // Each cached entry becomes one LEDevice with the same password and an rssi of -80. For
        // example, two cached entries give a list of two devices.
        for (int i = 0; i < autoUnlocks.size(); i++) {
            LEDevice device = new LEDevice();
            device.setDeviceId(autoUnlocks.get(i).getDeviceId());
            device.setDevicePsw("12345678");
            device.setRssi(-80);

            unlockList.add(device);
        }

        return unlockList;
    }

    class LockCallBack extends BlueLockPubCallBackBase {
        @Override
        public void openCloseDeviceCallBack(final int result, int which, final String... params) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    Util.print(" =============openCloseDeviceCallBack result: " + result);
                    if (null != params && params.length > 0) {
                        Util.print(" ============device Id: " + params[0]);
                    }

                    // 0 means the door opened, 11 not registered, -9 no matching door (wording
                    // depends on whether any scan result arrived), and -6 a timeout. Other codes
                    // are only logged.
                    if (result == 0) {
                        Util.print("已开门");
                        if (null != params && params.length > 0) {
                            DeviceSignManager.getInstance().foundSignBlueUnlock(params[0]);
                        }
                    } else if (11 == result) {
                        Util.print("未注册");
                    } else if (-9 == result) {
                        if (hasScannedDaHaoLock) {
                            Util.print("您走错门了！");
                        } else {
                            Util.print("没有扫描到门禁设备！");
                        }
                    } else if (-6 == result) {
                        Util.print("开门超时请验证密码是否正确");
                    }
                }
            });
        }

        @Override
        public void disconnectDeviceCallBack(int isAutoConnect, int result) {
            Util.print("门禁设备已断开");
        }

        @Override
        public void scanDeviceCallBack(LEDevice device, int result, int rssi) {
            // Set on any scan result and not reset anywhere in this class.
            hasScannedDaHaoLock = true;
        }
    }


    private class UnlockRunnable implements Runnable {

        @Override
        public void run() {
            // This loop exits when the thread is interrupted.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(NEXT_AUTO_UNLOCK_DELAY);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // sleep clears the interrupt flag when it throws, so the flag is restored
                    // before the loop exits.
                    Thread.currentThread().interrupt();
                    return;
                }
                unlock();
            }
        }

    }
}
