/*
 * Adds view binding and intent building to ScheduleActivity through the AndroidAnnotations API.
 * During onCreate, a notifier owned by this instance is installed so that init_ registers the
 * activity as a listener. Each setContentView overload then fires onViewChanged, which looks up
 * the toolbar, calendar pager and mode radio group views, wires the title click and calls init().
 * The nested IntentBuilder_ starts the activity from a Context or a support Fragment, and sends
 * result requests through the fragment when one was given.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.calendar.CalendarViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleActivity_ extends ScheduleActivity implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that receives the listener registration made in init_ and fires after
     * every setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only for init_ and super.onCreate, then the
        // previous one is restored, so the static registration in init_ lands on
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; the setContentView override then
        // triggers onViewChanged, so views are bound only once the layout exists.
        setContentView(R.layout.activity_schedule);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view with this id has a different type than the caller's target,
        // a ClassCastException occurs at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(final int layoutResID) {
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

    public static ScheduleActivity_.IntentBuilder_ intent(Context context) {
        return new ScheduleActivity_.IntentBuilder_(context);
    }

    public static ScheduleActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ScheduleActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks the id; of these views, only the title text
        // view is null-checked before a listener is attached.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        calendarViewPager = ((CalendarViewPager) hasViews.internalFindViewById(R.id.calendar_vp));
        radioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.mode_rg));
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ScheduleActivity_.this.titleClick();
                }

            }
            );
        }
        // init() runs after every field above is assigned, so it can use them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ScheduleActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder was created from a fragment; it selects the branch taken
         * in startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScheduleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), ScheduleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment branch delivers the result to the fragment. An Activity context goes
            // through ActivityCompat with lastOptions. Any other context starts the activity
            // without a request code, so no result comes back.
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
