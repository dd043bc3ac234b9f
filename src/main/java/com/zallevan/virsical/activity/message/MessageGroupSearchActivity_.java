/*
 * Subclass of MessageGroupSearchActivity that binds its views and starts it up. While
 * super.onCreate runs, this instance's OnViewChangedNotifier is installed so that init_ registers
 * this activity as the listener; the previous notifier is then restored and the layout set. Each
 * setContentView overload fires the notifier, whose onViewChanged call looks up the toolbar views,
 * the search toolbar, the list and the no-result layout by id, wires the title click and calls
 * init. IntentBuilder_ creates the intent that opens this screen and chooses how to start it for a
 * result.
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

public final class MessageGroupSearchActivity_
        extends MessageGroupSearchActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance: init_ registers the listener on it, and setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the static registration in init_ attach here; restoring
        // previousNotifier afterwards leaves other screens' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so view binding and init both happen inside
        // onCreate.
        setContentView(R.layout.activity_message_group_search);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast decided by the caller's target type; a wrong view type throws
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // super sets the content before the notification, so the lookups in onViewChanged can find
        // the views.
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

    public static MessageGroupSearchActivity_.IntentBuilder_ intent(Context context) {
        return new MessageGroupSearchActivity_.IntentBuilder_(context);
    }

    public static MessageGroupSearchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MessageGroupSearchActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // searchToolbar, listView and noDataLayout must be bound here, since init wires and shows
        // them.
        searchToolbar = ((SearchToolbar) hasViews.internalFindViewById(R.id.search_toolbar));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        noDataLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.relat_no_search));
        // The title view is optional in the layout, so the click handler is only added when the
        // lookup found one.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageGroupSearchActivity_.this.titleClick();
                }
            }
            );
        }
        // Called after every field is assigned, because init immediately uses the list, adapter
        // and toolbar.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MessageGroupSearchActivity_.IntentBuilder_> {

        /**
         * Non-null only when built from a Fragment; startForResult branches on it.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageGroupSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context for the intent.
            super(fragment.getActivity(), MessageGroupSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment routes the result to that fragment's onActivityResult.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // An Activity context starts for a result through ActivityCompat, passing
                // lastOptions as the launch options.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive results, so the screen
                    // starts plainly and requestCode is ignored.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
