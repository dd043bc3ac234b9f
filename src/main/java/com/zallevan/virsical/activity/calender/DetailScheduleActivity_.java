/*
 * Adds the AndroidAnnotations view wiring and a launch builder to DetailScheduleActivity. onCreate
 * registers this activity on its own notifier, lets the parent create, then sets the
 * activity_schedule_detail layout. Each setContentView overload fires the notifier. Its
 * onViewChanged binds the toolbar views and the repeat-overtime row and text, attaches the title
 * and share-row clicks, and finally calls initToolbar, which loads the schedule. IntentBuilder_
 * starts the screen from a Context or from a support Fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailScheduleActivity_
    extends DetailScheduleActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land on it. The
        // previous notifier is restored afterwards so that other objects are not registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so the schedule load starts only once the layout is
        // set.
        setContentView(R.layout.activity_schedule_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the casts at the call sites decide the view type.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static DetailScheduleActivity_.IntentBuilder_ intent(Context context) {
        return new DetailScheduleActivity_.IntentBuilder_(context);
    }

    public static DetailScheduleActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new DetailScheduleActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        repeat_overtime_ly = ((RelativeLayout) hasViews.internalFindViewById(R.id.repeat_overtime_ly));
        tv_overtime = ((TextView) hasViews.internalFindViewById(R.id.schedule_new_repet_overtime_value_tv));
        // Kept as a plain View because only its click is needed.
        View view_lin_share_user = hasViews.internalFindViewById(R.id.lin_share_user);
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DetailScheduleActivity_.this.titleClick();
                }

            }
            );
        }
        // The share row opens the sharer list through shareUserClick, and is wired only when the
        // layout contains it.
        if (view_lin_share_user!= null) {
            view_lin_share_user.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DetailScheduleActivity_.this.shareUserClick();
                }

            }
            );
        }
        // Must stay last: initToolbar uses the toolbar fields assigned above to set the title and
        // the edit button, and then calls findViewById on the bound layout.
        initToolbar();
    }

    /**
     * magic builder for start activities
     *
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DetailScheduleActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DetailScheduleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity serves as the Context, and keeping the fragment routes the result
            // to its onActivityResult.
            super(fragment.getActivity(), DetailScheduleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context with the saved options. A
            // plain Context cannot get results, so the request code is ignored and the screen is
            // simply started.
            if (fragmentSupport_ != null) {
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
