// Stand-in for the Baidu Map SDK's GeoCoder: reverse look-ups through android.location.Geocoder, answered on the main thread (null when none is found).
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final int MAX_RESULTS = 10;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final Context context = SDKInitializer.getContext();
        if (context == null || option.location == null || !Geocoder.isPresent()) {
            return false;
        }
        new Thread("reverse-geocode") {
            @Override
            public void run() {
                ReverseGeoCodeResult result = null;
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(
                            option.location.latitude, option.location.longitude, MAX_RESULTS);
                    if (found != null && !found.isEmpty()) {
                        List<PoiInfo> pois = new ArrayList<>();
                        for (Address a : found) {
                            PoiInfo poi = new PoiInfo();
                            poi.name = a.getFeatureName();
                            poi.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                            poi.location = a.hasLatitude() && a.hasLongitude()
                                    ? new LatLng(a.getLatitude(), a.getLongitude()) : option.location;
                            pois.add(poi);
                        }
                        result = new ReverseGeoCodeResult(pois.get(0).address, pois);
                    }
                } catch (Exception e) {
                    // no address for this position
                }
                final ReverseGeoCodeResult answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGetGeoCoderResultListener l = listener;
                        if (l != null) {
                            l.onGetReverseGeoCodeResult(answer);
                        }
                    }
                });
            }
        }.start();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
