/*
 * Extends UserDefineActivity with the AndroidAnnotations plumbing: it inflates
 * activity_user_define, binds the repeat views and toolbar fields, wires the title, repeat-type
 * and repetition-frequency rows to their click handlers, and then runs initViews. onCreate makes
 * this instance's notifier current while init_ registers the listener and the superclass is
 * created, restores the previous notifier, and finally calls setContentView. Each setContentView
 * overload fires the notifier, which calls onViewChanged. IntentBuilder_ builds intents for this
 * subclass and launches them for a result from a fragment, an activity or a plain context.
 */
package com.zallevan.virsical.activity.calender;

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
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDefineActivity_
    extends UserDefineActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the old notifier after super.onCreate keeps later registrations by other
        // components off this instance's notifier. setContentView is called last, so onViewChanged
        // and initViews run only after the superclass is set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_user_define);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after inflation lets onViewChanged find the new views. Any later
        // setContentView call would bind the fields and run initViews again.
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

    public static UserDefineActivity_.IntentBuilder_ intent(android.content.Context context) {
        return new UserDefineActivity_.IntentBuilder_(context);
    }

    public static UserDefineActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new UserDefineActivity_.IntentBuilder_(fragment);
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // Assigns fields declared in the superclass; a view missing from the layout leaves its
        // field null.
        lin_week = ((LinearLayout) hasViews.internalFindViewById(R.id.lin_week));
        tv_repeat_type = ((TextView) hasViews.internalFindViewById(R.id.tv_repeat_type));
        tv_repetition_frequency = ((TextView) hasViews.internalFindViewById(R.id.tv_repetition_frequency));
        tv_str = ((TextView) hasViews.internalFindViewById(R.id.tv_str));
        View view_getrepeat_type = hasViews.internalFindViewById(R.id.layout_repeat_type);
        View view_getrepetition_frequency = hasViews.internalFindViewById(R.id.layout_repetition_frequency);
        {
            View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
            if (view != null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    public void onClick(View view) {
                        titleClick();
                    }

                }
                );
            }
        }
        // A row with no view in the layout gets no listener, so its handler is never called.
        if (view_getrepeat_type!= null) {
            view_getrepeat_type.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    UserDefineActivity_.this.repeatTypeClick();
                }

            }
            );
        }
        if (view_getrepetition_frequency!= null) {
            view_getrepetition_frequency.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    UserDefineActivity_.this.repetitionFrequencyClick();
                }

            }
            );
        }
        // initViews runs last because it reads the intent and fills the views bound above, so the
        // launching intent must carry the "time" extra.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserDefineActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserDefineActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity is the context, and keeping the fragment routes the result back to
            // it.
            super(fragment.getActivity(), UserDefineActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode) {
            // Starting from a fragment returns the result to the fragment. An Activity context
            // uses ActivityCompat with the stored options. Other contexts start without a result
            // and ignore requestCode.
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
