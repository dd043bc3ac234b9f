/*
 * Shows one latitude/longitude, taken from the launching Intent, on a map view, with a toolbar
 * whose left button closes the screen. The map view and toolbar fields must already be bound when
 * initToolBar runs, because it hands mapView straight to MapManage.
 */
package com.zallevan.virsical.activity.mysign;

import android.view.View;

import com.baidu.mapapi.map.TextureMapView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.baidumap.MapManage;
import com.zallevan.virsical.base.BaseActivityWithPattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_the_sign_location)
public class TheLocationActivity extends BaseActivityWithPattern implements View.OnClickListener {
    @ViewById(R.id.map_mv)
    TextureMapView mapView;

    private MapManage mMapManage;
    private double lat;
    private double lng;

    @AfterViews
    void initToolBar() {
        mMapManage = new MapManage(this);
        // A missing "lat" or "lng" extra falls back to 0.0, so the map then shows the point 0,0.
        lat = getIntent().getDoubleExtra("lat", 0.0);
        lng = getIntent().getDoubleExtra("lng", 0.0);
        toolbar_left_btn.setOnClickListener(this);
        toolbar_title_tv.setText(R.string.my_sign_location);
        // Runs after lat and lng are read, because displayLocOnMap centres on those fields.
        initLocation();
    }

    private void initLocation() {
        mMapManage.initMap(this, mapView);
        mMapManage.displayLocOnMap(mapView, lat, lng);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                this.finish();
                break;
        }
    }
}
