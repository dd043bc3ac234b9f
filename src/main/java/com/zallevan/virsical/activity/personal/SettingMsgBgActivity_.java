/*
 * Subclass of SettingMsgBgActivity that builds the grid screen, binds its views, routes toolbar
 * clicks, and offers an intent builder for launching it. onCreate installs a private
 * OnViewChangedNotifier, registers this activity with it, runs super.onCreate, restores the former
 * notifier, and then sets the layout. Each setContentView overload fires the notifier, which calls
 * onViewChanged. That method fills the toolbar and grid fields, wires the title, back and use
 * buttons, and calls init last.
 */
package com.zallevan.virsical.activity.personal;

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

public final class SettingMsgBgActivity_ extends SettingMsgBgActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration attaches to the current notifier, so this notifier is swapped in
        // before init_ and the old one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so view binding and init come last.
        setContentView(R.layout.activity_setting_msgbg);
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static SettingMsgBgActivity_.IntentBuilder_ intent(Context context) {
        return new SettingMsgBgActivity_.IntentBuilder_(context);
    }

    public static SettingMsgBgActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingMsgBgActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        gridView = ((GridView) hasViews.internalFindViewById(R.id.msgbg_gridview));
        {
            // Each block looks its view up again by id and skips it when the layout lacks that
            // view.
            View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
            if (view != null) {
                view.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                titleClick();
                            }
                        });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.toolbar_left_btn);
            if (view != null) {
                view.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                backLeft();
                            }
                        });
            }
        }
        {
            // The use button forwards to submitRight, which saves the checked preset and closes
            // the screen.
            View view = hasViews.internalFindViewById(R.id.toolbar_right_btn);
            if (view != null) {
                view.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitRight();
                            }
                        });
            }
        }
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SettingMsgBgActivity_.IntentBuilder_> {

        /**
         * Present only when the builder was made from a fragment; in that case the result is
         * delivered to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingMsgBgActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity supplies the context for the intent.
            super(fragment.getActivity(), SettingMsgBgActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Without an activity there is no result channel, so the request code and options
                // are ignored.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
