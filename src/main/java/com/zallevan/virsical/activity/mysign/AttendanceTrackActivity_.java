/*
 * Concrete subclass that start() launches; it fills the parent's view fields from the layout and
 * then runs init. During onCreate it makes its own OnViewChangedNotifier current, so init_
 * registers with it, and afterwards it restores the previous notifier. Each setContentView
 * override fires that notifier, which leads to onViewChanged, where the views are looked up and
 * init is called. IntentBuilder_ builds launch intents from either a Context or a Fragment.
 */
package com.zallevan.virsical.activity.mysign;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;
import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttendanceTrackActivity_ extends AttendanceTrackActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be restored after
        // super.onCreate; registration in init_ has to happen while this instance's notifier is
        // current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate. The override below notifies the listener, so init only runs
        // once the layout exists.
        setContentView(R.layout.activity_attendance_track);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged to look up every bound view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AttendanceTrackActivity_.IntentBuilder_ intent(Context context) {
        return new AttendanceTrackActivity_.IntentBuilder_(context);
    }

    public static AttendanceTrackActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AttendanceTrackActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields are inherited from the base activity and are filled here along with
        // the map and date views.
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        mapView = (TextureMapView) hasViews.internalFindViewById(R.id.map_mv);
        startTv = (TextView) hasViews.internalFindViewById(R.id.start_date_tv);
        endTv = (TextView) hasViews.internalFindViewById(R.id.end_date_tv);
        // The title click handler is attached only when the layout contains a title view.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AttendanceTrackActivity_.this.titleClick();
                }
            });
        }
        // Called last, so mapView, startTv and endTv are already assigned when init uses them.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AttendanceTrackActivity_.IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, AttendanceTrackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, and the fragment is kept to start
            // the activity for a result.
            super(fragment.getActivity(), AttendanceTrackActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built intent starts through the fragment. An Activity context uses
            // ActivityCompat with any stored options. Any other context starts the activity
            // plainly and ignores the request code.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
