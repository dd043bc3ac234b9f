/*
 * Binds DetailScheduleConfirmActivity's view fields and click handlers and offers a builder to
 * launch it. While super.onCreate runs, onCreate installs this instance's notifier, then restores
 * the previous one and sets the layout. Every setContentView overload notifies the listeners, so
 * onViewChanged looks up the views, attaches the clicks and ends with initToolbar. That means the
 * parent's data load starts only after the content view exists. IntentBuilder_ starts the screen
 * from a Context or a support Fragment, for a result where the caller can receive one.
 */
package com.zallevan.virsical.activity.calender;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailScheduleConfirmActivity_ extends DetailScheduleConfirmActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during init_ and fires them when a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier, so the registration in init_ lands in
        // this instance's notifier. Restoring the previous one afterwards keeps later
        // registrations out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, and this call triggers onViewChanged
        // through the override below.
        setContentView(R.layout.activity_schedule_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so setting the content view again re-runs onViewChanged,
        // including initToolbar and with it the schedule load.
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
     * Builder for launching from any Context.
     */
    public static DetailScheduleConfirmActivity_.IntentBuilder_ intent(Context context) {
        return new DetailScheduleConfirmActivity_.IntentBuilder_(context);
    }

    /**
     * Builder for launching from a support Fragment, so a result can come back to that fragment.
     */
    public static DetailScheduleConfirmActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new DetailScheduleConfirmActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields declared in the parent classes are filled here. A view missing from the layout
        // leaves its field null.
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        repeat_overtime_ly = (RelativeLayout) hasViews.internalFindViewById(R.id.repeat_overtime_ly);
        tv_overtime = (TextView) hasViews.internalFindViewById(R.id.schedule_new_repet_overtime_value_tv);
        btn_agree = (Button) hasViews.internalFindViewById(R.id.schedule_agree_button);
        btn_refuse = (Button) hasViews.internalFindViewById(R.id.schedule_refuse_button);
        ly_remind = (LinearLayout) hasViews.internalFindViewById(R.id.schedule_new_remind_time_ly);
        ly_status = (LinearLayout) hasViews.internalFindViewById(R.id.ly_status);
        tv_status = (TextView) hasViews.internalFindViewById(R.id.tv_status);
        // This row is not stored in a field; it only gets the click that calls shareUserClick.
        View view_lin_share_user = hasViews.internalFindViewById(R.id.lin_share_user);
        // The null checks skip listeners for views the layout does not contain, rather than
        // failing.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        if (view_lin_share_user != null) {
            view_lin_share_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareUserClick();
                }
            });
        }
        if (btn_refuse != null) {
            btn_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refuseClick();
                }
            });
        }
        if (btn_agree != null) {
            btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    agreeClick();
                }
            });
        }
        // Called last so every field above is bound before initToolbar, and the load it starts,
        // uses them.
        initToolbar();
    }

    /**
     * Launches this activity, choosing the start call by what it was built from.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<DetailScheduleConfirmActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DetailScheduleConfirmActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), DetailScheduleConfirmActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment sends the result to that fragment. An Activity context
            // receives it with the stored options. A plain Context cannot take a result, so it
            // starts the activity without the request code.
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
            // The PostActivityStarter wraps the same context used for the start.
            return new PostActivityStarter(context);
        }
    }

}
