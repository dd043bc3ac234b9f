/*
 * LotteryActivityActivity_ is the subclass that wires the lottery screen's views. During onCreate
 * it registers itself as the view-change listener, and each setContentView variant then notifies
 * it. onViewChanged looks up the toolbar views and actionIv, attaches the title and background
 * click handlers, and then calls init. IntentBuilder_ builds the launch intent from a Context or a
 * Fragment.
 */
package com.zallevan.virsical.message.lottery;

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

public final class LotteryActivityActivity_
        extends LotteryActivityActivity
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is installed only around init_ and super.onCreate, so the
        // listener registration lands on it. Afterwards the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which calls onViewChanged and, through
        // it, init. All base-class onCreate work has already finished by then.
        setContentView(R.layout.activity_lottery_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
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

    public static LotteryActivityActivity_.IntentBuilder_ intent(Context context) {
        return new LotteryActivityActivity_.IntentBuilder_(context);
    }

    public static LotteryActivityActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LotteryActivityActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id. The click handlers below are
        // attached only to views that were found.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        actionIv = ((ImageView) hasViews.internalFindViewById(R.id.actionIv));
        View view_backgroundLy = hasViews.internalFindViewById(R.id.backgroundLy);
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        if (view_backgroundLy!= null) {
            view_backgroundLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLayout();
                }
            });
        }
        // init runs last, after every field above is assigned, because it starts the timer and
        // receiver whose later actions use actionIv.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LotteryActivityActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When set, startForResult starts through the
         * fragment, so the fragment receives the result.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, LotteryActivityActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LotteryActivityActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                // A plain Context has no way to start for a result, so the intent is started
                // normally and the request code is dropped.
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
