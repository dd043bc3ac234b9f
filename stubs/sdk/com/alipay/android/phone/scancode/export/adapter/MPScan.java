// Stand-in for mPaaS scan's MPScan: no camera here; the scan looks at the picture last held in front of the camera
// (inFrontOfCamera) and reports its QR code as the result's data, on a worker thread as the SDK does; with no code in
// sight the scan ends as cancelled.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class MPScan {
    private static Bitmap inFront;

    public static void inFrontOfCamera(Bitmap picture) {
        inFront = picture;
    }

    public static void startMPaasScanActivity(Activity activity, ScanRequest request, final ScanCallback callback) {
        final Bitmap picture = inFront;
        new Thread("scan") {
            @Override
            public void run() {
                String text = null;
                if (picture != null) {
                    int[] pixels = new int[picture.getWidth() * picture.getHeight()];
                    picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
                    try {
                        text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
                    } catch (Exception e) {
                        text = null;
                    }
                }
                callback.onScanResult(text != null, text == null ? null : new Intent().setData(Uri.parse(text)));
            }
        }.start();
    }
}
