/*
 * Extends CustomUserListActivity to bind its views and to start it through an intent builder.
 * onCreate makes this activity's own OnViewChangedNotifier the current one while init_ registers
 * the activity as its listener, then restores the previous notifier. Setting the layout afterwards
 * fires onViewChanged, which looks up the toolbar, list and empty-state views, wires the title
 * click and calls init(). Every setContentView overload notifies again, so the views are rebound
 * whenever the content is replaced. IntentBuilder_ launches the activity from a Context or from a
 * support Fragment.
 */
package com.zallevan.virsical.contacts.manage.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoDataView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomUserListActivity_ extends CustomUserListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It only receives the registration made in init_ because onCreate
     * makes it the current notifier first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomUserListActivity_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate. Registration in init_ goes to whichever notifier is current, so this
        // swap must happen before init_.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Setting the layout last triggers onViewChanged, so the view fields and init() are first
        // used only after super.onCreate has finished.
        setContentView(R.layout.activity_custom_contacts_user);
    }

    /**
     * Lookup hook that onViewChanged calls through the HasViews interface.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        // Notifies only after the parent has installed the content, so the lookups in
        // onViewChanged see the new hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // Any lookup can yield null if the layout lacks that id. Only the title view is
        // null-checked before a listener is attached.
        toolbar_left_btn = (TextView)hasviews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView)hasviews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView)hasviews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView)hasviews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button)hasviews.internalFindViewById(R.id.toolbar_right_btn);
        noDataView = (NoDataView)hasviews.internalFindViewById(R.id.no_data_tv);
        mUserListview = (ListView)hasviews.internalFindViewById(R.id.user_lv);
        if(toolbar_title_tv != null)
            toolbar_title_tv.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    titleClick();
                }

            });
        // init() runs after all view fields are assigned, and runs again on every content change.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        /**
         * An intent built from a fragment starts through that fragment, so the result returns to
         * it. An Activity context uses startActivityForResult with any options set on the builder.
         * Any other context just starts the activity, and the request code is dropped.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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

        public IntentBuilder_(Context context) {
            super(context, com.zallevan.virsical.contacts.manage.activity.CustomUserListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity supplies the context, and the fragment is kept so
            // startForResult can route through it.
            super(fragment.getActivity(), com.zallevan.virsical.contacts.manage.activity.CustomUserListActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
