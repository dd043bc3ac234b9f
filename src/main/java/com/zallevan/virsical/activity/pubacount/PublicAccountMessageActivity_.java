/*
 * Subclass that both start methods launch. onCreate installs its own view-change notifier,
 * registers itself with it, runs the parent onCreate, restores the previous notifier, then calls
 * setContentView. Each setContentView variant notifies onViewChanged, which looks up the toolbar
 * views and the list by id, wires the title click to titleClick and finally calls init.
 * IntentBuilder_ gives a builder-style way to start the same screen from a Context or from a
 * support Fragment.
 */
package com.zallevan.virsical.activity.pubacount;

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

@SuppressWarnings({"unused","deprecation"})
public final class PublicAccountMessageActivity_
    extends PublicAccountMessageActivity
    implements HasViews, OnViewChangedListener
{

    // Owned by this instance; listeners are registered into it only while it is installed as the
    // current notifier during onCreate.
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so this
        // swap must surround init_; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view here is what triggers onViewChanged, and through it init.
        setContentView(R.layout.activity_public_account_message);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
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

    public static PublicAccountMessageActivity_.IntentBuilder_ intent(Context context) {
        return new PublicAccountMessageActivity_.IntentBuilder_(context);
    }

    public static PublicAccountMessageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PublicAccountMessageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are bound before init runs, because init uses listView and the toolbar views.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        listView = ((MessagePullToRefreshListView) hasViews.internalFindViewById(R.id.public_account_message_listview));
        // The title click is wired only when the layout contains toolbar_title_tv.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    titleClick();
                }
            }
            );
        }
        // Runs again on every setContentView call, so a later call would repeat init.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PublicAccountMessageActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PublicAccountMessageActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PublicAccountMessageActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder starts through the fragment so its onActivityResult receives the
            // result. An Activity context uses ActivityCompat with any stored options. Any other
            // Context falls back to startActivity and gets no result.
            if (fragment_!= null) {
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
