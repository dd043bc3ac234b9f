/*
 * Subclass that start launches; it fills every @ViewById field and click handler of
 * LotteryDetailActivity, then calls init. During onCreate it makes its own notifier the current
 * one, so init_ registers the activity as a listener on it, and afterwards it restores the
 * previous notifier. Every setContentView overload then fires that notifier, which runs
 * onViewChanged: view lookups, click listeners, then init. IntentBuilder_ builds intents for this
 * class from a Context or a support Fragment.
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
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LotteryDetailActivity_ extends LotteryDetailActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap super.onCreate so that any registration made during creation goes to
        // this activity's notifier rather than another screen's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the overridden setContentView then notifies it, so
        // onViewChanged and init run only once the layout exists.
        setContentView(R.layout.activity_lottery_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast; a view of the wrong type fails with ClassCastException only
        // where the result is assigned.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * The toolbar fields belong to the superclass. Each listener is attached only if its view
     * exists in the layout, and init is called last so that it sees every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        lotteryActionView = (LotteryActionView) hasViews.internalFindViewById(R.id.actionView);
        resultLy = (LinearLayout) hasViews.internalFindViewById(R.id.resultLy);
        listView = (ListView) hasViews.internalFindViewById(R.id.resultLv);
        titleTv = (TextView) hasViews.internalFindViewById(R.id.titleTv);
        dateTv = (TextView) hasViews.internalFindViewById(R.id.dateTv);
        imageIv = (ImageView) hasViews.internalFindViewById(R.id.imageIv);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {
                    titleClick();
                }
            });
        }
        if (lotteryActionView != null) {
            lotteryActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {
                    onAction();
                }
            });
        }
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private android.support.v4.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, LotteryDetailActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LotteryDetailActivity_.class);
            this.fragment = fragment;
        }

        /**
         * A fragment takes priority so that the result is delivered to it. A Context that is not
         * an Activity cannot receive a result, so the intent is started plainly and requestCode is
         * ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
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
