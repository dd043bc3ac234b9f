/*
 * Wraps CalenderShareUserActivity with the AndroidAnnotations view wiring and a launch builder.
 * onCreate registers this activity on its own view-change notifier, lets the parent create, then
 * sets the activity_schedule_share layout. Each setContentView overload fires that notifier, and
 * its onViewChanged binds the five toolbar views, hooks the title click and then runs the parent's
 * no-arg onCreate. IntentBuilder_ starts the screen from a Context or from a support Fragment.
 */
package com.zallevan.virsical.activity.calender;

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

public final class CalenderShareUserActivity_
    extends CalenderShareUserActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so that the registration inside init_ lands on
        // it. The previous notifier is put back after super.onCreate so that later objects are not
        // registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the parent's onCreate is what fires onViewChanged, so the
        // toolbar fields stay null until this line has run.
        setContentView(R.layout.activity_schedule_share);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the explicit casts at the call sites pick the view type, and a mismatch
        // throws ClassCastException there.
        return ((T) findViewById(id));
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

    public static CalenderShareUserActivity_.IntentBuilder_ intent(Context context) {
        return new CalenderShareUserActivity_.IntentBuilder_(context);
    }

    public static CalenderShareUserActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CalenderShareUserActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // The title listener is attached only when the layout contains that view.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalenderShareUserActivity_.this.titleClick();
                }

            }
            );
        }
        // Runs after every field above is assigned, so the parent's setup can rely on them.
        onCreate();
    }

    /**
     * magic builder for start activities
     *
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CalenderShareUserActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CalenderShareUserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Context for the Intent, and the fragment
            // itself is kept so that results return to it.
            super(fragment.getActivity(), CalenderShareUserActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context with the stored options. A
            // plain Context cannot receive results, so the request code is dropped and the screen
            // is simply started.
            if (fragmentSupport_ != null) {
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
