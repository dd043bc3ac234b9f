package com.zallevan.virsical.activity.appstore;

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
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of AppListActivity and then runs its setup. onCreate briefly installs this
 * instance's notifier so that init_ registers the activity as a listener, and then restores the
 * previous notifier before setting the layout. Every setContentView overload notifies that
 * listener, which calls onViewChanged. onViewChanged fills the inherited toolbar and list fields,
 * hooks up the title click and calls init(). IntentBuilder_ starts this class from a Context or a
 * support Fragment.
 */
public final class AppListActivity_ extends AppListActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds the listeners registered while it is the current notifier; it is notified after every
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is kept so it can be put back after super.onCreate, which leaves
        // other objects unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs through the overriding setContentView, so onViewChanged, and with it init(), fires
        // after inflation.
        setContentView(R.layout.activity_app_list);
    }

    /**
     * Returns null for an id that the layout lacks.
     */
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration goes to the notifier that is current, which here is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Re-binds the fields each time the content view is replaced.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AppListActivity_.IntentBuilder_ intent(Context context) {
        return new AppListActivity_.IntentBuilder_(context);
    }

    public static AppListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AppListActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        this.toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        this.toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        this.toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        this.toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        this.toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // The list must be a PullToRefreshListView, otherwise this cast throws ClassCastException.
        this.appListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.app_lv));
        // The title view may be missing from the layout, so the click handler is attached only
        // when it was found.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AppListActivity_.this.titleClick();
                }
            });
        }
        // Called last, so initList and getData in AppListActivity see appListView already
        // assigned.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AppListActivity_.IntentBuilder_> {
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AppListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Starts from the fragment's host activity and remembers the fragment so results
            // return to it.
            super(fragment.getActivity(), AppListActivity_.class);
            this.fragment_ = fragment;
        }

        /**
         * A fragment takes precedence, then an Activity context; any other context falls back to
         * startActivity without a request code.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
