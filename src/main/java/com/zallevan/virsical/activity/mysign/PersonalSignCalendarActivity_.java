/*
 * Subclass of PersonalSignCalendarActivity that binds its views, wires its clicks and offers
 * intent builders for starting it. onCreate makes this class's notifier current while init_
 * registers the activity, restores the previous notifier after super.onCreate, then inflates
 * activity_personal_sign_calendar. Each setContentView overload fires the notifier, which calls
 * onViewChanged. That method looks up the toolbar, pager, button and radio group, attaches the
 * title and complaint clicks, and ends by calling init, so init sees every field assigned.
 */
package com.zallevan.virsical.activity.mysign;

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

public final class PersonalSignCalendarActivity_ extends PersonalSignCalendarActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current is kept so it can be restored once registration in init_
        // is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields stay null until this call, because the overridden setContentView fires
        // onViewChanged.
        setContentView(R.layout.activity_personal_sign_calendar);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type fails at the typed assignment in
        // onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content view repeats the lookups and calls
        // init again.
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

    /**
     * Builds an intent aimed at PersonalSignCalendarActivity_ from any context.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // These fields back the @ViewById members of the parent; a lookup gives null when the id
        // is missing from the layout.
        calendarViewPager = (CalendarViewPager) hasViews.internalFindViewById(R.id.calendar_vp);
        button_complain = (Button) hasViews.internalFindViewById(R.id.button_complain);
        radioGroup = (RadioGroup) hasViews.internalFindViewById(R.id.mode_rg);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSignCalendarActivity_.this.titleClick();
                }
            });
        }
        // The complaint button's click goes to explain, which starts the complaint screen for a
        // result.
        if (button_complain != null) {
            button_complain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSignCalendarActivity_.this.explain();
                }
            });
        }
        // init runs last so that it can use every field assigned above.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonalSignCalendarActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity serves as the context, and the fragment is kept so that results
            // return to it.
            super(fragment.getActivity(), PersonalSignCalendarActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment. An Activity context uses
            // ActivityCompat with lastOptions. A plain context starts the activity without a
            // request code, so no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
