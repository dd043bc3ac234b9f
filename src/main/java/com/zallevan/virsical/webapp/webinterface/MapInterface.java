/*
 * Gets a one-shot device location for page script and reports it through locationResult after
 * checking the shared config flag.
 */
package com.zallevan.virsical.webapp.webinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.baidu.location.BDLocation;
import com.zallevan.virsical.baidumap.LocManage;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.view.BaseWebView;

public class MapInterface extends BaseInterface {
    private Activity activity;
    private static final String LOCATION_RESULT_FUNCTION_NAME = "locationResult";

    public MapInterface(BaseActivity activity, BaseWebView baseWebView) {
        super(activity, baseWebView);
    }

    @JavascriptInterface
    public void location() {
        if (!isHadConfig()) {
            alertNotConfig();
            return;
        }
        // A fresh LocManage is made for each call, and both callbacks stop it first, so each
        // request gives at most one reply.
        final LocManage locManage = new LocManage(mActivity);
        locManage.getLocation(new LocManage.GotLocCallBackShort() {
            @Override
            public void onGotLocShort(double lat, double lng, BDLocation location) {
                locManage.stopLocation();
                locationSuccess(location.getAddrStr(), lat, lng);
            }

            @Override
            public void onGotLocShortFailed(String msg) {
                locManage.stopLocation();
                locationFail(202, msg);
            }
        });
    }

    private void locationSuccess(String resPath, double latitude,
            double longitude) {
        // Six arguments: status "0", the address, latitude and longitude as decimal strings (31.2
        // becomes "31.2"), code "0" and an empty message.
        callJs(LOCATION_RESULT_FUNCTION_NAME, "0", resPath,
                latitude + "", longitude + "", "0", "");
    }

    private void locationFail(int errorCode, String errorMessage) {
        // Failure keeps the six-slot shape with a blank address and coordinates, the code 202 from
        // the caller and the locator's message.
        callJs(LOCATION_RESULT_FUNCTION_NAME, "1", "", "",
                "", errorCode + "", errorMessage);
    }

    @Override
    public String jsModeName() {
        return "map";
    }
}
