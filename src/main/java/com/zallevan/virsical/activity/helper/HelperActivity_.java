/*
 * Subclass of HelperActivity that binds its views and then runs its setup. onCreate installs this
 * activity's own OnViewChangedNotifier while init_ registers the activity as a listener, restores
 * the previous notifier, and then sets the layout. Every setContentView override fires the
 * notifier, and onViewChanged looks up the pager and the indicator before calling initView. The
 * nested IntentBuilder_ launches the activity from either a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;
import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelperActivity_
    extends HelperActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so the swap has to wrap init_ for
        // the listener to land in onViewChangedNotifier_. Restoring the previous notifier
        // afterwards leaves the outer one unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. That call triggers onViewChanged and then
        // initView, so the view fields are non-null only from this point on.
        setContentView(R.layout.activity_helper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T comes from the caller's target type, and a view of another type causes
        // a ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so a later setContentView call looks up the fields again and
        // runs initView again.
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

    public static HelperActivity_.IntentBuilder_ intent(Context context) {
        return new HelperActivity_.IntentBuilder_(context);
    }

    public static HelperActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new HelperActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        helper_pager = hasViews.internalFindViewById(R.id.helper_pager);
        indicator = hasViews.internalFindViewById(R.id.page_indicator);
        // initView uses both fields, so it runs only after both have been assigned.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HelperActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor and stays null on the Context path, which decides
         * the branch taken in startForResult.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HelperActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The context is taken from the fragment's host activity at construction time, so the
            // fragment must already be attached.
            super(fragment.getActivity(), HelperActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            android.support.v4.app.Fragment fragment = fragmentSupport_;
            // A fragment takes priority, so its own onActivityResult receives the result.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode
                    // and lastOptions are dropped and the activity is started plainly.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
