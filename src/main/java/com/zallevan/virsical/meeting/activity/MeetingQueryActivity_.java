/*
 * Subclass that binds views for the meeting search screen and builds intents that launch it.
 * onCreate swaps in this instance's OnViewChangedNotifier, registers itself, runs the parent's
 * onCreate, restores the earlier notifier and then sets activity_meeting_query. Each
 * setContentView overload notifies the listener. onViewChanged then fills the toolbar fields,
 * wires the title click and calls init(), which places the query fragment. IntentBuilder_ starts
 * the screen from a support Fragment, an Activity or another Context.
 */
package com.zallevan.virsical.meeting.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingQueryActivity_
    extends MeetingQueryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload so that view binding follows the layout being set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Casts to the type the caller expects; a mismatch surfaces as ClassCastException and a
     * missing id as null.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current is what lets init_ register on it instead of on an outer
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, and this call is what triggers
        // onViewChanged and then init().
        setContentView(R.layout.activity_meeting_query);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later call repeats the binding and calls init() again.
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

    public static MeetingQueryActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingQueryActivity_.IntentBuilder_(context);
    }

    public static MeetingQueryActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MeetingQueryActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five toolbar fields are declared in a base class; any id absent from the layout
        // stays null.
        toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // Skips the handler when the layout has no title view.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingQueryActivity_.this.titleClick();
                }

            });
        }
        // Runs after the fields above are set, because the parent's init() uses the toolbar
        // through initToolBar.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingQueryActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built from a Fragment; it decides where the result goes in
         * startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingQueryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Needs an attached fragment, because getActivity() supplies the context.
            super(fragment.getActivity(), MeetingQueryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            Fragment fragmentSupport = fragmentSupport_;
            // With a fragment, that fragment receives onActivityResult; with an Activity context,
            // the activity does; any other context just starts the screen and ignores requestCode.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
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
