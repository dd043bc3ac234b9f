/*
 * Routes each parsed beacon through a Handler onto the thread that called init, then drops
 * non-standard beacons. Standard ones go first to the door unlock manager and then, when the
 * sign-in device cache recognises them, to the device sign-in manager. init must run before
 * foundDevices, because the handler is null until then.
 */
package com.zallevan.virsical.ibeacon;

import android.os.Handler;
import android.os.Message;

import com.zallevan.virsical.activity.mysign.device.DeviceSignManager;
import com.zallevan.virsical.activity.mysign.device.SignInfoDevicesCache;
import com.zallevan.virsical.activity.mysign.device.dto.IBeaconDeviceDTO;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.bluetoothlock.UnlockManager;
import com.zallevan.virsical.util.Util;

/**
 * Passes scanned beacons through a Handler to the door unlock and the sign-in device check.
 */
public class IBeaconControl {

    /**
     * 搜索到了ibeacon签到
     */
    public final static String ACTION_FOUND_SIGN_IBEACON = "action.found.sign.ibeacon";
    public final static String EXT_SIGN_IBEACON_TYPE = "ext_found_sign_type";
    public final static String EXT_IBEACON_INFO = "ext_ibeacon_info";
    /**
     * 发现了有效的ibeacon签到
     */
    public final static int SIGN_IBEACON_TYPE_IN = 0x01;
    /**
     * 离开了ibeacon有效范围
     */
    public final static int SIGN_IBEACON_TYPE_OUT = 0x00;

    private static final int HANDLE_TYPE_FOUND_IBEACON = 0x0a;
    private static Handler handler;


    public static void init() {

        // The no-argument Handler binds to the calling thread's Looper, so init has to be called
        // on a thread that has one, such as the main thread.
        handler = new IbeaconHandler();

    }

    public static void foundDevices(IBeaconDevice device) {
        handler.obtainMessage(HANDLE_TYPE_FOUND_IBEACON, device).sendToTarget();
    }

    public static void checkIbeaco(IBeaconDevice device) {

        // Every standard beacon reaches the unlock manager, including ones the sign-in cache does
        // not map to an attendance device.
        UnlockManager.getInstance(BaseApplication.getContext()).onFoundDevice(device);
        IBeaconDeviceDTO dto = SignInfoDevicesCache.getIBeaconDeviceByScan(device);
        if (dto != null) {
            Util.printVerbose("ibeacon设备为有效的考勤设备："+dto.getName()+"|"+dto.getPrincipalNum());
            DeviceSignManager.getInstance().foundSignIbeacon(dto);
        }

    }


    private static class IbeaconHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_TYPE_FOUND_IBEACON) {
                IBeaconDevice device = (IBeaconDevice) msg.obj;
                // Placeholder devices from the two alternate byte patterns in fromScanData, and
                // records parsed without a standard header match, keep this flag false and stop
                // here.
                if (device.isStandIbeacon()) {
                    Util.printVerbose("设备是Ibeacon设备");
                    IBeaconControl.checkIbeaco(device);
                }
            }
        }
    }

}
