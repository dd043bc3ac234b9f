/*
 * Subclass that binds the views declared on PublicAccountActivity and starts that activity.
 * onCreate registers this instance for view-change callbacks while the parent's onCreate runs,
 * then inflates the layout. Each setContentView overload notifies onViewChanged, which looks up
 * the toolbar views, the list and the search container, hooks the title click and then calls
 * initToolBar. The nested builder creates intents for the activity from a context or a support
 * fragment.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublicAccountActivity_
    extends PublicAccountActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ attaches to it. The
        // previous notifier is restored after super.onCreate, so objects created later are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. The notification it triggers binds the views and
        // starts initToolBar, so nothing in the parent may use the views before this point.
        setContentView(R.layout.activity_public_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the views are rebound whichever way the content is set.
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

    public static PublicAccountActivity_.IntentBuilder_ intent(Context context) {
        return new PublicAccountActivity_.IntentBuilder_(context);
    }

    public static PublicAccountActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PublicAccountActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        listView = ((ListView) hasViews.internalFindViewById(R.id.public_account_listview));
        search_rl = ((RelativeLayout) hasViews.internalFindViewById(R.id.search_rl));
        // The title listener is attached only if the layout has that view.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PublicAccountActivity_.this.titleClick();
                }

            }
            );
        }
        // Called last, so every field above is assigned before the toolbar and list are set up.
        initToolBar();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PublicAccountActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PublicAccountActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // A fragment builder takes the fragment's host activity as its context and remembers
            // the fragment so the result goes back to it.
            super(fragment.getActivity(), PublicAccountActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first, so its onActivityResult gets the reply; otherwise an
            // activity context starts for result with the stored options.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an activity cannot receive a result, so the activity
                    // is started plainly and the request code is ignored.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
