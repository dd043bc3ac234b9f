/*
 * Extends MessageSearchActivity to bind its @ViewById fields and the @Click on the date row
 * against activity_message_search, then runs its @AfterViews init. onCreate makes
 * onViewChangedNotifier_ current while init_ registers this activity as listener. It then calls
 * the parent's onCreate, restores the prior notifier and sets the content view. Every
 * setContentView override notifies the listener. onViewChanged then looks up the toolbar, search
 * toolbar, list, no-result and date views, attaches the title and date clicks, and calls init().
 * The nested IntentBuilder_ launches this subclass from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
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

public final class MessageSearchActivity_
  extends MessageSearchActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Holds the registration made in init_ and calls onViewChanged whenever a content view is set
     * on this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with the current notifier, so this swap has to come first. The returned
        // notifier is restored right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fills listView, searchToolbar and the other fields. init() runs only at
        // the end of the onViewChanged call this triggers.
        setContentView(R.layout.activity_message_search);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A mismatched view type shows up as ClassCastException where the result
        // is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so setting the content view twice rebinds all
        // fields and runs init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // searchToolbar, listView and noDataLayout must be non-null before init(). initList and
        // initToolbar call methods on them without checks.
        searchToolbar = ((SearchToolbar) hasViews.internalFindViewById(R.id.search_toolbar));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        noDataLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.relat_no_search));
        dateSearchLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.search_date_ly));
        {
            View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MessageSearchActivity_.this.titleClick();
                    }

                }
                );
            }
        }
        {
            // Wires the same handler the @Click annotation names. If search_date_ly is missing
            // from the layout, date search simply cannot be reached.
            View view = hasViews.internalFindViewById(R.id.search_date_ly);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MessageSearchActivity_.this.startSearchByDate();
                    }

                }
                );
            }
        }
        // init() creates a new GroupAdapter and new toolbar callbacks on each call, so a repeated
        // setContentView replaces them.
        init();
    }

    public static MessageSearchActivity_.IntentBuilder_ intent(Context context) {
        return new MessageSearchActivity_.IntentBuilder_(context);
    }

    public static MessageSearchActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MessageSearchActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
      extends ActivityIntentBuilder<MessageSearchActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a fragment. In that case the result is
         * delivered to the fragment instead of the activity.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageSearchActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The builder's context is the fragment's host activity, taken once at construction.
            super(fragment.getActivity(), MessageSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From a fragment, the result returns to it. From an Activity, ActivityCompat forwards
            // requestCode and lastOptions. From any other Context, startActivity runs without a
            // request code, so no result is delivered.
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
