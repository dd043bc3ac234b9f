/*
 * Subclass that binds the layout and views of ExternalMeetingHomeActivity and offers an Intent
 * builder to launch it. onCreate swaps in this instance's OnViewChangedNotifier while init_
 * registers the activity as a listener, then restores the previous notifier. Each setContentView
 * override then notifies that notifier, which calls onViewChanged. onViewChanged looks up the
 * toolbar views, attaches the title click handler and finally calls init(), so the meeting flow
 * starts only after the layout exists.
 */
package com.zallevan.virsical.caas.external;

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

public final class ExternalMeetingHomeActivity_ extends ExternalMeetingHomeActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and adds to whichever notifier is current, so
        // swapping first makes the registration in init_ land on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs while this notifier is still current, so any listener registered
        // during it is also bound here.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous notifier is restored. The overridden
        // setContentView notifies onViewChangedNotifier_ directly, so onViewChanged and init run
        // at this point.
        setContentView(R.layout.activity_external_meeting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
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

    public static ExternalMeetingHomeActivity_.IntentBuilder_ intent(Context context) {
        return new ExternalMeetingHomeActivity_.IntentBuilder_(context);
    }

    public static ExternalMeetingHomeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ExternalMeetingHomeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns toolbar fields inherited from the base activity; any id missing from the layout
        // leaves its field null.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        {
            // The click handler is attached only when the layout has a title view, so titleClick
            // can only fire from that view.
            if (toolbar_title_tv != null) {
                toolbar_title_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ExternalMeetingHomeActivity_.this.titleClick();
                    }
                });
            }
        }
        // Runs after the view lookups so init sees bound views; calling setContentView again would
        // run onViewChanged and init again.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ExternalMeetingHomeActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExternalMeetingHomeActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity is the Context, and the fragment is kept so that results go
            // back to the fragment.
            super(fragment.getActivity(), ExternalMeetingHomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launching has three cases: through the fragment, through ActivityCompat with
            // lastOptions when the context is an Activity, and otherwise plain startActivity,
            // where requestCode is dropped because a non-Activity context cannot receive a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
