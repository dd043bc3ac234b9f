/*
 * Extends MessageReportActivity to bind its views and clicks against the activity_message_report
 * layout, and offers intent builders that launch this subclass. onCreate makes
 * onViewChangedNotifier_ the current notifier while init_ registers the activity as its listener,
 * then runs the parent's onCreate, restores the previous notifier and sets the content view. Each
 * setContentView override notifies the listener. That makes onViewChanged look up the toolbar and
 * report fields, attach clicks to titleClick and clickReport, and call init() last. Callers get a
 * builder from intent(Context) or intent(Fragment) and start the screen from it.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageReportActivity_
  extends MessageReportActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * One per activity instance. It receives the registration made in init_ and calls
     * onViewChanged each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this swap must come
        // first. The previous notifier is kept so it can be put back once creation is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView, which notifies onViewChangedNotifier_ directly and does
        // not need it to be current.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers onViewChanged, so the view fields stay null until
        // this line has run.
        setContentView(R.layout.activity_message_report);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException at the caller's
        // assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call rebinds every field, rewires the clicks and runs init()
        // again.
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
        user_detial_feedback_message_tv = ((EditText) hasViews.internalFindViewById(R.id.user_detial_feedback_message_tv));
        user_detial_type_value_tv = ((TextView) hasViews.internalFindViewById(R.id.user_detial_type_value_tv));
        select_feedback_type = ((RelativeLayout) hasViews.internalFindViewById(R.id.select_feedback_type));
        servicePhoneTv = ((TextView) hasViews.internalFindViewById(R.id.servicePhoneTv));
        rl_text_report = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_text_report));
        {
            // The null check skips the listener when the layout lacks this id. The field
            // assignments above just store null in that case.
            View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MessageReportActivity_.this.titleClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_text_report);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MessageReportActivity_.this.clickReport();
                    }

                }
                );
            }
        }
        // Runs after every field above is assigned, so init() can use them.
        init();
    }

    public static MessageReportActivity_.IntentBuilder_ intent(Context context) {
        return new MessageReportActivity_.IntentBuilder_(context);
    }

    public static MessageReportActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MessageReportActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
      extends ActivityIntentBuilder<MessageReportActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor. startForResult uses it to decide where the result
         * goes.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageReportActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The builder's context is the fragment's host activity, read once at construction.
            super(fragment.getActivity(), MessageReportActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three cases. From a fragment, the result returns to that fragment. From an
            // Activity context, ActivityCompat passes the request code along with any options set
            // on the builder. From any other Context, a plain startActivity is used, so
            // requestCode is dropped and no result comes back.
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
