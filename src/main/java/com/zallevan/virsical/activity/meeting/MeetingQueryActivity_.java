/*
 * Subclass of MeetingQueryActivity that binds the toolbar views and calls init once the content
 * view exists, plus an IntentBuilder_ that starts it. onCreate registers this object with its own
 * OnViewChangedNotifier. The layout set at the end of onCreate fires notifyViewChanged, which
 * reaches onViewChanged. There the five toolbar fields are looked up, the title view gets a click
 * listener calling titleClick, and init runs. Every setContentView overload notifies the same way.
 */
package com.zallevan.virsical.activity.meeting;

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

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingQueryActivity_ extends MeetingQueryActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this activity to
        // onViewChangedNotifier_ rather than to another notifier. The previous notifier is put
        // back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so view binding and init follow the base
        // class setup.
        setContentView(R.layout.activity_meeting_query);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatch between the expected type and the actual view surfaces as a
        // ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static MeetingQueryActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingQueryActivity_.IntentBuilder_(context);
    }

    public static MeetingQueryActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MeetingQueryActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        {
            View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
            // Skips the click binding when the layout has no title view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeetingQueryActivity_.this.titleClick();
                    }

                }
                );
            }
        }
        // Only init runs here. Any later setContentView call reruns it, and showFragment then
        // replaces the query fragment with a new one.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingQueryActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingQueryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity provides the Context, and the fragment is remembered so that
            // a result returns to it.
            super(fragment.getActivity(), MeetingQueryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
