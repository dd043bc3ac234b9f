// Stand-in for mPaaS scan's MPScan: there is no camera scanner here, so a scan ends at once as cancelled, on a worker thread as the SDK reports.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;

public class MPScan {
    public static void startMPaasScanActivity(Activity activity, ScanRequest request, final ScanCallback callback) {
        new Thread("scan") {
            @Override
            public void run() {
                callback.onScanResult(false, null);
            }
        }.start();
    }
}
