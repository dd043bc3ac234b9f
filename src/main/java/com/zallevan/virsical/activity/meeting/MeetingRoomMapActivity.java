/*
 * Shows a Baidu map for the meeting zone passed in the launching intent, then zooms in on it step
 * by step and opens the meeting room detail screen. initViews reads the intent extras and picks
 * the target coordinates, and initMap draws the markers and the label popup. initMap then starts a
 * Timer whose task raises the zoom level on a background thread and hands each map update to the
 * main thread through animateMapStatus. mZoomDone is set by startDetialActivty or onDestroy; once
 * set, queued animations are skipped and no second detail screen is launched. The detail screen's
 * result code is passed on to this activity's caller.
 */
package com.zallevan.virsical.activity.meeting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.protocol.result.Meeting;
import com.zallevan.virsical.protocol.result.MeetingZone;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The subclass MeetingRoomMapActivity_ sets the layout named here, binds the toolbar views used
 * below, and calls initViews once those views exist.
 */
@EActivity(R.layout.activity_meeting_room_map)
public class MeetingRoomMapActivity extends BaseActivityWithPattern {
    /**
     * 显示区域
     */
    public static final String EXT_SHOW_ZONE = "showZone";
    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap = null;// 获取并显示地图信息
    private MapStatusUpdate ms = null; // 移动到某处
    /**
     * Keeps this default label unless the zone name matches one of the six names in initViews.
     */
    private String addString = "西安";
    /**
     * Fixed coordinate pairs, one per zone; the comments in updateLocationSign name the zone of
     * each pair.
     */
    private double lat = 34.231117;
    private double lng = 108.887300;
    private double mLat2 = 39.916019;
    private double mLon2 = 116.420932;

    private double mLat3 = 31.205117;
    private double mLon3 = 121.407950;

    private double mLat4 = 23.148521;
    private double mLon4 = 113.330214;

    private double mLat5 = 30.657888;
    private double mLon5 = 104.073644;

    private double mLat6 = 22.290046;
    private double mLon6 = 114.204141;

    /**
     * Target point chosen in initViews; it stays 0.0, 0.0 if the zone name matches none of the six
     * names.
     */
    private double lat0;
    private double lng0;

    private int zoomSize = 4;
    // 判断当前放大与缩小状态
    private boolean flag = false;
    //地图初始化级别
    int count = 4;
    /**
     * Bound to the main looper so map updates requested from the Timer thread run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @AfterViews
    void initViews() {

        // The action is not read here; it is only forwarded unchanged to the detail screen.
        addMeetingType = getIntent().getAction();
        mMeetingContent = (Meeting) getIntent().getSerializableExtra("meetingObject");
        // The zone extra must be present, because its name is read on the next line.
        zone = (MeetingZone) getIntent().getSerializableExtra(EXT_SHOW_ZONE);

        // Each branch sets both the popup label and the target point; only the first matching name
        // counts.
        String value = zone.getName();
        if (value.equals("西安")) {
            addString = getString(R.string.meeting_mp_xa);
            lat0 = lat;
            lng0 = lng;
        } else if (value.equals("上海")) {
            addString = getString(R.string.meeting_mp_sh);
            lat0 = mLat3;
            lng0 = mLon3;
        } else if (value.equals("成都")) {
            addString = getString(R.string.meeting_mp_cd);
            lat0 = mLat5;
            lng0 = mLon5;
        } else if (value.equals("北京")) {
            addString = getString(R.string.meeting_mp_bj);
            lat0 = mLat2;
            lng0 = mLon2;
        } else if (value.equals("广州")) {
            addString = getString(R.string.meeting_mp_gz);
            lat0 = mLat4;
            lng0 = mLon4;
        } else if (value.equals("香港")) {
            addString = getString(R.string.meeting_mp_xg);
            lat0 = mLat6;
            lng0 = mLon6;
        }

        // initMap builds its point from lat0 and lng0, so it must run after they are set.
        initMap();
        initToolBar();
    }

    private void initToolBar() {
        // 标题文字
        toolbar_title_tv.setText(this.getString(R.string.title_meeting_room_map_string));
        toolbar_right_btn.setText(getString(R.string.meeting_time_title_jump_button_caption));
        toolbar_right_btn.setVisibility(View.VISIBLE);
        toolbar_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling stops further zoom steps. startDetialActivty opens the detail screen
                // only once, even if a running task also reaches it.
                synchronized (this) {
                    mTimer.cancel();
                    startDetialActivty();
                }

            }
        });
        // Cancelling the timer first stops any zoom step or detail launch from running after this
        // screen is closed.
        toolbar_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTimer.cancel();
                finish();
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mMapView = (TextureMapView) findViewById(R.id.meeting_bmapsView);
        mBaiduMap = mMapView.getMap();
        // Sets a starting zoom of 5 while the first timer step waits 3000 ms.
        ms = MapStatusUpdateFactory.zoomTo(5);
        mBaiduMap.setMapStatus(ms);

        //地图自动缩放居中标记图标
        LatLng point = new LatLng(lat0, lng0);
        // The markers and popup are placed before zooming starts, so each zoom step already shows
        // them.
        updateLocationSign(point);
        // The toolbar buttons and onDestroy cancel this timer, so they rely on initMap having run
        // first.
        mTimer = new Timer();
        // Runs first after 3000 ms and then 400 ms after each run ends. All runs share one Timer
        // thread, so the Thread.sleep calls inside push later runs back.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Fine phase, one level per run after a one-second pause: count goes 16 to 17 and
                // 18, each animated. At 19 the timer stops and the detail screen opens one second
                // later.
                if (flag) {
                    try {
                        Thread.sleep(1000);
                        count++;
                        System.out.println("********:  " + count);
                        if (count < 19) {
                            ms = MapStatusUpdateFactory.newLatLngZoom(point, count);
                            animateMapStatus(ms);
                        } else {
                            //到底了，停止缩放
                            mTimer.cancel();
                            Thread.sleep(1000);
                            startDetialActivty();
                        }


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Coarse phase starting from count 4: the runs give 8, 12 and 16, each
                    // animated. The next run gives 20, which is not below 17, so count returns to
                    // 16 and the fine phase begins.
                    count += 4;// 每次增加4级
                    if (count < 17) {
                        ms = MapStatusUpdateFactory.newLatLngZoom(point, count);
                        animateMapStatus(ms);
                    } else {
                        count -= 4;// 为避免越界，设置最大级别。
                        flag = true;
                    }

                }

            }
        }, 3000, 400);
    }


    /**
     * Posts to the main thread a runnable that applies the update held in the field ms at the
     * moment it runs. Any exception from the map call is swallowed.
     */
    protected void animateMapStatus(MapStatusUpdate update) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Checked inside the runnable because updates queued before mZoomDone was set
                    // would otherwise still animate after the detail screen opens or this activity
                    // is destroyed.
                    if (mZoomDone) {
                        return;
                    }
                    mBaiduMap.animateMapStatus(MeetingRoomMapActivity.this.ms);
                } catch (Exception e) {
                }

            }

        });
    }

    /**
     * The check and set share this activity's lock with onDestroy, so only the first of the timer
     * task, the skip button or destruction gets to act. A launch happens only if this method gets
     * there first.
     */
    protected void startDetialActivty() {
        synchronized (this) {
            if (mZoomDone) {
                return;
            }
            mZoomDone = true;
        }
        // Forwards the zone, the meeting and the action unchanged. Request code 10 is matched in
        // onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, MeetingRoomDetialActivity_.class);
        intent.putExtra(EXT_SHOW_ZONE, zone);
        intent.putExtra("meetingObject", mMeetingContent);
        intent.setAction(addMeetingType);
        startActivityForResult(intent, 10);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only the detail screen's result code is copied, not its data, and this screen closes so
        // its caller sees that outcome directly.
        if (requestCode == 10) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds the same six markers for every zone, all sharing one icon descriptor. The label popup
     * goes only at the given point.
     */
    private void updateLocationSign(LatLng point) {
        LatLng Point1 = new LatLng(lat, lng); // 西安
        LatLng Point2 = new LatLng(mLat2, mLon2); // 北京

        final LatLng Point3 = new LatLng(mLat3, mLon3); // 上海
        LatLng Point4 = new LatLng(mLat4, mLon4); // 广州
        LatLng Point5 = new LatLng(mLat5, mLon5); // 成都
        LatLng Point6 = new LatLng(mLat6, mLon6); // 香港

        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.view_map_location_icon);
        // 西安
        MarkerOptions options1 = new MarkerOptions().position(Point1).icon(bd);
        // 北京
        MarkerOptions options2 = new MarkerOptions().position(Point2).icon(bd);
        // 上海
        MarkerOptions options3 = new MarkerOptions().position(Point3).icon(bd);
        // 广州
        MarkerOptions options4 = new MarkerOptions().position(Point4).icon(bd);
        // 成都
        MarkerOptions options5 = new MarkerOptions().position(Point5).icon(bd);
        // 香港
        MarkerOptions options6 = new MarkerOptions().position(Point6).icon(bd);

        mBaiduMap.addOverlay(options1);
        mBaiduMap.addOverlay(options2);
        mBaiduMap.addOverlay(options3);
        mBaiduMap.addOverlay(options4);
        mBaiduMap.addOverlay(options5);
        mBaiduMap.addOverlay(options6);

        // A plain Button serves as the popup content, showing the label chosen in initViews.
        Button button = new Button(getApplicationContext());
        button.setTextColor(Color.WHITE);
        button.setTextSize(13);
        button.setText(addString);
        button.setBackgroundResource(R.drawable.view_map_popup_background);

        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
            }
        };
        // A y offset of 0 places the popup exactly at the target point.
        InfoWindow infoWindow = new InfoWindow(button, point, 0);
        // 显示InfoWindow
        mBaiduMap.showInfoWindow(infoWindow);

    }

    /**
     * Measuring with UNSPECIFIED specs lets the view take its own preferred size. It is then laid
     * out at the origin and drawn into an ARGB_8888 bitmap of that size.
     */
    private Bitmap getBitmapFromLayout(View view) {

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private MeetingZone zone;

    private String addMeetingType;

    private Meeting mMeetingContent;

    Timer mTimer;

    /**
     * Volatile so the Timer thread and the main thread both see the latest value; writes happen
     * under the activity lock.
     */
    private volatile boolean mZoomDone = false;

    @Override
    protected void onDestroy() {
        // 结束时清除数据
        mTimer.cancel();
        // Taking the same lock as startDetialActivty means no detail launch can start once
        // destruction has begun.
        synchronized (this) {
            mZoomDone = true;
        }
        // A null token removes every pending post on this handler, including queued zoom
        // animations.
        handler.removeCallbacksAndMessages(null);
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The map view gets its pause and resume calls forwarded from this activity's lifecycle.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }


}
