/*
 * Alarm-driven receiver that prepares device data and then triggers an automatic sign check. When
 * auto sign is enabled and the time is inside a scan window, it either starts a 10-second BLE scan
 * that feeds each newly seen iBeacon to IBeaconControl or checks nearby wifi. It then asks
 * AutoSignService to run the sign check without waiting for the scan to end. Every broadcast
 * re-registers the next alarm.
 */
package com.zallevan.virsical.activity.mysign;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zallevan.virsical.activity.mysign.device.SignInfoDevicesCache;
import com.zallevan.virsical.activity.mysign.device.WifiSignManager;
import com.zallevan.virsical.ibeacon.IBeaconControl;
import com.zallevan.virsical.ibeacon.IBeaconDevice;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AutoSignScanReceiver extends BroadcastReceiver {

    public static final String ACTION_CHECK_TO_AUTO_SIGN = "action_check_to_auto_sign";

    @Override
    public void onReceive(Context context, Intent intent) {
        Util.print("接收到开始自动考勤扫描的广播");
        // The next alarm is registered after this call whatever its outcome, including the early
        // returns, so the periodic chain keeps going.
        checkToStartScanLeDevice(initBluetoothAdapter(context));

        //再次注册下一个扫描定时任务
        AutoSignAlarmManager.register(context);
    }

    private BluetoothAdapter initBluetoothAdapter(Context context) {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getAdapter();
    }

    private void checkToStartScanLeDevice(final BluetoothAdapter bluetoothAdapter) {
        //未开启自动签到
        if (!AutoSignManager.getInstance().isAutoSignEnable()) {
            Util.print("自动考勤未开启");
            return;
        }

        //判断当前时间是不是在刺点打卡范围内
        if (!AutoSignManager.getInstance().isInScanTime()) {
            Util.print("不在有效扫描时段，不启动扫描");
            return;
        }

        // Bluetooth takes priority; nearby wifi is checked only when no bluetooth device is
        // configured for scanning.
        if (SignInfoDevicesCache.getInstance().isHadBlueDeviceToScan()) {
            scanLeDevice(bluetoothAdapter);
        } else if (SignInfoDevicesCache.getInstance().isHadWifiDeviceToScan()) {
            //检查附近wifi并保存
            WifiSignManager.checkNearWifis();
        }

        //尝试自动签到
        Util.print("开始尝试自动签到");
        // Runs whichever scan was started, and immediately, so the sign check sees whatever device
        // data exists at this moment.
        AutoSignService.checkAutoSignByDevice();
    }

    /**
     * Scan length in milliseconds (10 seconds).
     */
    private static final long SCAN_PERIOD = 10000;

    /**
     * 设备扫描
     */
    private void scanLeDevice(final BluetoothAdapter bluetoothAdapter) {
        // No adapter means no bluetooth on the device, so there is nothing to scan.
        if (bluetoothAdapter == null)
            return;

        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothLeScanner != null) {
            Util.print("开始ibeacon扫描");
            // Empty filters and default settings, so every nearby advertisement reaches
            // scanCallback and is parsed there.
            bluetoothLeScanner.startScan(getScanFilters(), getScanSettings(), scanCallback);

            //10秒后停止扫描
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupt only ends the wait early; the scan is still stopped.
                        Thread.sleep(SCAN_PERIOD);
                    } catch (InterruptedException e) {
                    }
                    Util.print("扫描" + SCAN_PERIOD + "毫秒，结束");

                    // The scanner is fetched again because it can be null once bluetooth is off.
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (bluetoothAdapter.getBluetoothLeScanner() != null) {
                            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                        }
                    }
                }
            }).start();
        }
    }

    private List<ScanFilter> getScanFilters() {
        return new ArrayList<>();
    }

    private ScanSettings getScanSettings() {
        return new ScanSettings.Builder().build();
    }

    /**
     * One callback instance per receiver object; it holds the list of device keys already
     * reported.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        private List<String> scaneds = new ArrayList<>();

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            if (result != null) {
                // Parses the advertisement; results that do not yield a device come back null and
                // are skipped.
                IBeaconDevice device = IBeaconDevice.fromScanData(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                if (device == null) {
                    return;
                }
                // Each device key is forwarded only once for the life of this callback; the list
                // is never cleared.
                if (scaneds.contains(device.getKey()))
                    return;

                Util.printVerbose("扫描到ibeacon设备" + device.toString() + "，距离" + device.range + "米");
                scaneds.add(device.getKey());
                onGotLebDevice(device);
            }
            super.onScanResult(callbackType, result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    private void onGotLebDevice(IBeaconDevice device) {
        if (device != null) {
            IBeaconControl.foundDevices(device);
        }
    }
}
