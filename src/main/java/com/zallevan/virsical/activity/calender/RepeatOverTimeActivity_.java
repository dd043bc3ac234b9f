/*
 * Extends RepeatOverTimeActivity to bind its toolbar views and both check boxes once a layout is
 * set, route their clicks to the parent's handlers and then run initViews, and adds a builder for
 * intents that open the screen. onCreate makes this instance's notifier current while the activity
 * registers itself and the parent's onCreate runs, restores the previous notifier, and then sets
 * the layout, whose setContentView override triggers onViewChanged. IntentBuilder_ starts the
 * screen from a Context or a support Fragment, and startForResult is the path that lets the caller
 * read the "time" result.
 */
package com.zallevan.virsical.activity.calender;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RepeatOverTimeActivity_ extends RepeatOverTimeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Instance notifier fired by each setContentView overload; it reaches the listener that init_
     * registers while this notifier is current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets the current notifier, so this one is installed first and
        // the earlier notifier restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged only after the parent's onCreate has run.
        setContentView(R.layout.activity_repeat_overtime);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every overload rebinds the fields whenever the content view is replaced.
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

    public static RepeatOverTimeActivity_ .IntentBuilder_ intent(Context context) {
        return new RepeatOverTimeActivity_ .IntentBuilder_(context);
    }

    public static RepeatOverTimeActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new RepeatOverTimeActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // Both check boxes are bound here, before initViews at the end reads and changes them; a
        // missing id leaves its field null and skips its click hook below.
        no_repeat_tv = hasViews.internalFindViewById(R.id.no_repeat_tv);
        choose_time = hasViews.internalFindViewById(R.id.choose_time);
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    titleClick();
                }

            }
            );
        }
        if (no_repeat_tv!= null) {
            // A CheckBox click toggles the box before the click listener runs, so noRepeatClick
            // then sets both boxes explicitly rather than trusting the toggle.
            no_repeat_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    noRepeatClick();
                }

            }
            );
        }
        if (choose_time!= null) {
            // Same for choose_time: after the toggle chooseTimeClick forces it checked, unchecks
            // the other box and opens the date dialog.
            choose_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    chooseTimeClick();
                }

            }
            );
        }
        // initViews comes last because it attaches the change listeners to the now-bound boxes and
        // reads the intent extras into them.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RepeatOverTimeActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RepeatOverTimeActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's activity as context and keeps the fragment so the result returns
            // to it.
            super(fragment.getActivity(), RepeatOverTimeActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only the fragment and Activity paths deliver a result to the caller; a plain Context
            // starts the screen without one, and the request code is not passed.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                }
                else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
