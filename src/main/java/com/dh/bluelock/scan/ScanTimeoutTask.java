package com.dh.bluelock.scan;

import com.dh.bluelock.callback.BlueLockPubCallBack;

import java.util.ArrayList;

/**
 * 5.0 以上扫描的超时任务：停止扫描，并向主回调和 callBackMap 中值为 true 的回调报告结束
 */
final class ScanTimeoutTask implements Runnable {
    final LollipopBlueScanner scanner;

    ScanTimeoutTask(LollipopBlueScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        try {
            scanner.stopScan();
            scanner.scanning = false;
            scanner.scanFlag = false;
            if (scanner.callBack != null) {
                scanner.callBack.scanDeviceEndCallBack(0);
            }
            for (Object cb : new ArrayList(scanner.callBackMap.keySet())) {
                if ((Boolean) scanner.callBackMap.get(cb)) {
                    ((BlueLockPubCallBack) cb).scanDeviceEndCallBack(0);
                }
            }
        } catch (Exception ex) {
        }
    }
}
