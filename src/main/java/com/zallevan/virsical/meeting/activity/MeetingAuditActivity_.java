/*
 * Extends MeetingAuditActivity so that its view fields and click handlers are filled in from the
 * activity_meeting_detial_43 layout. onCreate briefly makes this instance's notifier the current
 * one, so init_ registers the activity as a listener in it. setContentView then inflates the
 * layout, and each setContentView overload fires onViewChanged, which looks up every view by id,
 * attaches the click listeners and finally calls the no-argument onCreate(). The nested
 * IntentBuilder_ builds the Intent that launches this class from a Context or a support Fragment.
 */
package com.zallevan.virsical.meeting.activity;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingAuditActivity_ extends MeetingAuditActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's view-change listeners and is fired directly by each setContentView
     * overload, so onViewChanged runs once per content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration done in init_
        // lands in onViewChangedNotifier_; the previous notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after this activity is registered and the previous notifier is
        // restored; setContentView fires onViewChangedNotifier_ directly, so onViewChanged still
        // runs.
        setContentView(R.layout.activity_meeting_detial_43);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a view of the wrong type only fails at the caller's own
        // explicit cast.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_; called at any other time, the listener would go elsewhere.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the superclass has installed the content, so findViewById in
        // onViewChanged finds the new views; the other two overloads keep the same order.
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

    /**
     * A result started through this builder goes to the fragment rather than to its host activity.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        roomtTextView = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_room_value);
        startTextView = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_start_time_value);
        endTextView = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_end_time_value);
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_title_value);
        hosTextView = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_host_value);
        startCallBtn = (Button) hasViews.internalFindViewById(R.id.start_phone_meeting);
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.meeting_detail_view);
        attendGridView = (AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.attend_gv);
        outerGridView = (AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.outer_attend_gv);
        receiptLy = (RelativeLayout) hasViews.internalFindViewById(R.id.receipt_ly);
        receiptDesEt = (EditText) hasViews.internalFindViewById(R.id.receipt_et);
        receiptAgreeBtn = (Button) hasViews.internalFindViewById(R.id.receipt_yes);
        receiptRejectBtn = (Button) hasViews.internalFindViewById(R.id.receipt_no);
        auditLy = (RelativeLayout) hasViews.internalFindViewById(R.id.audit_ly);
        auditDesEt = (EditText) hasViews.internalFindViewById(R.id.audit_et);
        auditAgreeBtn = (Button) hasViews.internalFindViewById(R.id.audit_yes);
        auditRejectBtn = (Button) hasViews.internalFindViewById(R.id.audit_no);
        receiptValueTv = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_receipt_value);
        receiptValueIv = (ImageView) hasViews.internalFindViewById(R.id.meeting_detail_receipt_action);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        if (startCallBtn != null) {
            startCallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startCallMeeting();
                }
            });
        }
        if (receiptRejectBtn != null) {
            receiptRejectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    receiptReject();
                }
            });
        }
        if (receiptAgreeBtn != null) {
            receiptAgreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    receiptAgree();
                }
            });
        }
        if (auditRejectBtn != null) {
            auditRejectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    auditReject();
                }
            });
        }
        if (auditAgreeBtn != null) {
            auditAgreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    auditAgree();
                }
            });
        }
        // Runs only after every field is assigned and every listener is attached, so the
        // no-argument onCreate() can use the views directly; it runs again on each later
        // setContentView.
        onCreate();
    }

    /**
     * fragmentSupport_ stays null when the Context constructor is used, and that choice decides
     * how startForResult launches the activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingAuditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when this runs; otherwise getActivity() returns null.
            super(fragment.getActivity(), MeetingAuditActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launching through the fragment makes the result arrive in the fragment's
            // onActivityResult.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // From an Activity, the request code and any options stored on the builder
                // (lastOptions) are passed through ActivityCompat.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A plain Context has no startActivityForResult, so requestCode is dropped and
                    // the activity is simply started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
