/*
 * Map screen for picking a location to return to its caller. init sets up the toolbar, a list with
 * an address header row, the map, and the row-tap handler, then asks for the device location. That
 * fix centres the map and starts a reverse-geocode search: the resulting address fills the header
 * and the nearby places fill the list. Dragging the map repeats the search at the new centre
 * unless a row tap has cleared the search flag. The confirm button returns the chosen place, or
 * else the header's address, as a SelectLocation extra with RESULT_OK.
 */
package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MeesageLocationAdapter;
import com.zallevan.virsical.baidumap.LocManage;
import com.zallevan.virsical.baidumap.MapManage;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.model.PoiInfo;
import com.zallevan.virsical.model.SelectLocation;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_location)
public class MessageLocationActivity extends BaseActivityWithPattern {

    /**
     * Result extra key under which the confirm button stores the SelectLocation.
     */
    public static final String EXT_SELECT_LOCATION = "ext.select.location";
    @ViewById(R.id.message_location_map_mv)
    TextureMapView mapView;
    @ViewById(R.id.message_location_map_list)
    ListView listView;

    /**
     * Places shown in the list; getInfo refills this same list object in place and returns it.
     */
    List<PoiInfo> poiList = new ArrayList<>();

    private MeesageLocationAdapter adapter;
    private LocManage mLocManage;
    private MapManage mMapManage;

    private View headerView;

    /**
     * True while map moves should start a new address search. A map touch sets it, and a row tap
     * clears it so the list and its selection are not replaced before the next touch.
     */
    private boolean isNeedSearchByMove = true;

    @AfterViews
    void init() {

        initToolBar();
        initViews();
        initMapView();
        setListener();
        // Comes after initMapView, which assigns mLocManage, and after initViews, because the
        // callback writes into the header and the adapter.
        getCurrentLocation();
    }

    private void initViews() {
        adapter = new MeesageLocationAdapter(this);

        headerView = getAdrsHeadView();
        // Adding the header shifts every adapter row down by one list position.
        listView.addHeaderView(headerView);

        listView.setAdapter(adapter);
    }

    private void getCurrentLocation() {
        mLocManage.getLocation(gotLocCallBack);
    }

    private void initToolBar() {
        toolbar_title_tv.setText(getString(R.string.message_map_location));
        toolbar_right_ivbtn.setVisibility(View.GONE);
        toolbar_right_btn.setVisibility(View.VISIBLE);
        toolbar_left_btn.setOnClickListener(listener);
        toolbar_right_btn.setOnClickListener(listener);
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isNeedSearchByMove = false;
                // List positions count the header, so with one header a tap at position 3 selects
                // poiList index 2.
                int selectPos = position - listView.getHeaderViewsCount();
                adapter.setSelect(selectPos);
                deselectHeader();
                mMapManage.animToLocation(poiList.get(selectPos)
                        .getLat(), poiList.get(selectPos).getLng());
            }
        });
    }

    private void initMapView() {

        mMapManage = BaseApplication.getMapManage();
        mLocManage = BaseApplication.getLocManage();

        mMapManage.initMap(this, mapView);

        // Any touch turns searching back on, so a drag after a row tap refreshes the list again.
        mMapManage.setOnTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isNeedSearchByMove = true;
            }
        });
        mMapManage.enableMapDrag(new MapManage.OnMapMoved() {
            @Override
            public void onMove(double lat, double lng) {
                onMapCenterMoveTo(lat, lng);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Location updates and the map are released before the parent's onDestroy.
        mLocManage.stopLocation();
        mMapManage.destroy();
        super.onDestroy();
    }

    private void onMapCenterMoveTo(final double lat, final double lng) {

        // When the flag is false the move is ignored, and the header and list keep their current
        // contents.
        if (isNeedSearchByMove) {
            MapManage.GetAddressCallback callback = new MapManage.GetAddressCallback() {
                @Override
                public void gotResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                }

                @Override
                public void gotAddress(String address) {
                    // The tag keeps the coordinates together with the address; confirm falls back
                    // to it when no list row is selected.
                    headerView.setTag(new SelectLocation(lat, lng, address));
                    refreshAdrsHead(address);
                }

                @Override
                public void gotPoiInfo(List<com.baidu.mapapi.search.core.PoiInfo> poiInfoList) {
                    List<PoiInfo> result = getInfo(poiInfoList);
                    // A null place list leaves the current list and the adapter as they are.
                    if (result != null) {
                        poiList = result;
                        adapter.setPoiInfoList(poiList);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            mMapManage.searchAddress(lat, lng, callback);
        }
    }

    private LocManage.GotLocCallBackShort gotLocCallBack =
            new LocManage.GotLocCallBackShort() {

                @Override
                public void onGotLocShort(double lat, double lng,
                                          BDLocation location) {
                    location.setLatitude(location.getLatitude());
                    location.setLongitude(location.getLongitude());
                    mMapManage.showMyLocationPoint(location);
                    mMapManage.animToLocation(location.getLatitude(),
                            location.getLongitude());
                    // The header row is marked as the default choice, and the search then runs
                    // directly at the fix instead of waiting for a map move.
                    selectHeader();
                    onMapCenterMoveTo(location.getLatitude(), location.getLongitude());
                }

                @Override
                public void onGotLocShortFailed(String error) {
                }
            };

    private List<PoiInfo> getInfo(List<com.baidu.mapapi.search.core.PoiInfo> poiInfoList) {
        // Null input returns null without touching poiList; an empty input clears poiList and
        // returns it empty.
        if (poiInfoList == null) return null;
        if (poiList == null) {
            poiList = new ArrayList<>();
        } else {
            poiList.clear();
        }
        for (com.baidu.mapapi.search.core.PoiInfo info : poiInfoList) {
            PoiInfo p = new PoiInfo();
            p.setName(info.name);
            p.setAddress(info.address);
            // Only the name, address and point are carried over into the app's PoiInfo.
            p.setPt(info.location);
            poiList.add(p);
        }
        return poiList;
    }

    private void refreshAdrsHead(String adrs) {
        ((TextView) headerView.findViewById(R.id.location_row_add))
                .setText(adrs);
        // Showing the check image here marks the header as selected whenever a new address
        // arrives.
        headerView.findViewById(R.id.location_row_image).setVisibility(
                View.VISIBLE);
    }

    private View getAdrsHeadView() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_location_row, null);
        ((TextView) view.findViewById(R.id.location_row_name))
                .setText(R.string.message_map_msg);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectHeader();
                // Clearing the adapter's selection makes confirm use the header's tagged address.
                adapter.deselectAll();
            }
        });
        return view;
    }

    private void selectHeader() {
        headerView.findViewById(R.id.location_row_image).setVisibility(
                View.VISIBLE);
    }

    private void deselectHeader() {
        headerView.findViewById(R.id.location_row_image).setVisibility(
                View.INVISIBLE);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_right_btn: {
                    PoiInfo select = adapter.getSelectInfo();
                    SelectLocation sl;
                    // With no selected row the header's tag is used; it is null until an address
                    // has arrived, and in that case the extra is null too.
                    if (select == null) {
                        sl = (SelectLocation) headerView.getTag();
                    } else {
                        // A chosen place is returned with its name, not its address, as the text.
                        sl = new SelectLocation(select.getLat(), select.getLng(), select.getName());
                    }
                    if (sl != null) {
                            sl.setLat(sl.getLat());
                            sl.setLng(sl.getLng());
                    }
                    Intent i = new Intent();
                    i.putExtra(EXT_SELECT_LOCATION, sl);
                    setResult(RESULT_OK, i);
                    finish();
                    break;
                }
                // Back just closes the screen without setting a result.
                case R.id.toolbar_left_btn:
                    finish();
            }
        }
    };
}
