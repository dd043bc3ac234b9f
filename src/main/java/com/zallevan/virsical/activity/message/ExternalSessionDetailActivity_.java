/*
 * Wraps ExternalSessionDetailActivity so that its views and click handlers are bound as soon as a
 * layout is set. During onCreate it briefly installs its own notifier, so that init_ registers
 * this activity as the listener while super.onCreate runs, then restores the previous notifier.
 * Every setContentView overload then fires the notifier, which calls onViewChanged. That method
 * looks up the views, wires each click to a superclass method, and finally calls init().
 * IntentBuilder_ starts this screen from either a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.message;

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

public final class ExternalSessionDetailActivity_ extends ExternalSessionDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned per instance and fired by each setContentView overload. This is how onViewChanged runs
     * after the layout has been inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one, so the registerOnViewChangedListener call inside
        // init_ attaches to it. The previous notifier is put back after super.onCreate, so later
        // registrations elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier has been restored. Through the override below, this call
        // triggers onViewChanged, so the fields are assigned only once the layout exists.
        setContentView(R.layout.activity_external_session_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast: a view of the wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so lookups in onViewChanged can find
        // the views.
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

    public static ExternalSessionDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ExternalSessionDetailActivity_.IntentBuilder_(context);
    }

    public static ExternalSessionDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ExternalSessionDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id. Listeners below are attached only
        // to views that were found.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        sessionDetailMembersGridView = ((SessionDetailMembersGridView)hasViews.internalFindViewById(R.id.groupMembers_gv));
        topSwitch = ((SlideSwitch) hasViews.internalFindViewById(R.id.top_switch));
        muteSwitch = ((SlideSwitch) hasViews.internalFindViewById(R.id.mute_switch));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.history_layout));
        clearLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.room_user_empty_layout));
        reportLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.room_user_report_layout));
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExternalSessionDetailActivity_.this.titleClick();
                }
            });
        }
        if (topSwitch!= null) {
            topSwitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExternalSessionDetailActivity_.this.clickMsgTop();
                }
            });
        }
        if (muteSwitch!= null) {
            muteSwitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExternalSessionDetailActivity_.this.clickMsgMute();
                }
            });
        }
        if (clearLayout!= null) {
            clearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExternalSessionDetailActivity_.this.clickClearMsg();
                }
            });
        }
        if (historyLayout!= null) {
            historyLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExternalSessionDetailActivity_.this.clickHistory();
                }
            });
        }
        if (reportLayout!= null) {
            reportLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExternalSessionDetailActivity_.this.clickReport();
                }
            });
        }
        // Called last, so init sees every bound field. It reruns each time any setContentView
        // overload is called.
        init();
    }

    /**
     * A fluent builder for the {@link com.zallevan.virsical.activity.message.ExternalSessionDetailActivity} intent.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExternalSessionDetailActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When present, startForResult sends the result to
         * the fragment instead of to the context.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExternalSessionDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the non-result start paths
            // still have a Context.
            super(fragment.getActivity(), ExternalSessionDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order: the fragment first, then an Activity context (which can receive a
            // result and passes lastOptions), and last a plain startActivity. That final path
            // ignores requestCode, so no result comes back.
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
