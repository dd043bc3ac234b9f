/*
 * Concrete subclass of IdocSearchActivity that binds the toolbar, search-bar and list views and
 * then calls init once a content view is set. onCreate installs its own OnViewChangedNotifier
 * while the parent's onCreate runs, registering this activity as listener, and then sets the
 * layout. Each setContentView overload fires the notifier, which leads to onViewChanged.
 * IntentBuilder_ starts this class from a Context or a support Fragment.
 */
package com.zallevan.virsical.idoc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.SearchToolbar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdocSearchActivity_ extends IdocSearchActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener that init_ registers for this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current for the registration in init_, and keeps the old one for
        // restoring afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so binding and init follow its setup.
        setContentView(R.layout.activity_idoc_search);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong view type surfaces as ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so a later setContentView call re-binds views and runs init
        // again.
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

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, here the one installed in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IdocSearchActivity_.IntentBuilder_ intent(Context context) {
        return new IdocSearchActivity_.IntentBuilder_(context);
    }

    public static IdocSearchActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new IdocSearchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // init uses searchToolbar and recyclerView directly, so the layout must contain both ids
        // or init fails.
        searchToolbar = (SearchToolbar) hasViews.internalFindViewById(R.id.search_toolbar);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        // The title listener is attached only if the layout has a title view.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IdocSearchActivity_.this.titleClick();
                }
            });
        }
        // Runs after every field is bound.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IdocSearchActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IdocSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Keeps the fragment so startForResult can return the result to it.
            super(fragment.getActivity(), IdocSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, and an Activity context goes through
            // ActivityCompat with the stored options. Any other context just starts the activity,
            // and requestCode has no effect.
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

    }

}
