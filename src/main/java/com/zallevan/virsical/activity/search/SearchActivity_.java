/*
 * Subclass of SearchActivity that binds its parent's annotated view fields and click handlers to
 * the inflated layout, and offers an intent builder for starting this screen. During onCreate it
 * installs its own view-change notifier and registers itself, and the later setContentView call
 * fires onViewChanged. That callback looks up every view, attaches the click listeners and calls
 * init last. The order matters because init and the search callbacks use the bound views, so init
 * may only run after all lookups.
 */
package com.zallevan.virsical.activity.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoScrollListView;
import com.zallevan.virsical.view.SearchToolbar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_
        extends SearchActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate so the registration made in
        // that window goes to this activity's notifier; the previous notifier is restored before
        // the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, which binds the views and then calls
        // init.
        setContentView(R.layout.activity_search);
    }

    @SuppressWarnings({
            "TryFinallyCanBeTryWithResources",
            "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type the caller asks for; a view of another type fails with
        // ClassCastException at the caller's assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the content is set, so replacing the layout
        // rebinds every view and runs init again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields are inherited fields looked up in the same layout; an id missing from
        // the layout leaves its field null.
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        relat_no_search = (RelativeLayout) hasViews.internalFindViewById(R.id.relat_no_search);
        search_toolbar = (SearchToolbar) hasViews.internalFindViewById(R.id.search_toolbar);
        lv_person = (NoScrollListView) hasViews.internalFindViewById(R.id.lv_person);
        lv_chat = (NoScrollListView) hasViews.internalFindViewById(R.id.lv_chat);
        lv_app_msg = (NoScrollListView) hasViews.internalFindViewById(R.id.lv_app_msg);
        search_type_ly = (LinearLayout) hasViews.internalFindViewById(R.id.search_type_ly);
        search_contacts_ly = (LinearLayout) hasViews.internalFindViewById(R.id.search_contacts_ly);
        search_chat_ly = (LinearLayout) hasViews.internalFindViewById(R.id.search_chat_ly);
        search_app_msg_ly = (LinearLayout) hasViews.internalFindViewById(R.id.search_app_msg_ly);
        // Listeners are attached only to views that the layout contains, so a missing view is
        // skipped instead of throwing.
        if (toolbar_left_btn!= null) {
            toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        if (search_contacts_ly!= null) {
            search_contacts_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreSearchContact();
                }
            });
        }
        if (search_chat_ly!= null) {
            search_chat_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreSearchChat();
                }
            });
        }
        if (search_app_msg_ly!= null) {
            search_app_msg_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreSearchAppMsg();
                }
            });
        }
        // Runs after every field above is assigned, so createHeadAndFootView and initSearch see
        // the bound views.
        init();
    }

    /**
     * Builds an Intent for SearchActivity_ from either a Context or a support Fragment,
     * remembering the fragment so results can be routed back to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * From a fragment, the result goes back to that fragment. From an Activity context,
         * ActivityCompat uses any options set on the builder. Any other context can only start the
         * screen plainly, so the request code is dropped and no result comes back.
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
