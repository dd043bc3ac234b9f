// Stand-in for the Baidu Location SDK's LocationClient: fixes from android.location.LocationManager, addresses from android.location.Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.scanSpan < 1000) {
                stop();
            }
            deliver(location, LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Gives the device's last fix at once, if it has one, then new fixes as they come. A missing
     * permission or no enabled provider is reported as one fix of no type.
     */
    public void start() {
        List<String> providers = new ArrayList<>();
        if (option.openGps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        try {
            Location last = null;
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0,
                        platformListener, Looper.getMainLooper());
            }
            started = !providers.isEmpty();
            if (last != null) {
                if (option.scanSpan < 1000) {
                    stop();
                }
                deliver(last, BDLocation.TypeOffLineLocation);
            } else if (!started) {
                deliver(null, BDLocation.TypeNone);
            }
        } catch (SecurityException e) {
            stop();
            deliver(null, BDLocation.TypeNone);
        }
    }

    public void stop() {
        locationManager.removeUpdates(platformListener);
        started = false;
    }

    private void deliver(final Location location, final int type) {
        final BDLocation bd = new BDLocation();
        bd.setLocType(type);
        if (location != null) {
            bd.setLatitude(location.getLatitude());
            bd.setLongitude(location.getLongitude());
            bd.setRadius(location.getAccuracy());
        }
        if (location == null || !option.needAddress || !Geocoder.isPresent()) {
            notifyListeners(bd);
            return;
        }
        new Thread("reverse-geocode") {
            @Override
            public void run() {
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(bd.getLatitude(), bd.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++) {
                            sb.append(found.get(0).getAddressLine(i));
                        }
                        bd.setAddrStr(sb.toString());
                    }
                } catch (Exception e) {
                    // the fix is still given, without an address
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(bd);
                    }
                });
            }
        }.start();
    }

    private void notifyListeners(BDLocation bd) {
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(bd);
        }
    }
}
