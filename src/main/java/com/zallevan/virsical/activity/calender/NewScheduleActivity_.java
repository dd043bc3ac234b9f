/*
 * Binds NewScheduleActivity's view fields and click handlers and offers a builder to launch it.
 * onCreate runs super.onCreate while this instance's notifier is current, restores the previous
 * notifier and then sets the new-schedule layout. Each setContentView overload notifies the
 * listeners, so onViewChanged looks up the toolbar, share grid, share count and repeat-end views.
 * It then wires the title and repeat-end clicks and calls initToolbar last. IntentBuilder_ starts
 * the screen from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.calender;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.MyGridView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewScheduleActivity_ extends NewScheduleActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered in init_ for this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while super.onCreate runs, so the registration in init_
        // reaches this instance. The old notifier comes back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here notifies, which runs onViewChanged once views exist.
        setContentView(R.layout.activity_schedule_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign straight to a typed field; a type mismatch throws
        // at that assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so a second setContentView binds the views again and calls
        // initToolbar again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder for starting from any Context.
     */
    public static NewScheduleActivity_.IntentBuilder_ intent(Context context) {
        return new NewScheduleActivity_.IntentBuilder_(context);
    }

    /**
     * Builder for starting from a support Fragment.
     */
    public static NewScheduleActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new NewScheduleActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // The share grid and its count are bound for this layout only; the schedule detail screen
        // does not look them up.
        gv_share_user = (MyGridView) hasViews.internalFindViewById(R.id.gv_share_user);
        tv_share_size = (TextView) hasViews.internalFindViewById(R.id.tv_share_size);
        repeat_overtime_ly = (RelativeLayout) hasViews.internalFindViewById(R.id.repeat_overtime_ly);
        tv_overtime = (TextView) hasViews.internalFindViewById(R.id.schedule_new_repet_overtime_value_tv);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        // A click on the repeat-end row calls endOfReatClick; the listener is skipped if the row
        // is absent.
        if (repeat_overtime_ly != null) {
            repeat_overtime_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    endOfReatClick();
                }
            });
        }
        // initToolbar comes after all lookups so it sees bound views.
        initToolbar();
    }

    /**
     * Chooses how to start the activity based on the caller it was built from.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<NewScheduleActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewScheduleActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Takes the fragment's host activity as context, which requires the fragment to be
            // attached.
            super(fragment.getActivity(), NewScheduleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets its own result callback and an Activity gets one with the saved
            // options. A non-Activity context starts the screen with no result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,
                            lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
