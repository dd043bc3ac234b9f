/*
 * Keeps scanning for configured locks in repeated 3000 ms rounds and selects the first scanned
 * device that matches a configured entry. Scan results collect in newDevices and are re-sorted
 * after each add. At each scan end the two lists swap, so oldDevices holds the last finished round
 * and newDevices starts empty. getMatchedDevice reads the finished round when it has entries,
 * otherwise the round in progress. operateLockMode 1 keeps the rounds going; a successful connect
 * with status 1 or 2 sets it to 2, which stops rescans until a disconnect resets it.
 */
package com.dh.bluelock.imp;

import android.content.Context;

import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AutoLockCallBack extends BlueLockPubCallBackBase {
	private final String tag = AutoLockCallBack.class.getName();
	
    private List oldDevices;
    private List newDevices;
    /**
     * Sort order for each round's list, applied after every added result.
     */
    Comparator rssiComparator = new ScanConnectDeviceComparator(this);

	public AutoLockCallBack(Context context, List lstDevices, boolean need_cmp_rssi) {
		super(context);
		deviceList = lstDevices;
		needCmpRssi = need_cmp_rssi;
		operateLockMode = 1;
		
		newDevices = new ArrayList();
		oldDevices = new ArrayList();
	}
	
	public final void startScanning(){
		operateLockMode = 1;
		blueLockPub.scanDevice(3000);
		// Clearing the selection lets scanDeviceCallBack accept results again, since it drops them
		// while leDevice is set.
		leDevice = null;
	}
	
	public final void stopScanning() {
		blueLockPub.stopScanDevice();
		leDevice = null;
    }
	
	/**
	 * Walks scanned devices in list order and, for each, the configured deviceList. The first pair
	 * with equal id or equal address that passes the signal rule wins: the configured password is
	 * copied onto the scanned device, which becomes leDevice. Any exception, such as a null id,
	 * gives null.
	 */
	public final LEDevice getMatchedDevice() {
        try {
        	List devices = null;

        	if(!oldDevices.isEmpty()){
        		devices = oldDevices;
            } else {
            	devices = newDevices;
			}

        	Iterator it = devices.iterator();
            while(it.hasNext()){
				LEDevice device = (LEDevice) it.next();
                Iterator itr = deviceList.iterator();
                while(itr.hasNext()){
					LEDevice ledevice = (LEDevice) itr.next();
                    if(ledevice.getDeviceId().equals(device.getDeviceId()) || ledevice.getDeviceAddr().equals(device.getDeviceAddr())){
                        // Example: configured rssi -70 with scanned -65 passes because -65 >= -70;
                        // scanned -80 fails and the search moves on.
                        if((!needCmpRssi) || (device.getRssi() >= ledevice.getRssi())){//信号强度达到设定值，或不限定信号强度时
                            device.setDevicePsw(ledevice.getDevicePsw());
                            leDevice = device;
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

	@Override
	public void connectDeviceCallBack(int result, int status) {
		super.connectDeviceCallBack(result, status);
		// Only a zero result changes the mode; status 0 keeps rescanning.
		if (result == 0) {
			if (status == 0) {
				operateLockMode = 1;
			} else if(2 == status || 1 == status){
				//操作锁
				operateLockMode = 2;
			}
		}
	}

	@Override
	public void disconnectDeviceCallBack(int result, int status) {
		// A disconnect with no selected device is ignored; otherwise the mode, selection and
		// current round are reset and a new 3000 ms scan starts.
		if(leDevice == null){
            return;
        }
		
		operateLockMode = 1;
    	leDevice = null;
    	newDevices.clear();
    	blueLockPub.scanDevice(3000);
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
		if(leDevice == null){
            return;
        }
		
		if (leDevice != null){
			// After a lock operation reports back, the selected device is disconnected.
			blueLockPub.disconnectDevice(leDevice);
		}
	}

	@Override
	public void scanDeviceCallBack(LEDevice device, int result, int rssi) {
		try{
			// While a device is selected, new results are dropped so the selection isn't replaced.
			if(leDevice != null){
	            return;
	        }
			
			if (result == 0) {
	            // Removes an earlier entry with the same address so the list carries the latest
	            // report for it.
	            for(int i = 0; i < newDevices.size(); i++){
					LEDevice existing = (LEDevice) newDevices.get(i);
	                if(existing.getDeviceAddr().equals(device.getDeviceAddr())){
	                    newDevices.remove(i);
	                }
	            }
	            newDevices.add(device);
	            Collections.sort(newDevices,rssiComparator);
	        }
		} catch(Exception ex){
			return;
		}
	}

	@Override
	public void scanDeviceEndCallBack(int result) {
		try{
			// Swaps the lists so the finished round is kept for getMatchedDevice and the next
			// round starts empty.
			List finished = newDevices;
            newDevices = oldDevices;
            oldDevices = finished;
            newDevices.clear();
            
            // Rescans only in mode 1; in mode 2 scanning stops after this round.
            if(1 == operateLockMode){
                blueLockPub.scanDevice(3000);
            }
    	} catch (Exception ex){
    		return;
    	}
	}

	@Override
	public void setDefaultDeviceCallBack(int result) {
	}
}
