package com.zallevan.virsical.baidumap;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;

import java.util.List;

/**
 * Drives one Baidu map view: camera, own position, markers with an info text, and reverse
 * geocoding of a point.
 */
public class MapManage {

    private static final float DEFAULT_ZOOM = 17f;

    public interface OnMapMoved {
        void onMove(double lat, double lng);
    }

    public interface GetAddressCallback {
        void gotResult(ReverseGeoCodeResult reverseGeoCodeResult);

        void gotAddress(String address);

        void gotPoiInfo(List<PoiInfo> poiInfoList);
    }

    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private GeoCoder geoCoder;

    public MapManage(Context context) {
    }

    public void initMap(Activity activity, TextureMapView mapView) {
        initMap(activity, mapView, true);
    }

    public void initMap(Activity activity, TextureMapView mapView, boolean showZoomControls) {
        this.mapView = mapView;
        this.baiduMap = mapView.getMap();
        mapView.showZoomControls(showZoomControls);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(DEFAULT_ZOOM));
    }

    public void setMyLocationEnabled() {
        baiduMap.setMyLocationEnabled(true);
    }

    public void initLocation(double lat, double lng) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), DEFAULT_ZOOM));
    }

    public void setMyLocationData(BDLocation location) {
        baiduMap.setMyLocationData(new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build());
    }

    public void showMyLocationPoint(BDLocation location) {
        setMyLocationEnabled();
        setMyLocationData(location);
    }

    public void animToLocation(double lat, double lng) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), DEFAULT_ZOOM));
    }

    /**
     * Marks the point; a non-blank text is shown above the mark.
     */
    public void showInfo(Activity activity, double lat, double lng, String text) {
        LatLng point = new LatLng(lat, lng);
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.baidumap_marker)));
        if (StringUtil.isNotBlank(text)) {
            TextView textView = new TextView(activity);
            textView.setText(text);
            textView.setBackgroundColor(0xFFFFFFFF);
            textView.setPadding(16, 8, 16, 8);
            baiduMap.showInfoWindow(new InfoWindow(textView, point, -60));
        }
    }

    public void displayLocOnMap(TextureMapView mapView, double lat, double lng) {
        LatLng point = new LatLng(lat, lng);
        mapView.getMap().addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.baidumap_marker)));
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, DEFAULT_ZOOM));
    }

    public void setOnTouchListener(BaiduMap.OnMapTouchListener listener) {
        baiduMap.setOnMapTouchListener(listener);
    }

    /**
     * Reports the map centre each time a move of the map ends.
     */
    public void enableMapDrag(final OnMapMoved onMapMoved) {
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                onMapMoved.onMove(status.target.latitude, status.target.longitude);
            }
        });
    }

    public void searchAddress(double lat, double lng, final GetAddressCallback callback) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                callback.gotResult(result);
                if (result != null) {
                    callback.gotAddress(result.getAddress());
                    callback.gotPoiInfo(result.getPoiList());
                }
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
    }

    public void destroy() {
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
