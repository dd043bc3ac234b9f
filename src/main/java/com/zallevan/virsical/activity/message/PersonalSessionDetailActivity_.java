/*
 * Subclass of PersonalSessionDetailActivity that binds its view fields and click handlers once the
 * layout is set, then calls init(). onCreate installs its own OnViewChangedNotifier while
 * registering itself as listener, restores the previous notifier, and then sets the layout. Each
 * setContentView overload notifies the listener, which runs onViewChanged. IntentBuilder_ builds
 * launch intents from a Context or a support Fragment and chooses how to start the activity for a
 * result.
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

public final class PersonalSessionDetailActivity_
        extends PersonalSessionDetailActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Listeners registered while it is the current notifier are called
     * whenever any setContentView overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ attach to this instance's notifier. Restoring
        // afterwards leaves the shared slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so onViewChanged, and with it init(), runs only
        // after the base class's onCreate has finished.
        setContentView(R.layout.activity_personal_session_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        //noinspection unchecked
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each layout change rebinds all fields to the new view tree.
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

    public static PersonalSessionDetailActivity_.IntentBuilder_ intent(Context context) {
        return new PersonalSessionDetailActivity_.IntentBuilder_(context);
    }

    public static PersonalSessionDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PersonalSessionDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are read from the current layout, and an id missing from it leaves its field
        // null.
        toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
        sessionDetailMembersGridView = hasViews.internalFindViewById(R.id.groupMembers_gv);
        topSwitch = hasViews.internalFindViewById(R.id.top_switch);
        muteSwitch = hasViews.internalFindViewById(R.id.mute_switch);
        historyLayout = hasViews.internalFindViewById(R.id.history_layout);
        clearLayout = hasViews.internalFindViewById(R.id.room_user_empty_layout);
        reportLayout = hasViews.internalFindViewById(R.id.room_user_report_layout);
        // Each click listener is attached only if its view exists, so a layout lacking one does
        // not throw.
        if (null != toolbar_title_tv) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        // The top and mute switches get both a field and a click handler from the same id.
        View view_clickMsgTop = hasViews.internalFindViewById(R.id.top_switch);
        if (null != view_clickMsgTop) {
            view_clickMsgTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickMsgTop();
                }
            });
        }
        View view_clickMsgMute = hasViews.internalFindViewById(R.id.mute_switch);
        if (null != view_clickMsgMute) {
            view_clickMsgMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickMsgMute();
                }
            });
        }
        View view_clickClearMsg = hasViews.internalFindViewById(R.id.room_user_empty_layout);
        if (null != view_clickClearMsg) {
            view_clickClearMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickClearMsg();
                }
            });
        }
        View view_clickHistory = hasViews.internalFindViewById(R.id.history_layout);
        if (null != view_clickHistory) {
            view_clickHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickHistory();
                }
            });
        }
        View view_clickReport = hasViews.internalFindViewById(R.id.room_user_report_layout);
        if (null != view_clickReport) {
            view_clickReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickReport();
                }
            });
        }
        // init() is called last, after every field and handler is bound, because
        // PersonalSessionDetailActivity.init fills sessionDetailMembersGridView.
        init();
    }

    /**
     * Keeps the fragment when built from one, so the result is delivered to that fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<PersonalSessionDetailActivity_.IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PersonalSessionDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the context and is null for a fragment not attached
            // to an activity.
            super(fragment.getActivity(), PersonalSessionDetailActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three launch paths. From a fragment, the result goes to the fragment. From
            // an Activity context, ActivityCompat also passes lastOptions. From any other Context,
            // startActivity is used, the requestCode is dropped, and no result returns.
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
