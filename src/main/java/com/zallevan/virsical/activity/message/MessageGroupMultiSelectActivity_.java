/*
 * Subclass of the group multi-select screen that binds the toolbar views and then runs the
 * screen's setup. onCreate installs this activity's own view-change notifier for a while,
 * registers the activity with it, and restores the previous notifier before setting the layout.
 * Setting the layout fires onViewChanged, which looks up the toolbar views, hooks up the title
 * click and calls init. No list view is bound here, because init looks up the list itself. A
 * nested intent builder starts the screen from a context or a support fragment.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageGroupMultiSelectActivity_ extends MessageGroupMultiSelectActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced. That notifier is restored after
        // super.onCreate, so the registration in init_ lands in this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the swap is undone, and its notification calls init once the
        // views can be found.
        setContentView(R.layout.activity_group);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // T is taken from the caller's expected type, so a mismatched view type fails where the
        // result is used.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so setup follows whichever way the layout is set.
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

    public static MessageGroupMultiSelectActivity_.IntentBuilder_ intent(Context context) {
        return new MessageGroupMultiSelectActivity_.IntentBuilder_(context);
    }

    public static MessageGroupMultiSelectActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MessageGroupMultiSelectActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // The title click handler is attached only when the layout has a title view.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        // init runs last, after the toolbar fields have been assigned.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MessageGroupMultiSelectActivity_.IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MessageGroupMultiSelectActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MessageGroupMultiSelectActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // If a fragment was given, it receives the result. Otherwise an Activity context
            // starts the screen for a result with the last options, and any other context starts
            // it without a result.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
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
