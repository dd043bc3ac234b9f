/*
 * Scans with BluetoothLeScanner in low-latency mode and no filters, ending each scan through a
 * ScanTimeoutTask posted for the timeout. initAdapter adds a list of two service UUIDs from
 * BlueLockUuids. The scanner object is fetched at construction and again when it is still null at
 * start.
 */
package com.dh.bluelock.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import com.dh.bluelock.util.BlueLockUuids;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//蓝牙扫描接口[5.0以上]
public class LollipopBlueScanner extends BlueScanner {
	private List uuidFilters;
	private BluetoothLeScanner leScanner;
	private ScanCallback scanCallback;
	private ScanTimeoutTask timeoutTask;
	
    protected LollipopBlueScanner(Context context){
        super(context);
    }
    
    @Override
    protected final void initAdapter(){
        super.initAdapter();
        uuidFilters = new ArrayList();
        uuidFilters.add(new ParcelUuid(UUID.fromString(BlueLockUuids.PRIMARY_FILTER_UUID)));
        uuidFilters.add(new ParcelUuid(UUID.fromString(BlueLockUuids.SECONDARY_FILTER_UUID)));
    }

    //开启扫描操作
    @Override
    public void startScan(int timeout, boolean onlyBeacon) {
        scanFlag = onlyBeacon;
        setScanEnabled(true, timeout);
    }

    //扫描运行时启动方法
    @Override
    public void setScanEnabled(boolean enable, int timeout) {
    	try {
    		if (enable && (adapter.isEnabled()) && (scanning)) {
    			return;
    		}
    		if (enable){
    			// The timeout is queued and scanning set before the scanner is fetched, so the
    			// early return below leaves both in place.
    			timeoutTask = new ScanTimeoutTask(this);
    			handler.postDelayed(timeoutTask, timeout);
    			scanning = true;
                // getBluetoothLeScanner returns null while Bluetooth is off, so it is fetched
                // again here.
                if (leScanner == null) {
                    leScanner = adapter.getBluetoothLeScanner();
                }
                if (leScanner == null) {
                    return;
                }
                
                //启动扫描，不使用过滤条件
                ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                if (adapter.isOffloadedScanBatchingSupported()) {
                    // A zero report delay delivers each result at once instead of in batches.
                    builder.setReportDelay(0L);
                }
                // A null filter list reports every advertising device.
                leScanner.startScan(null, builder.build(), scanCallback);
    		} else {
    			scanning = false;
    			// The disable path stops the scanner without removing the queued timeout task.
    			leScanner.stopScan(scanCallback);
    		}
    	} catch (Exception ex) {
    		return;
    	}
    }

    //停止扫描
    @Override
    public void stopScan(){
    	// Removing the timeout task means a manual stop gives no scan-end report from that task.
    	try {
    		if (timeoutTask != null) {
    			handler.removeCallbacks(timeoutTask);
    			timeoutTask = null;
    		}
    		if (scanning) {
    			scanning = false;
    			scanFlag = false;
    			if (adapter.isEnabled()) {
    				leScanner.stopScan(scanCallback);
    			}
    		}
    	} catch (Exception ex) {
    		return;
    	}
    }

    //初始化扫描回调对象
    @Override
    public void createScanCallback() {
        // Runs after initAdapter, so adapter is already set; the scanner is null if Bluetooth is
        // off.
        leScanner = adapter.getBluetoothLeScanner();
        scanCallback = new LollipopScanCallback(this);
    }
}
