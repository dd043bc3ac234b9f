/*
 * Subclass of the annotated session-detail activity that binds its views and wires its click
 * handlers once a layout is set. onCreate registers this object with a private notifier. Each
 * setContentView overload then fires that notifier, which calls onViewChanged. onViewChanged looks
 * up the toolbar, member grid, switches and row layouts, attaches listeners that forward to the
 * parent's click methods, and finally calls init(). IntentBuilder_ builds the launch intent from
 * either a Context or a Fragment.
 */
package com.zallevan.virsical.activity.smart;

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
import com.zallevan.virsical.view.SessionDetailMembersGridView;
import com.zallevan.virsical.view.SlideSwitch;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmartXiaoVSessionDetailActivity_ extends SmartXiaoVSessionDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this activity; it collects the listeners that are registered while it is installed
     * as the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener attaches this activity to it and not to whatever notifier
        // was active before. The previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers notifyViewChanged, which runs onViewChanged and,
        // through it, the parent's init(), all within onCreate.
        setContentView(R.layout.activity_smart_xiao_v_session_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Must run while the private notifier is installed; otherwise onViewChanged would never be
     * called for this activity.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads notify after the content is set. Calling any of them again rebinds every
     * view and runs init() a second time.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Each lookup can return null if the current layout lacks that id. The null checks before each
     * listener keep a missing row from throwing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn =
                ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn =
                ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        sessionDetailMembersGridView = (SessionDetailMembersGridView) hasViews
                .internalFindViewById(R.id.groupMembers_gv);
        topSwitch = ((SlideSwitch) hasViews.internalFindViewById(R.id.top_switch));
        muteSwitch = ((SlideSwitch) hasViews.internalFindViewById(R.id.mute_switch));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.history_layout));
        clearLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.room_user_empty_layout));
        reportLayout =
                ((RelativeLayout) hasViews.internalFindViewById(R.id.room_user_report_layout));
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SmartXiaoVSessionDetailActivity_.this.titleClick();
                }
            });
        }
        if (topSwitch != null) {
            topSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SmartXiaoVSessionDetailActivity_.this.clickMsgTop();
                }
            });
        }
        if (muteSwitch != null) {
            muteSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SmartXiaoVSessionDetailActivity_.this.clickMsgMute();
                }
            });
        }
        if (clearLayout != null) {
            clearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SmartXiaoVSessionDetailActivity_.this.clickClearMsg();
                }
            });
        }
        if (historyLayout != null) {
            historyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SmartXiaoVSessionDetailActivity_.this.clickHistory();
                }
            });
        }
        if (reportLayout != null) {
            reportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SmartXiaoVSessionDetailActivity_.this.clickReport();
                }
            });
        }
        // Runs last so that init() and the base initialisation it calls already see every bound
        // view field.
        init();
    }

    /**
     * Builds an intent aimed at this subclass; a fragment, if one was given, takes priority when
     * starting for a result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SmartXiaoVSessionDetailActivity_.class);
        }

        /**
         * Uses fragment.getActivity() as the context, so the fragment must already be attached
         * when the builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SmartXiaoVSessionDetailActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Three cases: a fragment starts the activity itself so that it receives the result; an
         * Activity context goes through ActivityCompat with any stored options; any other context
         * falls back to plain startActivity, and requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode,
                        lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
