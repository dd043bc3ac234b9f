/*
 * Subclass of TheLocationActivity that binds its views and provides a builder for starting it.
 * onCreate swaps in its own notifier while init_ and super.onCreate run, so the registration in
 * init_ lands on onViewChangedNotifier_, then restores the old notifier and sets the layout. Each
 * setContentView override notifies after the layout is in place, which calls onViewChanged; that
 * looks up the toolbar widgets and the map view, hooks the title click, and finally calls
 * initToolBar. IntentBuilder_ starts the activity from a Context or a support Fragment, sending
 * results to the fragment when one was given.
 */
package com.zallevan.virsical.activity.mysign;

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

import com.baidu.mapapi.map.TextureMapView;
import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TheLocationActivity_ extends TheLocationActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is put back after
        // super.onCreate so other code sees it unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, so onViewChanged and initToolBar run here, after
        // super.onCreate has finished.
        setContentView(R.layout.activity_the_sign_location);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong T only fails with ClassCastException where the caller
        // assigns the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the layout exists when onViewChanged looks up
        // views by id.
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

    public static TheLocationActivity_.IntentBuilder_ intent(Context context) {
        return new TheLocationActivity_.IntentBuilder_(context);
    }

    public static TheLocationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TheLocationActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        mapView = ((TextureMapView) hasViews.internalFindViewById(R.id.map_mv));
        // A layout without toolbar_title_tv leaves the field null, so the click hook is skipped
        // rather than failing.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TheLocationActivity_.this.titleClick();
                }

            });
        }
        // Called last, so every field above, mapView included, is set before initToolBar uses it.
        initToolBar();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TheLocationActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TheLocationActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            // The fragment's host activity serves as the Context for building the Intent, while
            // the fragment is kept so startForResult can route the result to it.
            super(fragmentSupport.getActivity(), TheLocationActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes priority so its own onActivityResult gets the result; an Activity
            // context starts with ActivityCompat and lastOptions; any other Context cannot receive
            // a result, so it starts plainly and requestCode is dropped.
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
