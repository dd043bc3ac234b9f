package com.zallevan.virsical.baidumap;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Location updates through the Baidu location client. Fixes keep coming to the callback until
 * stopLocation.
 */
public class LocManage {

    private static final int SCAN_SPAN_MS = 5000;

    public interface GotLocCallBackShort {
        void onGotLocShort(double lat, double lng, BDLocation location);

        void onGotLocShortFailed(String msg);
    }

    private final LocationClient locationClient;
    private GotLocCallBackShort callBack;

    public LocManage(Context context) {
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (callBack == null) {
                    return;
                }
                if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                    callBack.onGotLocShort(location.getLatitude(), location.getLongitude(), location);
                } else {
                    callBack.onGotLocShortFailed(location == null ? "" : String.valueOf(location.getLocType()));
                }
            }
        });
    }

    public void getLocation(GotLocCallBackShort callBack) {
        getLocation(true, callBack);
    }

    /**
     * @param openGps whether satellites are used besides the network
     */
    public void getLocation(boolean openGps, GotLocCallBackShort callBack) {
        this.callBack = callBack;
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(openGps);
        option.setCoorType("bd09ll");
        option.setScanSpan(SCAN_SPAN_MS);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        startLocation();
    }

    public void startLocation() {
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    public void stopLocation() {
        locationClient.stop();
    }
}
