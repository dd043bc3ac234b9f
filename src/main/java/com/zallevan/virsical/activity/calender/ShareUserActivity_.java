/*
 * Subclass of ShareUserActivity that binds its views and offers intent builders. onCreate installs
 * this instance's OnViewChangedNotifier, registers the activity as its listener, runs the parent
 * onCreate, restores the previous notifier, then sets the layout. Every setContentView override
 * fires the notifier, whose onViewChanged looks up the toolbar views and the grid, wires the title
 * click and finally runs initViews. IntentBuilder_ starts the activity from a Context or a support
 * Fragment.
 */
package com.zallevan.virsical.activity.calender;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareUserActivity_
    extends ShareUserActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so it must run after this swap and
        // before the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged and so onViewChanged; gv_share_user and
        // the toolbar fields stay null until this call.
        setContentView(R.layout.activity_share_user);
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
        // Each content change re-runs onViewChanged, which looks the views up again and calls
        // initViews again.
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

    public static ShareUserActivity_.IntentBuilder_ intent(Context context) {
        return new ShareUserActivity_.IntentBuilder_(context);
    }

    public static ShareUserActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ShareUserActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        gv_share_user = ((GridView) hasViews.internalFindViewById(R.id.gv_share_user));
        // The title listener is attached only when the layout has that view; findViewById gives
        // null for an id it does not find.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareUserActivity_.this.titleClick();
                }

            });
        }
        // initViews runs last so gv_share_user is already bound when the adapter is attached to
        // it.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShareUserActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShareUserActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ShareUserActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launches through the support Fragment when one was given, so that Fragment receives the
         * result. Otherwise it launches through the Activity with the builder's options. When the
         * context is not an Activity, a plain startActivity is used and neither the request code
         * nor the options are applied.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
