/*
 * Subclass that binds the views declared on PublicAccountDetailActivity and starts that activity.
 * During onCreate it registers itself for view-change callbacks, then inflates the detail layout.
 * The resulting onViewChanged looks up the toolbar, icon and text views, attaches the title and
 * history click handlers, and finally calls init, which loads the account. The nested builder
 * creates intents from a context or a support fragment.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublicAccountDetailActivity_
    extends PublicAccountDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while super.onCreate runs, so init_ registers this
        // instance with it and the previous notifier is back in place afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content after the parent's onCreate triggers the binding, so the parent's
        // init runs from here rather than from onCreate.
        setContentView(R.layout.activity_public_account_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; it searches the whole window of this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so the bound fields follow whatever content was set last.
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

    public static PublicAccountDetailActivity_.IntentBuilder_ intent(Context context) {
        return new PublicAccountDetailActivity_.IntentBuilder_(context);
    }

    public static PublicAccountDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PublicAccountDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        logoImage = ((ImageView) hasViews.internalFindViewById(R.id.public_account_detail_image));
        nameTextView = ((TextView) hasViews.internalFindViewById(R.id.public_account_detail_name));
        infoTextView = ((TextView) hasViews.internalFindViewById(R.id.public_account_detail_info_content));
        sourceTv = ((TextView) hasViews.internalFindViewById(R.id.public_account_detail_content));
        // The history row is needed only for its click, so it is kept in a local variable rather
        // than a field.
        View view_infinity = hasViews.internalFindViewById(R.id.public_account_detail_history_layout);
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PublicAccountDetailActivity_.this.titleClick();
                }

            }
            );
        }
        // The history click, which passes the account id, is attached only if the layout contains
        // that row.
        if (view_infinity!= null) {
            view_infinity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PublicAccountDetailActivity_.this.clickHistory();
                }

            }
            );
        }
        // Runs after all views and listeners are set, because init writes to nameTextView and the
        // other bound views.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PublicAccountDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PublicAccountDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PublicAccountDetailActivity_.class);
            // The fragment is kept so that startForResult delivers the result to the fragment
            // rather than to its activity.
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The choice goes in this order: the fragment, then an activity context with the
            // stored options, then a plain start that cannot return a result.
            if (fragment_ != null) {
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
