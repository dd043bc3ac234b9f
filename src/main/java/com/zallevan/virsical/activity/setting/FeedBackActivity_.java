/*
 * Builds the feedback screen on top of FeedBackActivity. onCreate swaps in this activity's
 * view-change notifier, registers itself as a listener, runs the base onCreate, restores the
 * earlier notifier and then sets the layout. Each setContentView overload notifies listeners,
 * which runs onViewChanged. onViewChanged looks up the toolbar and form views by id, wires the
 * back button to titleClick and finally calls init. The static intent factories return a builder
 * that starts this screen from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.setting;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedBackActivity_ extends FeedBackActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced. Registering inside this window ties
        // the listener to this activity's notifier, and the restore afterwards leaves the global
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate has finished, so view binding and init
        // come after base setup.
        setContentView(R.layout.activity_feedback);
    }

    /**
     * The cast is unchecked. A view of the wrong type fails with ClassCastException at the typed
     * cast in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload calls super first so the views exist before notifying. Calling any overload
     * again rebinds every field and runs init again.
     */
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

    /**
     * Starting from a Context, results go back to that context if it is an Activity.
     */
    public static FeedBackActivity_.IntentBuilder_ intent(Context context) {
        return new FeedBackActivity_.IntentBuilder_(context);
    }

    /**
     * Starting from a support Fragment, results are routed back to that fragment.
     */
    public static FeedBackActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FeedBackActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Fields are looked up by id and are null when the layout lacks that id. The back button
     * click is wired only when the back button exists.
     */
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
        if (toolbar_left_btn != null) {
            toolbar_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedBackActivity_.this.titleClick();
                }

            });
        }
        // Called last because init uses the form fields and the toolbar, which must all be
        // assigned by this point.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FeedBackActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the fragment constructor was used; startForResult checks it first.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeedBackActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity serves as the context for building the intent.
            super(fragment.getActivity(), FeedBackActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the fragment first, then an Activity context (which passes lastOptions through
         * ActivityCompat). Any other context gets a plain startActivity, and that path gets no
         * result back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
