/*
 * Generated AndroidAnnotations subclass that ExternalMessageActivity's start methods open.
 * onCreate makes this activity's OnViewChangedNotifier current while setup runs, registers this
 * activity as its listener, then restores the previous notifier and calls setContentView. Every
 * setContentView overload notifies, which leads to onViewChanged. There the toolbar views, list
 * and background image are looked up by id, the title click is wired to titleClick, and then
 * init(), the @AfterViews method, runs. IntentBuilder_ offers a builder-style way to open the same
 * activity.
 */
package com.zallevan.virsical.activity.message;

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
import com.zallevan.virsical.view.pulltorefresh.MessagePullToRefreshListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExternalMessageActivity_
        extends ExternalMessageActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while onViewChangedNotifier_ is current, so that the listener
        // registration lands on this activity's notifier and not on the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView comes after super.onCreate, so the parent onCreate runs before any view
        // is bound or init() is called.
        setContentView(R.layout.activity_external_message);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong type at a call site fails there with ClassCastException.
        return (T) findViewById(id);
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

    public static ExternalMessageActivity_.IntentBuilder_ intent(Context context) {
        return new ExternalMessageActivity_.IntentBuilder_(context);
    }

    public static ExternalMessageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ExternalMessageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no view with that id; only the title view is
        // null-checked before a listener is attached.
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        listView = (MessagePullToRefreshListView) hasViews.internalFindViewById(R.id.message_session_listview);
        bgImageView = (ImageView) hasViews.internalFindViewById(R.id.message_bg);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        // init() runs after every field above is set. Each setContentView call leads here again,
        // so init() runs once per call.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ExternalMessageActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ExternalMessageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ExternalMessageActivity_.class);
            fragment_ = fragment;
        }

        /**
         * The fragment is used first, so the result goes to it. Next comes an Activity context,
         * which passes lastOptions. Any other context starts the activity without a result and
         * does not use requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!=null) {
                fragment_.startActivityForResult(intent, requestCode);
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
