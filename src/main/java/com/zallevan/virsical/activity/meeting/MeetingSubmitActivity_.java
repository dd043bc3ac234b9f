/*
 * Binds the views of MeetingSubmitActivity and starts it once they exist. onCreate installs a
 * notifier owned by this instance, registers this activity with it and then sets the submit
 * layout. That triggers onViewChanged, which fills the toolbar, both attendee grids and the scroll
 * view, wires the title click, and calls the no-argument onCreate. IntentBuilder_ aims intents at
 * this class from a Context or a support Fragment and starts them for a result.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingSubmitActivity_
    extends MeetingSubmitActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is active only while init_ and super.onCreate run, so this
        // activity's registration lands on it; afterwards the prior notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate means view binding and the no-argument onCreate
        // come after the framework's own creation steps.
        setContentView(R.layout.activity_meeting_submit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller asks for must match the view behind the id.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload sends the change notification, so any new content view rebinds all fields and
     * calls onCreate() again.
     */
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

    public static MeetingSubmitActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingSubmitActivity_.IntentBuilder_(context);
    }

    public static MeetingSubmitActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MeetingSubmitActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout leave their fields null; only the title click is guarded
        // against that.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // Both grids are AttendGridViewInnerScroll views, looked up by their own ids inside the
        // scroll view's layout.
        attendGridView = ((AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.attend_gv));
        outerGridView = ((AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.outer_attend_gv));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.meeting_submit_scroll));
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingSubmitActivity_.this.titleClick();
                }

            }
            );
        }
        // Runs after every field above is bound, so the superclass can use the grids and scroll
        // view straight away.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingSubmitActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingSubmitActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity of the fragment becomes the builder's context, and the fragment is
            // remembered for the launch.
            super(fragment.getActivity(), MeetingSubmitActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment receives the result itself; an Activity context starts it through
         * ActivityCompat with any stored options. Any other Context falls back to startActivity,
         * which ignores requestCode and returns no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(
                        ((Activity) context),
                        intent,
                        requestCode,
                        lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
