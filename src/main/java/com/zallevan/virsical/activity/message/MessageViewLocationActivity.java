/*
 * Shows one chosen location on a map, together with the device's current position. A caller passes
 * a SelectLocation through start. Once views are bound, initToolBar sets up the toolbar,
 * initializes the map through the shared MapManage and asks LocManage for the current position. It
 * then animates to the chosen point and shows an info window with its address.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.TextureMapView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.baidumap.LocManage;
import com.zallevan.virsical.baidumap.MapManage;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.model.SelectLocation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_view_location)
public class MessageViewLocationActivity extends BaseActivityWithPattern {

    public static final String EXT_SELECT_LOCATION = "ext.select.location";

    @ViewById(R.id.message_location_map_mv)
    TextureMapView mapView;
    private MapManage mMapManage;
    private LocManage mLocManage;

    /**
     * Starts MessageViewLocationActivity_ so view binding happens; the SelectLocation goes in as a
     * serializable extra.
     */
    public static void start(Activity activity, SelectLocation location) {
        Intent intent = new Intent(activity, MessageViewLocationActivity_.class);
        intent.putExtra(EXT_SELECT_LOCATION, location);
        activity.startActivity(intent);
    }

    @AfterViews
    void initToolBar() {
        // Both managers come from BaseApplication and must be set before initMapView and the
        // location calls that use them.
        mMapManage = BaseApplication.getMapManage();
        mLocManage = BaseApplication.getLocManage();

        toolbar_title_tv.setText(getString(R.string.message_map_location));
        toolbar_right_ivbtn.setVisibility(View.GONE);
        toolbar_right_btn.setVisibility(View.GONE);
        toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The map is initialized before the location request and the animation that draw on it.
        initMapView();
        getCurrentLocation();
        showSelectLocation();
    }

    private void showSelectLocation() {
        SelectLocation loc = (SelectLocation) getIntent().getSerializableExtra(EXT_SELECT_LOCATION);
        // Without the extra, only the map and the device's own position are shown.
        if (loc == null) {
            return;
        }
        mMapManage.animToLocation(loc.getLat(), loc.getLng());
        mMapManage.showInfo(this, loc.getLat(), loc.getLng(), loc.getAddr());
    }

    private void getCurrentLocation() {
        mLocManage.getLocation(gotLocCallBack);
    }

    private void initMapView() {
        mMapManage.initMap(this, mapView);
    }

    private LocManage.GotLocCallBackShort gotLocCallBack =
            new LocManage.GotLocCallBackShort() {
                @Override
                public void onGotLocShort(double lat, double lng, BDLocation bdLocation) {
                    // The reported lat and lng are written into the BDLocation before it is drawn,
                    // so the point uses these values rather than the ones the object held.
                    bdLocation.setLatitude(lat);
                    bdLocation.setLongitude(lng);
                    mMapManage.showMyLocationPoint(bdLocation);
                }

                @Override
                public void onGotLocShortFailed(String errCode) {

                }
            };

}
