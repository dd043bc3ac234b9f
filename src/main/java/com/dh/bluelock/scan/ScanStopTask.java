/*
 * Timeout runnable for LegacyBlueScanner. It clears the scanner's flags, stops the LE scan, then
 * reports scanDeviceEndCallBack(0) to the single callback and to each map entry whose flag is
 * true.
 */
package com.dh.bluelock.scan;

import com.dh.bluelock.callback.BlueLockPubCallBack;

import java.util.Iterator;

//蓝牙扫描操作超时任务对象
final class ScanStopTask implements Runnable {
    final LegacyBlueScanner scanner;

    ScanStopTask(LegacyBlueScanner scanner) {
        this.scanner = scanner;
    }

    public final void run() {
        try {
            scanner.scanning = false;
            scanner.scanFlag = false;
            scanner.adapter.stopLeScan(scanner.leCallback);
            if (scanner.callBack != null)
                scanner.callBack.scanDeviceEndCallBack(0);
            // If callBackMap is null, the exception is swallowed after the single callback has
            // already been told.
            Iterator itr = scanner.callBackMap.keySet().iterator();

            BlueLockPubCallBack callBcak;
            for(;itr.hasNext();){
                callBcak = (BlueLockPubCallBack)itr.next();
                // A null flag fails unboxing, so the entries after it are not notified.
                if((Boolean)(scanner.callBackMap.get(callBcak))){
                    callBcak.scanDeviceEndCallBack(0);
                }
            }
        } catch (Exception ex) {
        }
    }
}
