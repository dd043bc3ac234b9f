// Stand-in for mPaaS scan's ScanCallback: told whether a code was scanned and, if so, its text as the Intent's data.
package com.alipay.android.phone.scancode.export;

import android.content.Intent;

public interface ScanCallback {
    void onScanResult(boolean success, Intent result);
}
