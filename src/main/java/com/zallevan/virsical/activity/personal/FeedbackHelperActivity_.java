/*
 * Extends FeedbackHelperActivity and wires its toolbar and three clickable rows at runtime through
 * the AndroidAnnotations view-change notifier. onCreate registers this object on its own notifier,
 * runs the parent onCreate, restores the previous notifier and then sets the layout, whose
 * notification drives onViewChanged. That method binds the toolbar fields, attaches a click
 * listener to each row present and ends by calling init to set the title. IntentBuilder_ builds
 * launch intents for this class from a Context or a support Fragment.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackHelperActivity_
    extends FeedbackHelperActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; each setContentView overload fires it to re-run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap ensures init_ registers this activity on its own notifier; restoring the
        // previous notifier afterwards leaves the static slot as before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate means binding and init wait until the parent has
        // finished creating.
        setContentView(R.layout.activity_feedback_helper);
    }

    /**
     * Lets the notifier look up views by id within this activity.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding follows the content change, so fields point at the new views; the other two
        // overloads keep the same order.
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

    public static FeedbackHelperActivity_.IntentBuilder_ intent(Context context) {
        return new FeedbackHelperActivity_.IntentBuilder_(context);
    }

    public static FeedbackHelperActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FeedbackHelperActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // The rows only need click handlers, so they stay local instead of becoming fields.
        View view_feedback_ly = hasViews.internalFindViewById(R.id.feedback_ly);
        View view_admin_rl = hasViews.internalFindViewById(R.id.admin_rl);
        View view_helper_rl = hasViews.internalFindViewById(R.id.helper_rl);
        // Each handler is attached only if its view exists, so a layout without one of these ids
        // just loses that action.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedbackHelperActivity_.this.titleClick();
                }

            });
        }
        if (view_feedback_ly!= null) {
            view_feedback_ly.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedbackHelperActivity_.this.clickFeedback();
                }

            });
        }
        if (view_admin_rl!= null) {
            view_admin_rl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedbackHelperActivity_.this.clickAdmin();
                }

            });
        }
        if (view_helper_rl!= null) {
            view_helper_rl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedbackHelperActivity_.this.clickHelper();
                }

            });
        }
        // Called after binding because init sets the toolbar title, which needs the toolbar views
        // already assigned.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeedbackHelperActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, the launch and its result go through
         * the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeedbackHelperActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FeedbackHelperActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch path: via the fragment, else via the Activity with stored options, else a
            // plain start from a non-activity Context, where the request code is not used.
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
