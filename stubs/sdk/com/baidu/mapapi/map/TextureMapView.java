// Stand-in for the Baidu Map SDK's TextureMapView: a plain view that draws its markers at their place around the map centre (no tiles); drag pans, tap picks a marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final int touchSlop;
    private final LinearLayout zoomControls;
    private final Paint myLocationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View shownWindow;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 236, 226));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        myLocationPaint.setColor(Color.rgb(33, 120, 230));
        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton("+", 1));
        zoomControls.addView(zoomButton("-", -1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    private Button zoomButton(String text, final int step) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom + step));
            }
        });
        return b;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing renders in the background, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing renders in the background, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Screen pixels per degree at the given zoom. */
    double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360 * getResources().getDisplayMetrics().density;
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2.0 + (p.longitude - map.target.longitude) * pixelsPerDegree(map.zoom));
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2.0 - (p.latitude - map.target.latitude) * pixelsPerDegree(map.zoom));
    }

    void refresh() {
        View window = map.infoWindow == null ? null : map.infoWindow.view;
        if (window != shownWindow) {
            if (shownWindow != null) {
                removeView(shownWindow);
            }
            if (window != null) {
                if (window.getParent() != null) {
                    ((FrameLayout) window.getParent()).removeView(window);
                }
                addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            shownWindow = window;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (shownWindow != null) {
            InfoWindow w = map.infoWindow;
            int l = (int) x(w.position) - shownWindow.getMeasuredWidth() / 2;
            int t = (int) y(w.position) - shownWindow.getMeasuredHeight() + w.yOffset;
            shownWindow.layout(l, t, l + shownWindow.getMeasuredWidth(), t + shownWindow.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MyLocationData me = map.myLocationData;
        if (map.myLocationEnabled && me != null) {
            LatLng p = new LatLng(me.latitude, me.longitude);
            float metresPerDegree = 111320f;
            myLocationPaint.setAlpha(60);
            canvas.drawCircle(x(p), y(p), (float) (me.accuracy / metresPerDegree * pixelsPerDegree(map.zoom)), myLocationPaint);
            myLocationPaint.setAlpha(255);
            canvas.drawCircle(x(p), y(p), 6 * getResources().getDisplayMetrics().density, myLocationPaint);
        }
        for (Marker m : map.markers) {
            if (m.getPosition() == null || m.icon == null) {
                continue;
            }
            Bitmap b = m.icon.getBitmap(getContext());
            canvas.drawBitmap(b, x(m.getPosition()) - b.getWidth() / 2f, y(m.getPosition()) - b.getHeight(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.onMapTouchListener != null) {
            map.onMapTouchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dragged || Math.hypot(dx, dy) > touchSlop) {
                    if (!dragged) {
                        map.statusChanged(0);
                    }
                    dragged = true;
                    double ppd = pixelsPerDegree(map.zoom);
                    map.target = new LatLng(map.target.latitude + dy / ppd, map.target.longitude - dx / ppd);
                    lastX = event.getX();
                    lastY = event.getY();
                    map.statusChanged(1);
                    refresh();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    map.statusChanged(2);
                } else {
                    tap(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float tx, float ty) {
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker m = map.markers.get(i);
            if (m.getPosition() == null || m.icon == null) {
                continue;
            }
            Bitmap b = m.icon.getBitmap(getContext());
            float l = x(m.getPosition()) - b.getWidth() / 2f;
            float t = y(m.getPosition()) - b.getHeight();
            if (tx >= l && tx <= l + b.getWidth() && ty >= t && ty <= t + b.getHeight()) {
                if (map.onMarkerClickListener != null) {
                    map.onMarkerClickListener.onMarkerClick(m);
                }
                return;
            }
        }
    }
}
