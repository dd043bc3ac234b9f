/*
 * Subclass of TaskRepeatActivity that binds its views, routes clicks and offers intent builders.
 * onCreate installs this instance's notifier, registers the activity, runs the parent onCreate,
 * restores the previous notifier, then sets the layout. Each setContentView override fires the
 * notifier, whose onViewChanged looks up the toolbar views, the five repeat checkboxes and the
 * custom-rule text, wires the title and custom-row clicks, and then calls initToolBar.
 * IntentBuilder_ launches it from a Context or a support Fragment, which matters because
 * TaskRepeatActivity reports its choice through setResult.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskRepeatActivity_
    extends TaskRepeatActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so it must happen after
        // this swap and before the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate; the repeat checkboxes stay null until this
        // call binds them through onViewChanged.
        setContentView(R.layout.activity_task_repeat);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change binds the views again and re-runs initToolBar, which reads the
        // intent and applies the saved rule again.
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

    public static TaskRepeatActivity_.IntentBuilder_ intent(Context context) {
        return new TaskRepeatActivity_.IntentBuilder_(context);
    }

    public static TaskRepeatActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new TaskRepeatActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // Field names differ from ids here (weekRepeat binds week_repeat_tv, monthRepeat binds
        // mounth_repeat_tv), matching the ids TaskRepeatActivity declares.
        weekRepeat = ((CheckBox) hasViews.internalFindViewById(R.id.week_repeat_tv));
        noRepeat = ((CheckBox) hasViews.internalFindViewById(R.id.no_repeat_tv));
        monthRepeat = ((CheckBox) hasViews.internalFindViewById(R.id.mounth_repeat_tv));
        dayRepeat = ((CheckBox) hasViews.internalFindViewById(R.id.day_repeat_tv));
        yearRepeat = ((CheckBox) hasViews.internalFindViewById(R.id.year_repeat_tv));
        tv_define_time = ((TextView) hasViews.internalFindViewById(R.id.tv_define_time));
        // The custom-rule row is looked up only to attach its click; it is not kept in a field.
        View view_user_define = hasViews.internalFindViewById(R.id.layout_user_define);
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaskRepeatActivity_.this.titleClick();
                }

            });
        }
        // Clicking the row opens the custom-rule screen through userDefineClick; if the layout
        // lacks the row, no listener is set.
        if (view_user_define!= null) {
            view_user_define.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaskRepeatActivity_.this.userDefineClick();
                }

            });
        }
        // initToolBar runs only after every field above is bound, since initViews and setType
        // touch all five checkboxes and tv_define_time.
        initToolBar();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TaskRepeatActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TaskRepeatActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TaskRepeatActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launching through the Fragment delivers the result to that Fragment, and launching
         * through an Activity, with the builder's options, delivers it to that Activity. From any
         * other Context a plain startActivity is used, and the RESULT_OK data that selectFinish
         * sets reaches no caller.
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
