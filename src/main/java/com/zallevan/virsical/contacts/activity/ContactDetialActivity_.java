/*
 * Binds the views and click handlers of the contact detail screen once its layout is set, and
 * supplies an intent builder that launches this subclass. onCreate makes this instance's notifier
 * the current one, registers the activity as its listener, runs the parent onCreate, and then
 * restores the previous notifier before setting the layout. Each setContentView overload then
 * fires the notifier, which calls onViewChanged. That method looks up the toolbar and contact
 * views by id, attaches the title and save-layout click handlers, and finally calls the parent's
 * no-argument onCreate(). IntentBuilder_ starts the screen from either a Context or a support
 * Fragment.
 */
package com.zallevan.virsical.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.autoFixTextView.AutofitTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactDetialActivity_ extends ContactDetialActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; any listener registered while it is the current notifier is told
     * each time the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in so that the registration in init_, and any made by the
        // parent onCreate, attach to this activity and not to another one. The previous notifier
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate has returned, so the parent's onCreate runs
        // before any view field is bound.
        setContentView(R.layout.activity_contact_detial);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast, so the field that receives the result must match the view
        // type in the layout or the assignment throws ClassCastException.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification fires after inflation so the lookups in onViewChanged can find the
        // views. Calling setContentView again rebinds every field and re-attaches the handlers.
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
     * Starts a builder whose launch context is the given Context.
     */
    public static ContactDetialActivity_.IntentBuilder_ intent(Context context) {
        return new ContactDetialActivity_.IntentBuilder_(context);
    }

    /**
     * Starts a builder that launches through the given fragment, so any result returns to that
     * fragment.
     */
    public static ContactDetialActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ContactDetialActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id. Only the title view and the save
        // layout are null-checked before listeners are attached to them.
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        msgBtn = (Button) hasViews.internalFindViewById(R.id.contact_msg_bt);
        photoView = (ImageView) hasViews.internalFindViewById(R.id.contact_detial_photo_iv);
        nameView = (TextView) hasViews.internalFindViewById(R.id.contact_detial_name_tv);
        jobView = (TextView) hasViews.internalFindViewById(R.id.contact_detial_job_tv);
        mobileNumber = (TextView) hasViews.internalFindViewById(R.id.contact_detial_mobile_value_tv);
        ipNumber = (TextView) hasViews.internalFindViewById(R.id.contact_detial_ipphone_value_tv);
        mailValue = (AutofitTextView) hasViews.internalFindViewById(R.id.contact_detial_mail_value_tv);
        bottomLy = (LinearLayout) hasViews.internalFindViewById(R.id.bottomLy);
        // Kept in a local variable because the save layout is needed only to attach its click
        // handler.
        View view_save_ly = hasViews.internalFindViewById(R.id.save_ly);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        if (view_save_ly != null) {
            view_save_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickSaveLocal();
                }
            });
        }
        // The parent's hook runs last, so every field above is already assigned when it executes.
        onCreate();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; while it is non-null, launches go through the
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ContactDetialActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context, and the fragment is kept so that
            // startForResult can route through it.
            super(fragment.getActivity(), ContactDetialActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order is: the fragment if present, then an Activity context with the stored
            // options, and otherwise a plain start.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat
                            .startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the request code is
                    // dropped here.
                    context.startActivity(intent);
                }
            }
            // Returned for every branch and wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
