/*
 * Concrete subclass of AppStoreActivity that binds the views and calls the @AfterViews method.
 * onCreate installs its own view notifier around super.onCreate, so the activity registers as a
 * view listener, then restores the previous notifier and sets the layout. Each setContentView
 * override fires the notifier, which calls onViewChanged. That method looks up the toolbar and
 * list views by id, attaches the title click, and then calls init, so init always runs with its
 * fields filled. IntentBuilder_ starts this screen from a Context or a support Fragment.
 */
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

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppStoreActivity_ extends AppStoreActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity instance. It dispatches to the listeners registered while it was
     * installed during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so listeners registered
        // there attach to this activity and not to an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and so init. A second setContentView call
        // would bind the views and run init again.
        setContentView(R.layout.activity_app_store_installed);
    }

    /**
     * Unchecked cast to the caller's expected view type. A wrong target type only fails where the
     * value is used.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static AppStoreActivity_ .IntentBuilder_ intent(Context context) {
        return new AppStoreActivity_ .IntentBuilder_(context);
    }

    public static AppStoreActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new AppStoreActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Fields are assigned before init is called, because init and its helpers dereference the
     * toolbar views and the list view.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
        installed_apps_listview = hasViews.internalFindViewById(R.id.installed_apps_listview);
        // The title click is wired only if the layout contains that view.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    titleClick();
                }

            }
            );
        }
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AppStoreActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, AppStoreActivity_ .class);
        }

        /**
         * Uses the fragment's activity as the context. The fragment is kept so that results come
         * back to the fragment.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AppStoreActivity_ .class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built intent returns the result to the fragment. An Activity context uses
            // ActivityCompat with any stored options. Any other context can only start the screen
            // without a result.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
