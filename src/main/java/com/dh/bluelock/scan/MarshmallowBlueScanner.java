package com.dh.bluelock.scan;

import android.content.Context;

/**
 * 6.0 以上系统的扫描（扫描方式与 5.0 相同）
 */
final class MarshmallowBlueScanner extends LollipopBlueScanner {
    MarshmallowBlueScanner(Context context) {
        super(context);
    }
}
