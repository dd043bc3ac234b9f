/*
 * Shows one person's sign-in points as numbered markers on a Baidu map for a chosen range of days.
 * The activity is started with a UserSignInfo extra. init reads that extra, sets up the map and
 * sets both date fields to the sign day, which triggers the first load. Every date change goes
 * through onDateSet, which either rejects the range and clears the map, or posts a track request
 * whose callbacks clear the map and redraw it. markerMap links each drawn marker to its TrackInfo,
 * so tapping a marker can pop up that point's address.
 */
package com.zallevan.virsical.activity.mysign;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.mode.Coordinate;
import com.zallevan.virsical.activity.mysign.mode.TrackInfo;
import com.zallevan.virsical.activity.mysign.mode.TracksInfoResult;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.baidumap.MapManage;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_attendance_track)
public class AttendanceTrackActivity extends BaseActivityWithPattern {

    /**
     * Key under which start() stores the serialized UserSignInfo and under which init reads it
     * back.
     */
    private static final String EXT_USER_SIGN_INFO = "ext_user_sign_info";

    public static void start(Context from, UserSignInfo userSignInfo) {
        // A null info returns without launching, because init and getTracksData read the sign time
        // and the checker id from it.
        if (userSignInfo==null){
            return;
        }
        // Targets the AttendanceTrackActivity_ subclass, which binds the views and then calls
        // init.
        from.startActivity(new Intent(from,AttendanceTrackActivity_.class)
                .putExtra(EXT_USER_SIGN_INFO, userSignInfo));
    }

    @ViewById(R.id.map_mv)
    TextureMapView mapView;

    @ViewById(R.id.start_date_tv)
    protected TextView startTv;

    @ViewById(R.id.end_date_tv)
    protected TextView endTv;

    private MapManage mMapManage;

    private UserSignInfo mUserSignInfo;

    @AfterViews
    protected void init() {
        // Must run before initDateViews, which reads the sign time from this object.
        mUserSignInfo=(UserSignInfo)getIntent().getSerializableExtra(EXT_USER_SIGN_INFO);
        mMapManage = new MapManage(this);
        mMapManage.initMap(this, mapView);
        initDateViews();
    }

    private void initDateViews() {
        startTv.setOnClickListener(onClickStart);
        endTv.setOnClickListener(onClickEnd);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mUserSignInfo.getSignTime());
        // The tag holds the selected Calendar; onDateSet and the click listeners read the date
        // from the tag, never from the displayed text.
        startTv.setTag(cal);
        setDateTextValue(startTv, (Calendar) startTv.getTag(), getString(R.string.track_start));

        // both start and end default to the sign day
        Calendar endCal = Calendar.getInstance();
        // A second Calendar object, so the two tags are not the same instance.
        endCal.setTimeInMillis(mUserSignInfo.getSignTime());
        endTv.setTag(endCal);
        setDateTextValue(endTv, (Calendar) endTv.getTag(), getString(R.string.track_end));
        // Loads the tracks for the sign day as soon as the screen opens.
        onDateSet();
    }

    private View.OnClickListener onClickStart = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag becomes the dialog's initial date; the picked calendar replaces the tag
            // through setDateTextValue and then reloads.
            Calendar calendar = (Calendar) startTv.getTag();
            DatePickerDialog dialog = new DatePickerDialog(AttendanceTrackActivity.this, calendar,
                    new DatePickerDialog.ValueSetCallback() {
                        @Override
                        public void setValue(Calendar calendar) {
                            setDateTextValue(startTv, calendar, getString(R.string.track_start));
                            onDateSet();
                        }
                    });
            dialog.show();
        }
    };
    private View.OnClickListener onClickEnd = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Calendar calendar = (Calendar) endTv.getTag();
            DatePickerDialog dialog = new DatePickerDialog(AttendanceTrackActivity.this, calendar,
                    new DatePickerDialog.ValueSetCallback() {
                        @Override
                        public void setValue(Calendar calendar) {
                            setDateTextValue(endTv, calendar, getString(R.string.track_end));
                            onDateSet();
                        }
                    });
            dialog.show();
        }
    };

    /**
     * Sets the tag together with the text so that the displayed date and the stored date stay in
     * step.
     */
    private void setDateTextValue(TextView textview, Calendar calendar, String tip) {
        textview.setTag(calendar);
        textview.setText(tip + " " + TimeUtil.getDateStr(calendar));
    }

    /**
     * Both ends go through TimeUtil.getDayStartCalendar before comparing, so picking the same day
     * twice passes, because equal is not after. If start is after end, the user is warned, the map
     * is cleared and no request is sent.
     */
    private void onDateSet() {
        Calendar startCalendar = TimeUtil.getDayStartCalendar((Calendar) startTv.getTag());
        Calendar endCalendar = TimeUtil.getDayStartCalendar((Calendar) endTv.getTag());
        if (startCalendar.after(endCalendar)) {
            ToastUtils.sendWarningVToast(R.string.end_time_can_not_before_start_time);
            removeAllTracks();
            return;
        }
        getTracksData(startCalendar, endCalendar);
    }

    private void getTracksData(Calendar startCalendar, Calendar endCalendar) {
        // Both callbacks below hide this progress bar again, so every request ends with it gone.
        showProgBar("", false);
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<TracksInfoResult>() {
            @Override
            public void success(@NonNull TracksInfoResult listResult) {
                // Clears the markers from the previous range before drawing the new result.
                removeAllTracks();
                showTracks(listResult.getResObj());
                hideProgBar();
            }

            @Override
            public void onError(String code, String msg) {
                // On failure the map is left empty rather than showing the previous range's
                // points.
                removeAllTracks();
                hideProgBar();
            }
        });
        Map headers = new HashMap<>();
        // The range bounds are sent as epoch milliseconds in string form, taken from the day-start
        // calendars.
        headers.put("startDate", startCalendar.getTimeInMillis() + "");
        headers.put("endDate", endCalendar.getTimeInMillis() + "");
        headers.put("userId", mUserSignInfo.getCheckerId());
        helper.sendPostRequest(ServerUrlType.ATTENDANCE.getUrl() + "/smart/management/track", headers, this);
    }

    /**
     * Rebuilt on each showTracks call and read by the marker click listener to find the track
     * behind a tapped marker.
     */
    Map<Marker, TrackInfo> markerMap = new HashMap<>();

    private void showTracks(List<TrackInfo> tracks) {
        if (tracks == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        markerMap.clear();
        // The marker label is the list position plus one, so skipped points leave gaps. For
        // example, if track 2 has no coordinate, the markers read 1 and 3.
        for (int i = 0; i < tracks.size(); i++) {
            Coordinate coordinate = tracks.get(i).getCoordinate();
            if (coordinate == null) {
                continue;
            }
            LatLng point = new LatLng(coordinate.getLat(), coordinate.getLng());
            // Only points with coordinates are added to the bounds used to frame the camera.
            builder.include(point);
            Marker marker = addTrackPoint(i + 1, tracks.get(i), point);
            if (marker != null) {
                markerMap.put(marker, tracks.get(i));
            }
        }
        LatLngBounds bounds = builder.build();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
        // Animates the camera over 100 ms so that every included point fits in view.
        mapView.getMap().animateMapStatus(u, 100);

        // The listener is replaced on each draw; returning true marks the tap as handled.
        mapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                TrackInfo trackInfo = markerMap.get(marker);
                if (trackInfo != null) {
                    popupAddress(trackInfo, marker.getPosition());
                }
                return true;
            }
        });
    }

    private Marker addTrackPoint(int index, TrackInfo trackInfo, final LatLng ll) {
        BitmapDescriptor bitmap = buildIcon(index, trackInfo, ll);
        MarkerOptions option = new MarkerOptions().position(ll)
                .icon(bitmap);
        // The overlay is cast to Marker because it was built from MarkerOptions.
        return (Marker) mapView.getMap().addOverlay(option);
    }

    private BitmapDescriptor buildIcon(int index, final TrackInfo trackInfo, final LatLng ll) {
        View view = getLayoutInflater()
                .inflate(R.layout.attendance_track_view, null);
        TextView indexTv = (TextView) view.findViewById(R.id.index_tv);
        // Labels above 99 show "99+". For example, the 150th point reads "99+".
        if (index <= 99) {
            indexTv.setText(index + "");
        } else {
            indexTv.setText("99+");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupAddress(trackInfo, ll);
            }
        });
        // The inflated view is rendered into the marker's bitmap icon.
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Shows the track's address in a padded text bubble anchored at the point.
     */
    private void popupAddress(TrackInfo trackInfo, final LatLng ll) {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.alert_bg);
        textView.setText(trackInfo.getAddress());
        int padding=PlatformUtil.dip2px(10);
        textView.setPadding(padding,padding,padding,padding);
        textView.setTextColor(getResources().getColor(R.color.text_color_dark_gary));

        int offset = PlatformUtil.dip2px(50);
        // The negative 50dp y-offset lifts the window above the marker icon instead of covering
        // it.
        InfoWindow infoWindow = new InfoWindow(textView, ll, -offset);
        mapView.getMap().showInfoWindow(infoWindow);
    }

    private void removeAllTracks() {
        // Used both for a rejected range and before each redraw, so the map only ever shows the
        // latest result.
        mapView.getMap().clear();
    }

    @Override
    protected int showToolBarWithTitleRes() {
        // Gives the base activity the toolbar title resource.
        return R.string.sign_tracks;
    }
}
