/*
 * Subclass that is actually launched for the creator screen: it binds the layout's views and click
 * listeners onto the fields and handlers of LotteryHostActivity and then calls its init. In
 * onCreate it registers itself as the view-changed listener under its own notifier. Each
 * setContentView override then fires that notifier, which lands in onViewChanged. IntentBuilder_
 * offers a builder-style way to start it from a context or a support fragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.AttendGridView;
import com.zallevan.virsical.view.lottery.LotteryChartView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LotteryHostActivity_ extends LotteryHostActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is swapped in only while init_ registers this listener, and then the
        // previous notifier is restored, so the registration goes to this instance's notifier
        // alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. This call triggers onViewChanged, which binds
        // the views and then runs init, so init always sees bound fields.
        setContentView(R.layout.activity_lottery_host);
    }

    /**
     * Lets the listener look views up through the HasViews interface; the cast is unchecked, so a
     * wrong target type fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView variants notify after setting the content, so views are rebound
     * whichever form the layout comes in.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Finds each view by id and assigns it to the inherited fields. Click listeners are attached
     * only to views that exist in the layout, and init runs last so it can use every bound view.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews
                .internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        noDataTv = (TextView) hasViews.internalFindViewById(R.id.noDataTv);
        countTv = (TextView) hasViews.internalFindViewById(R.id.countTv);
        chartView = (LotteryChartView) hasViews.internalFindViewById(R.id.chartView);
        startBtn = (Button) hasViews.internalFindViewById(R.id.startBtn);
        revokeBtn = (Button) hasViews.internalFindViewById(R.id.revokeBtn);
        btnLayout = (LinearLayout) hasViews.internalFindViewById(R.id.buttonLy);
        resultLy = (LinearLayout) hasViews.internalFindViewById(R.id.resultLy);
        resultGv = (AttendGridView) hasViews.internalFindViewById(R.id.resultGv);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        if (startBtn != null) {
            startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startNow();
                }
            });
        }
        if (revokeBtn != null) {
            revokeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    revokeNow();
                }
            });
        }
        init();
    }

    /**
     * Builder for the intent that opens this screen; the fragment constructor keeps the fragment
     * so that results go back to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LotteryHostActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LotteryHostActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment. Otherwise an Activity context
            // starts for a result with any stored options, and any other context can only start
            // the activity plainly, without a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(
                            (Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
