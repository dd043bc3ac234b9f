/*
 * Extends MeetingTitleActivity to bind its views and run its setup. onCreate installs a local
 * notifier around super.onCreate so that the registration in init_ goes to it, then sets the
 * layout. Every setContentView call notifies onViewChanged, which looks up the toolbar views,
 * wires the title click and then calls the parent's no-argument onCreate. IntentBuilder_ targets
 * this class and starts it for a result from a fragment, an activity or a plain context.
 */
package com.zallevan.virsical.meeting.activity;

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

public final class MeetingTitleActivity_ extends MeetingTitleActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // With the local notifier installed, init_ registers this object with
        // onViewChangedNotifier_; the old notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what fires onViewChanged and the parent's
        // setup.
        setContentView(R.layout.activity_meeting_title_4);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatch with the real view type fails where the result is used, not
        // here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MeetingTitleActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingTitleActivity_.IntentBuilder_(context);
    }

    public static MeetingTitleActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new MeetingTitleActivity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Fills the inherited toolbar fields; a missing title view just leaves the click unwired.
     */
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeetingTitleActivity_.this.titleClick();
                }

            });
        }
        // The parent's init runs here, after lookup, and repeats on any later setContentView call.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingTitleActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingTitleActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            // Requires an attached fragment, since its activity serves as the context.
            super(fragmentSupport.getActivity(), MeetingTitleActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        /**
         * The fragment path delivers the result to the fragment. A plain context can't get
         * results, so it starts without a request code.
         */
        public PostActivityStarter startForResult(int requestCode) {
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
