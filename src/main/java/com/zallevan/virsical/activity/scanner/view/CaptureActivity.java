/*
 * Launches a QR-code scan as soon as the activity is created and routes the decoded text to the
 * right screen. onCreate runs BaseApplication.startInit and then startScan, which hands a
 * ScanRequest to MPScan. The ScanCallback finishes the activity if the user backs out; otherwise
 * it switches to the UI thread and passes the result's data string to processResult. processResult
 * either returns the text to the caller or opens a web, QR-login or plain-text screen. The
 * activity finishes itself in both callback paths, so it shows nothing of its own beyond the
 * scanner.
 */
package com.zallevan.virsical.activity.scanner.view;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.qrlogin.QRLoginActivity;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

public class CaptureActivity extends BaseActivity {
    /**
     * 以此 action 启动时，扫码结果直接返回给调用方
     */
    public static final String ACTION_SCAN_RETURN_RESULT = "action_scan_work_space";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.startInit();

        startScan();
    }

    private void startScan() {
        ScanRequest scanRequest = new ScanRequest();
        // Only QR codes are requested; the title, view and torch labels below are each set to a
        // single space rather than left unset.
        scanRequest.setScanType(ScanRequest.ScanType.QRCODE);
        scanRequest.setTitleText(" ");
        scanRequest.setViewText(" ");
        scanRequest.setOpenTorchText(" ");
        scanRequest.setCloseTorchText(" ");

        /*
         * hint: 调用 MPScan#startMPaasScanActivity 方法来启动扫码功能，启动后结果将回调给 ScanCallback#onScanResult 方法。
         */
        MPScan.startMPaasScanActivity(this, scanRequest, new ScanCallback() {
            @Override
            public void onScanResult(boolean success, final Intent result) {
                /*
                 * hint: 返回 false 说明用户在扫码过程中退回。
                 */
                if (!success) {
                    Util.print("用户取消扫码");
                    // No setResult happens on this path, so a caller that started this for a
                    // result gets the default RESULT_CANCELED.
                    finish();
                    return;
                }

                /*
                 * hint: 注意，ScanCallback 回调发生在子线程，如需针对结果做展示，则需切换到主线程做相应操作。
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The decoded text is read from the result intent's data Uri; a null
                        // intent or a null Uri is treated as a failed scan and only shows a
                        // warning toast.
                        if (result != null && result.getData() != null) {
                            String resultStr = result.getData().toString();
                            processResult(resultStr);

                        }
                        else {
                            Util.print("扫码失败");
                            ToastUtils.sendWarningVToast(R.string.scan_failed);
                        }
                        // Runs after either branch, so this activity closes once processResult has
                        // set the result or started the next screen.
                        finish();
                    }
                });
            }
        });

    }

    public void processResult(String result) {
        if (ACTION_SCAN_RETURN_RESULT.equals(this.getIntent().getAction())) {
            this.setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, result));
            return;
        }
        // Checks run in order: an HTTP URL opens CaptureWebActivity even if
        // QRLoginActivity.isLogin would also accept it, and only text that matches neither is
        // shown as plain text.
        if (StringUtil.isHttpUrl(result)) {
            CaptureWebActivity.start(this, result);
        } else if (QRLoginActivity.isLogin(result)) {
            QRLoginActivity.start(this, result);
        } else {
            CaptureTextResultActivity.start(this, result);
        }

    }

}
