/*
 * Starts the in-app scanner for page script and relays the scanned text back through
 * captureQRResult.
 */
package com.zallevan.virsical.webapp.webinterface;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zallevan.virsical.activity.scanner.view.CaptureActivity;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.view.BaseWebView;

/**
 * 二维码扫描
 */
public class QRCaptureInterface extends BaseInterface {
	private static final String CAPTURE_QR_RESULT_FUNCTION_NAME = "captureQRResult";
	public static final int REQUEST_CODE_CAPTURE_QR_CODE = 12321;

	public QRCaptureInterface(BaseActivity activity, BaseWebView baseWebView) {
		super(activity, baseWebView);
	}

	@JavascriptInterface
	public void scan() {
		if (isHadConfig()) {
		    // The result comes back to the activity's onActivityResult under request code 12321;
		    // this class does not read it.
		    mActivity.startActivityForResult(new Intent(mActivity,
                    CaptureActivity.class).setAction("action_scan_work_space"),
                    REQUEST_CODE_CAPTURE_QR_CODE);
		} else {
			alertNotConfig();
		}
	}

	/**
	 * Public so a scanned value can be forwarded from outside; replies use the order status,
	 * payload, code, message.
	 */
	public void onGotUrl(String qrResult) {
		callJs(CAPTURE_QR_RESULT_FUNCTION_NAME, "0", qrResult, "0", "");
	}

	public void onFailed(String errorMessage) {
		callJs(CAPTURE_QR_RESULT_FUNCTION_NAME, "1", "", errorMessage, "");
	}

	@Override
	public String jsModeName() {
		return "captureqr";
	}

}
