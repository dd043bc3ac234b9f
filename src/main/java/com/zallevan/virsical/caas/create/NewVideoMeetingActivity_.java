/*
 * Launchable form of NewVideoMeetingActivity that inflates its layout, binds the inherited toolbar
 * views and sends title taps to titleClick. In onCreate it installs its own notifier while init_
 * registers the activity as a listener, then restores the previous notifier and sets the layout.
 * Each setContentView overload then notifies, which calls onViewChanged to look views up through
 * internalFindViewById. Callers start it via intent(...), whose builder launches through a
 * fragment, an activity or a plain context in startForResult.
 */
package com.zallevan.virsical.caas.create;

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

public final class NewVideoMeetingActivity_
    extends NewVideoMeetingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that receives only the listeners registered while it is installed in
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so the registration lands on this activity's notifier, and the
        // earlier notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, so it triggers onViewChanged and the toolbar
        // fields are bound by the time onCreate returns.
        setContentView(R.layout.activity_new_video_meeting);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: an id absent from the current layout gives null, and a wrong view type
        // fails only at the caller's cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets onViewChanged find the new views; the two
        // overloads below follow the same order.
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

    public static NewVideoMeetingActivity_.IntentBuilder_ intent(Context context) {
        return new NewVideoMeetingActivity_.IntentBuilder_(context);
    }

    public static NewVideoMeetingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NewVideoMeetingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        {
            // The title view may be missing from a layout, so the listener is attached only when
            // the lookup found it.
            if (toolbar_title_tv!= null) {
                toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewVideoMeetingActivity_.this.titleClick();
                    }

                });
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewVideoMeetingActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built from a fragment; startForResult then delivers the result to
         * that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewVideoMeetingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewVideoMeetingActivity_.class);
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
                    // A non-activity context cannot receive a result, so requestCode is ignored
                    // here and a plain start is made.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
