/*
 * Concrete subclass of MeetingAddExternalActivity that binds its layout, views and clicks.
 * onCreate installs this activity's view-change notifier while the parent onCreate runs, then sets
 * the layout. Every setContentView override fires onViewChanged, which looks up the toolbar and
 * form views, attaches the title and local-contact click handlers, and finally calls init.
 * IntentBuilder_ starts the activity from a Context or a support Fragment and routes any result
 * back to whichever one started it.
 */
package com.zallevan.virsical.meeting.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingAddExternalActivity_
        extends MeetingAddExternalActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered in init_ and notifies them whenever the content view
     * changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier first makes the registration in init_, and any made during
        // super.onCreate, attach to this activity; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so onViewChanged and init run only after the
        // parent's creation has finished.
        setContentView(R.layout.activity_meeting_add_external);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type must match the view with that id, or the
        // caller's cast throws ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so replacing the content view rebinds every field
        // and calls init again.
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

    public static MeetingAddExternalActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingAddExternalActivity_.IntentBuilder_(context);
    }

    public static MeetingAddExternalActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MeetingAddExternalActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields are declared in the base activity; an id that is absent from the
        // layout leaves its field null.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        nameEt = ((EditText) hasViews.internalFindViewById(R.id.nameEt));
        numberEt = ((EditText) hasViews.internalFindViewById(R.id.numberEt));
        mailEt = ((EditText) hasViews.internalFindViewById(R.id.mailEt));
        View localLy = hasViews.internalFindViewById(R.id.localLy);
        // titleClick is attached only when the layout has a title view.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingAddExternalActivity_.this.titleClick();
                }
            }
            );
        }
        if (localLy!= null) {
            localLy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingAddExternalActivity_.this.addLocalContacts();
                }
            }
            );
        }
        // init runs after every field has been bound, so it can rely on the views assigned above.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingAddExternalActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, the result goes to that fragment
         * instead of to its activity.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingAddExternalActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The Context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), MeetingAddExternalActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks where the result goes: to the fragment, or to the activity through
            // ActivityCompat with any stored options. For a non-activity Context it does a plain
            // start, which drops the request code, so no result comes back.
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
