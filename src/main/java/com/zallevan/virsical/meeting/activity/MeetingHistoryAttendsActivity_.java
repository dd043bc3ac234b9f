/*
 * Subclass that binds views for the meeting history attendance screen and builds intents that
 * launch it. onCreate makes this instance's OnViewChangedNotifier current, registers itself as a
 * listener, runs the parent's onCreate, puts the previous notifier back and then sets the layout.
 * Every setContentView overload fires the notifier, which calls onViewChanged. That method looks
 * up the toolbar views, the pull-to-refresh list and the add button, attaches the click handlers
 * and calls init() last. The nested IntentBuilder_ targets this class and starts it from a support
 * Fragment, an Activity or a plain Context.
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
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingHistoryAttendsActivity_
    extends MeetingHistoryAttendsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; the setContentView overloads fire it so that onViewChanged runs once
     * the layout views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Unchecked cast to whatever type the caller assigns to. A view of the wrong type fails with
     * ClassCastException at the assignment, and an id not in the layout gives null.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this one is swapped
        // in first and the previous one is kept for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs while this notifier is still current, before any layout is
        // set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The notifier is restored before this call, but setContentView still reaches
        // onViewChanged because the listener was already registered on onViewChangedNotifier_.
        setContentView(R.layout.activity_meeting_history_attends);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier made current in onCreate, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs again on every later setContentView call, so the lookups, the listener wiring and
        // init() would all repeat.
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
     * Entry point for launching this screen, for example intent(context).startForResult(code).
     */
    public static MeetingHistoryAttendsActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingHistoryAttendsActivity_.IntentBuilder_(context);
    }

    public static MeetingHistoryAttendsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MeetingHistoryAttendsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields belong to the parent class. Any id missing from the layout leaves its field
        // null.
        toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // A view of another type at history_lv would throw ClassCastException here.
        pullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.history_lv));
        View view_add_btn = hasViews.internalFindViewById(R.id.add_btn);
        // The null checks let a layout without a title or add button skip the handler instead of
        // crashing.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingHistoryAttendsActivity_.this.titleClick();
                }

            });
        }
        if (view_add_btn!= null) {
            view_add_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingHistoryAttendsActivity_.this.clickAdd();
                }

            });
        }
        // Called last so that the parent's setup code finds every field already assigned.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingHistoryAttendsActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; startForResult then sends the result to that
         * fragment rather than to its activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingHistoryAttendsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() must be non-null, so the fragment has to be attached when the builder
            // is created.
            super(fragment.getActivity(), MeetingHistoryAttendsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            Fragment fragmentSupport = fragmentSupport_;
            // There are three routes: the fragment if one was given, then an Activity context with
            // the last options, and otherwise a plain start.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // here.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
