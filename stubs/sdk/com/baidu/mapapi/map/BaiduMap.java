// Stand-in for the Baidu Map SDK's BaiduMap: keeps the map status, markers and info window of its TextureMapView in memory.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final TextureMapView view;
    final List<Marker> markers = new ArrayList<>();
    InfoWindow infoWindow;
    LatLng target = new LatLng(0, 0);
    float zoom = 12;
    OnMarkerClickListener onMarkerClickListener;
    OnMapTouchListener onMapTouchListener;
    OnMapStatusChangeListener onMapStatusChangeListener;
    boolean myLocationEnabled;
    MyLocationData myLocationData;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            fit(update.bounds);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        statusChanged(0);
        statusChanged(1);
        statusChanged(2);
        view.refresh();
    }

    /** Tells the status listener: 0 a change starts, 1 it goes on, 2 it ends. */
    void statusChanged(int phase) {
        if (onMapStatusChangeListener == null) {
            return;
        }
        MapStatus status = new MapStatus(target, zoom);
        if (phase == 0) {
            onMapStatusChangeListener.onMapStatusChangeStart(status);
        } else if (phase == 1) {
            onMapStatusChangeListener.onMapStatusChange(status);
        } else {
            onMapStatusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    private void fit(LatLngBounds bounds) {
        if (bounds.northeast.latitude < bounds.southwest.latitude) {
            return;
        }
        target = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        int size = Math.min(view.getWidth(), view.getHeight());
        if (span > 0 && size > 0) {
            zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(size / span / view.pixelsPerDegree(0)) / Math.log(2)));
        }
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.refresh();
        return marker;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.refresh();
    }

    public void clear() {
        markers.clear();
        infoWindow = null;
        view.refresh();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.refresh();
    }
}
