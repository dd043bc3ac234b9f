/*
 * Subclass that binds views for MessageSelectUserSearchActivity before its init() runs. onCreate
 * registers this instance on its own OnViewChangedNotifier while the base onCreate runs, restores
 * the previous notifier, then sets the layout. Each setContentView overload notifies listeners, so
 * onViewChanged assigns the toolbar fields and the annotated search fields, wires the title click
 * and then calls init(). IntentBuilder_ starts this class from a Context or a support Fragment.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.SearchToolbar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageSelectUserSearchActivity_ extends MessageSelectUserSearchActivity
        implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the swap scoped to the base onCreate: registration in init_ goes to this
        // instance's notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call is what triggers onViewChanged and thus init(); each further setContentView
        // call would repeat it.
        setContentView(R.layout.activity_message_select_user_search);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Generic lookup used by onViewChanged; the unchecked cast fails at the assignment if the
        // view type does not match.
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

    public static MessageSelectUserSearchActivity_.IntentBuilder_ intent(Context context) {
        return new MessageSelectUserSearchActivity_.IntentBuilder_(context);
    }

    public static MessageSelectUserSearchActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MessageSelectUserSearchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // These annotated fields must be set before init(), which uses searchToolbar, listView and
        // noDataLayout without null checks.
        searchToolbar = hasViews.internalFindViewById(R.id.search_toolbar);
        listView = hasViews.internalFindViewById(R.id.listview);
        noDataLayout = hasViews.internalFindViewById(R.id.relat_no_search);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageSelectUserSearchActivity_.this.titleClick();
                }
            });
        }
        // Runs after all lookups so init() sees bound views.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MessageSelectUserSearchActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageSelectUserSearchActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity serves as the context, while the fragment is kept so results
            // return to it.
            super(fragment.getActivity(), MessageSelectUserSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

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
