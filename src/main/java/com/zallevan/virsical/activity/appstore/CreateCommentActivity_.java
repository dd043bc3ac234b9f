/*
 * Subclass of CreateCommentActivity that binds the toolbar and comment views once content is set,
 * and offers an intent builder for starting the screen. onCreate registers this activity with its
 * own notifier, then sets the comment layout. Every setContentView overload notifies listeners, so
 * onViewChanged looks up the views, attaches the title click handler and calls initToolBar.
 * IntentBuilder_ starts the activity from a Context or a support Fragment. For results it prefers
 * the fragment, so that the fragment receives the answer.
 */
package com.zallevan.virsical.activity.appstore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateCommentActivity_
    extends CreateCommentActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the static registration in init_ land on this activity's notifier; the previous
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Notification uses onViewChangedNotifier_ directly, so setting the layout after the
        // notifier is restored still reaches this activity's listener.
        setContentView(R.layout.activity_create_comment);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Looks up in the activity window, so it returns null until content has been set.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the content is in place, so any of them
        // triggers view binding and initToolBar.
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

    public static CreateCommentActivity_.IntentBuilder_ intent(Context context) {
        return new CreateCommentActivity_.IntentBuilder_(context);
    }

    public static CreateCommentActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CreateCommentActivity_.IntentBuilder_(fragment);
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        content_et = ((EditText) hasViews.internalFindViewById(R.id.content_et));
        countTv = ((TextView) hasViews.internalFindViewById(R.id.count_tv));
        // The click handler is attached only when the layout contains a title view.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CreateCommentActivity_.this.titleClick();
                }

            });
        }
        // initToolBar dereferences the toolbar fields, content_et and countTv, so it must run only
        // after all of them are assigned above.
        initToolBar();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateCommentActivity_.IntentBuilder_>
    {

        /**
         * Null when the builder was made from a Context; startForResult then falls back to the
         * context.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateCommentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent; the fragment
            // is kept so that it can receive the result.
            super(fragment.getActivity(), CreateCommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Starting through the fragment routes the result to the fragment's
                // onActivityResult rather than only to its activity.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // lastOptions carries any options bundle set on the builder.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the activity
                    // is started normally and requestCode is not used.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
