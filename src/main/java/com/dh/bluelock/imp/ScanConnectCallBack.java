/*
 * Finds a configured lock by scanning, then connects and runs an operation, retrying with further
 * scans before giving up. startScanning starts a 500 ms scan in state 1. If that scan ends with no
 * match, state 2 runs a 1000 ms scan, and its end moves to state 3 with a 2000 ms scan. The end of
 * state 3 reports -9 and finishes. In states 2 and 3, every scan result triggers a match attempt.
 * A match sets state 4, stops scanning and connects with the mode passed to startScanning.
 * scannedList holds the current scan's devices, one per address, kept sorted.
 */
package com.dh.bluelock.imp;

import android.content.Context;

import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ScanConnectCallBack extends BlueLockPubCallBackBase {

	private final String tag = ScanConnectCallBack.class.getName();
    private List scannedList;
    private int operateMode;
    private int state = 0; //当前所处的状态:0 空闲 1 首次扫描 2 再次扫描 3 最后一次扫描 4 已找到设备并连接
    Comparator rssiComparator = new ScanConnectDeviceComparator(this);

    public ScanConnectCallBack(Context context, List lstDevices, boolean need_cmp_rssi) {
        super(context);
        deviceList = lstDevices;
        needCmpRssi = need_cmp_rssi;
        operateMode = 0;
        scannedList = new ArrayList();
    }

    /**
     * Tries scanned devices in list order against every configured entry. Equal id or address
     * matches if signal checking is off or the scanned rssi is at least the configured one; the
     * configured password is copied onto the match. Exceptions yield null.
     */
    private LEDevice findMatchedDevice(){
        try{
            Iterator it = scannedList.iterator();
            while(it.hasNext()){
				LEDevice dev = (LEDevice) it.next();
                Iterator itr = deviceList.iterator();
                while(itr.hasNext()){
					LEDevice ledevice = (LEDevice) itr.next();
                    if(ledevice.getDeviceId().equals(dev.getDeviceId()) || ledevice.getDeviceAddr().equals(dev.getDeviceAddr())){
                        if((!needCmpRssi) || (dev.getRssi() >= ledevice.getRssi())){//信号强度达到设定值，或不限定信号强度时
                            dev.setDevicePsw(ledevice.getDevicePsw());
                            leDevice = dev;
                            return leDevice;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        	return null;
        }
        return null;
    }

    /**
     * Returns 0 once a connect has been started and -34 when nothing matched;
     * scanDeviceEndCallBack tests for -34.
     */
    private int connectMatchedDevice(){
        leDevice = findMatchedDevice();
        if(leDevice != null){
            // State 4 makes later scan ends only clear the list, so no retry scan is started.
            state = 4;
            blueLockPub.stopScanDevice();
            scannedList.clear();
            leDevice.getDeviceId();
            blueLockPub.connectAndOperate(leDevice, leDevice.getDevicePsw(), operateMode);
            return 0;
        }
        return -34;
    }

	@Override
	public void disconnectDeviceCallBack(int result, int status) {
    	// Only a disconnect of a selected device resets the selection and list.
    	if(leDevice == null){
            return;
        }
        leDevice = null;
        scannedList.clear();
	}

	@Override
	public void flashAddKeyCallBack(int result) {
	}

	@Override
	public void flashDeleteKeyCallBack(int result) {
	}

	@Override
	public void flashReadKeyWithIndexCallBack(int result) {
	}

	@Override
	public void openCloseDeviceCallBack(int result, int status, String... uId) {
	}

	@Override
	public void scanDeviceCallBack(LEDevice device, int result, int rssi) {
        // Once a device is selected, results are ignored and no further match is attempted.
        if(leDevice != null){
        	return;
        }
        if(result == 0){
            try {
            	for(int i = 0; i < scannedList.size(); i++){
					LEDevice existing = (LEDevice) scannedList.get(i);
                    if(existing.getDeviceAddr().equals(device.getDeviceAddr())){
                        scannedList.remove(i);
                    }
                }
                scannedList.add(device);
                Collections.sort(scannedList,rssiComparator);
            } catch (Exception ex) {
            }
        } 
        // During retry scans a match is attempted on every callback, even one with a nonzero
        // result.
        if (2 == state ||  3 == state) {
        	connectMatchedDevice();
        }
	}

	@Override
	public void scanDeviceEndCallBack(int result) {
		if(state == 1){//正常扫描
            // In state 1 a match moves straight to state 4; otherwise the list is cleared and a
            // 1000 ms retry starts.
            if(-34 == connectMatchedDevice()){//未发现匹配设备
                state = 2;
                scannedList.clear();
                blueLockPub.scanDevice(1000);
            }
        } else if (state == 2) {
            state = 3;
            scannedList.clear();
            blueLockPub.scanDevice(2000);
        } else if (state == 3) {
            state = 0;
            // After the third scan fails, -9 is reported and the scan-connect sequence is
            // finished.
            blueLockPub.reportOpenCloseResult(-9,0);
            scannedList.clear();
            blueLockPub.finishScanConnect();
        }else{
            // States 0 and 4 just drop the collected results.
            scannedList.clear();
        }
	}

	@Override
	public void setDefaultDeviceCallBack(int result) {
		
	}
	
	public final void stopScanning(){
		blueLockPub.stopScanDevice();
		leDevice = null;
	}
	
	public final void startScanning(int mode) {
		blueLockPub.scanDevice(500);
		// State 1 marks the first scan, whose end decides whether to retry.
		state = 1;
    	leDevice = null;
    	operateMode = mode;
    }
}
