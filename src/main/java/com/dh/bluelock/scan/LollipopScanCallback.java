package com.dh.bluelock.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

/**
 * 5.0 以上系统的扫描回调
 */
final class LollipopScanCallback extends ScanCallback {
    final LollipopBlueScanner scanner;

    LollipopScanCallback(LollipopBlueScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        LegacyLeScanCallback.report(scanner, result.getDevice(), result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            onScanResult(0, result);
        }
    }
}
