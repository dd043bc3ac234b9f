/*
 * Binds the toolbar and contact views of the phone-book detail screen after its layout is set,
 * then hands control to the parent's init. onCreate briefly makes this instance's notifier the
 * current one while the activity registers itself as listener and the parent onCreate runs, and
 * then sets the layout. Each setContentView overload notifies the listener, so onViewChanged
 * assigns the fields, wires the title click, and calls init, which needs those fields.
 * IntentBuilder_ launches this class from a Context or a support Fragment.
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
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalContactsDetailActivity_ extends LocalContactsDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; setContentView uses it to reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so that it can be restored once registration and the
        // parent onCreate are done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the view fields stay null until this
        // point.
        setContentView(R.layout.activity_local_contacts_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast, so a mismatched field type fails with ClassCastException at
        // the assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification fires after inflation; repeating setContentView binds the fields again
        // and reruns init.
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

    public static LocalContactsDetailActivity_.IntentBuilder_ intent(Context context) {
        return new LocalContactsDetailActivity_.IntentBuilder_(context);
    }

    public static LocalContactsDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LocalContactsDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // Ids missing from the layout leave the matching field null, and initViews later uses
        // these fields without a null check.
        photoView = (ImageView) hasViews.internalFindViewById(R.id.contact_detial_photo_iv);
        nameView = (TextView) hasViews.internalFindViewById(R.id.contact_detial_name_tv);
        mobileNumber = (TextView) hasViews.internalFindViewById(R.id.contact_detial_mobile_value_tv);
        mailValue = (TextView) hasViews.internalFindViewById(R.id.contact_detial_mail_value_tv);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        // init runs only after every field above is assigned, so it can read the intent and fill
        // the views.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Non-null only when the builder was created from a fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LocalContactsDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LocalContactsDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment route comes first, so a result goes back to that fragment rather than
            // to its activity.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat
                            .startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    // A plain start is used when the context is not an Activity, so no result can
                    // come back.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
