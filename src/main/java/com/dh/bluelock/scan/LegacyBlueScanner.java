/*
 * Scans with the adapter's startLeScan/stopLeScan API, ending each scan after its timeout through
 * a ScanStopTask posted on the shared handler.
 */
package com.dh.bluelock.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

//蓝牙扫描接口
public final class LegacyBlueScanner extends BlueScanner {

    BluetoothAdapter.LeScanCallback leCallback;

    private ScanStopTask stopTask;
    
    protected LegacyBlueScanner(Context context) {
        super(context);
    }

    //开启扫描操作
    public final void startScan(int timeout, boolean onlyBeacon) {
        scanFlag = onlyBeacon;
        setScanEnabled(true, timeout); //扫描时长
    }

    //扫描运行时启动方法
    public final void setScanEnabled(boolean flag, int timeout) {
        try {
            // A start while already scanning with the adapter on is ignored, and the earlier
            // timeout stays in force.
            if (flag && (adapter.isEnabled()) && (scanning)) {
                return;
            }
            if (flag){
                stopTask = new ScanStopTask(this);
                // The timeout is posted before the scan starts, so even if startLeScan throws
                // (swallowed below) the task still fires and reports a scan end.
                handler.postDelayed(stopTask, timeout);
                scanning = true;
                adapter.startLeScan(leCallback);
            } else {
                scanning = false;
                adapter.stopLeScan(leCallback);
            }
        } catch (Exception ex) {
            return;
        }
    }

    //停止扫描
    public final void stopScan() {
        try {
            // Cancelling the task means a manual stop produces no scanDeviceEndCallBack.
            if (stopTask != null) {
                handler.removeCallbacks(stopTask);
                stopTask = null;
            }
            if (scanning) {
                scanning = false;
                scanFlag = false;
                // The platform scan is stopped only while the adapter is on; the flags are cleared
                // either way.
                if (adapter.isEnabled()) {
                    adapter.stopLeScan(leCallback);
                }
            }
        } catch (Exception ex) {
            return;
        }
    }

    //创建扫描回调对象
    public final void createScanCallback() {
        // Called from the base constructor, after initAdapter.
        leCallback = new LegacyLeScanCallback(this);
    }
    
}
