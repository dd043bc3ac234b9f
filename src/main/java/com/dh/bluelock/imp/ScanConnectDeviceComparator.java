package com.dh.bluelock.imp;

import com.dh.bluelock.object.LEDevice;

import java.util.Comparator;

/**
 * 按信号强度从强到弱排列扫描到的设备
 */
final class ScanConnectDeviceComparator implements Comparator {
    ScanConnectDeviceComparator(BlueLockPubCallBackBase owner) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return ((LEDevice) rhs).getRssi() - ((LEDevice) lhs).getRssi();
    }
}
