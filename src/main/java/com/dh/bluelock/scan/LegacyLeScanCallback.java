package com.dh.bluelock.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.util.FrameCodec;

import java.util.ArrayList;

/**
 * 4.x 系统的扫描回调
 */
final class LegacyLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final LegacyBlueScanner scanner;

    LegacyLeScanCallback(LegacyBlueScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        report(scanner, device, rssi, scanRecord);
    }

    /**
     * 把广播包转为 LEDevice：设备id取厂商数据（去掉2字节厂商号），没有时取设备名；
     * scanFlag 为 true 时只上报 iBeacon 广播。结果发给主回调和 callBackMap 中值为 true 的回调。
     */
    static void report(BlueScanner scanner, BluetoothDevice device, int rssi, byte[] scanRecord) {
        String manufacturer = null;
        boolean ibeacon = false;
        for (int i = 0; scanRecord != null && i + 1 < scanRecord.length; ) {
            int len = scanRecord[i] & 0xff;
            if (len == 0 || i + len >= scanRecord.length) {
                break;
            }
            if ((scanRecord[i + 1] & 0xff) == 0xff && len > 3) {
                byte[] data = new byte[len - 3];
                System.arraycopy(scanRecord, i + 4, data, 0, data.length);
                manufacturer = FrameCodec.bytesToHex(data);
                ibeacon = data.length >= 2 && data[0] == 0x02 && data[1] == 0x15;
            }
            i += len + 1;
        }
        if (scanner.scanFlag && !ibeacon) {
            return;
        }
        LEDevice le = new LEDevice();
        le.setDeviceAddr(device.getAddress());
        le.setDeviceName(device.getName());
        le.setDeviceId(manufacturer != null ? manufacturer : device.getName());
        le.setRssi(rssi);
        if (scanner.callBack != null) {
            scanner.callBack.scanDeviceCallBack(le, 0, rssi);
        }
        if (scanner.callBackMap != null) {
            for (Object cb : new ArrayList(scanner.callBackMap.keySet())) {
                if (Boolean.TRUE.equals(scanner.callBackMap.get(cb))) {
                    ((BlueLockPubCallBack) cb).scanDeviceCallBack(le, 0, rssi);
                }
            }
        }
    }
}
