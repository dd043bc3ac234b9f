/*
 * Subclass of ApproveLeaveActivity that binds the form in activity_approval_leave and wires its
 * rows to the parent's handlers via AndroidAnnotations, with a builder for launching it. This
 * activity joins its own notifier before the parent onCreate, and the later setContentView makes
 * the notifier call onViewChanged. That method binds the toolbar, picker rows, text and edit
 * fields, a radio button, an image grid and an attachment list. It then sets click listeners on
 * the title and six other views and ends with initViews.
 */
package com.zallevan.virsical.approve.activity;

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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.NoScrollListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApproveLeaveActivity_ extends ApproveLeaveActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to the current static notifier. That is why this one is
        // swapped in before it and the saved one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflated after the parent onCreate; the notifier fires from inside this call, so by the
        // time it returns the fields are bound and initViews has run.
        setContentView(R.layout.activity_approval_leave);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No type check happens here; a mismatch surfaces as ClassCastException where the result
        // is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding depends on this call following the parent's. A second setContentView repeats the
        // binding, replaces the click listeners and runs initViews again.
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

    public static ApproveLeaveActivity_.IntentBuilder_ intent(Context context) {
        return new ApproveLeaveActivity_.IntentBuilder_(context);
    }

    public static ApproveLeaveActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ApproveLeaveActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // gv_img and gv_ass use the project's no-scroll grid and list classes; a layout view of
        // another class under either id makes the cast throw.
        gv_img = (NoScrollGridView) hasViews.internalFindViewById(R.id.gv_activity_approval_leave_img);
        gv_ass = (NoScrollListView) hasViews.internalFindViewById(R.id.gv_activity_approval_leave_ass);
        relat_file = (RelativeLayout) hasViews.internalFindViewById(R.id.approval_leave_file_ly);
        typely = (RelativeLayout) hasViews.internalFindViewById(R.id.approval_leave_type_ly);
        typetv = (TextView) hasViews.internalFindViewById(R.id.approval_leave_type);
        tv_flow = (TextView) hasViews.internalFindViewById(R.id.approval_process_type);
        // Field names such as rb, et and tv bear no relation to their ids, so the mapping is kept
        // in these lookups.
        rb = (RadioButton) hasViews.internalFindViewById(R.id.approval_leave_rb);
        startly = (RelativeLayout) hasViews.internalFindViewById(R.id.approval_leave_start_ly);
        endly = (RelativeLayout) hasViews.internalFindViewById(R.id.approval_leave_end_ly);
        endtv = (TextView) hasViews.internalFindViewById(R.id.approval_leave_end);
        starttv = (TextView) hasViews.internalFindViewById(R.id.approval_leave_start);
        dayly = (RelativeLayout) hasViews.internalFindViewById(R.id.approval_leave_day_ly);
        et = (EditText) hasViews.internalFindViewById(R.id.approval_leave_day);
        tv = (TextView) hasViews.internalFindViewById(R.id.approval_leave_value_tv);
        contentet = (EditText) hasViews.internalFindViewById(R.id.approval_leave_value_et);
        // The process row is held in a local rather than a field and is used only to attach the
        // flowChart listener below; the listener's own view parameter shadows it.
        View view = hasViews.internalFindViewById(R.id.approval_leave_process_ly);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLeaveActivity_.this.titleClick();
                }
            });
        }
        // Each view gets its listener only when found, so an id missing from the layout disables
        // that action rather than throwing NullPointerException.
        if (typely != null) {
            typely.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLeaveActivity_.this.selectType();
                }
            });
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLeaveActivity_.this.flowChart();
                }
            });
        }
        if (startly != null) {
            startly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLeaveActivity_.this.startTimetv();
                }
            });
        }
        if (endly != null) {
            endly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLeaveActivity_.this.endTimetv();
                }
            });
        }
        if (dayly != null) {
            dayly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLeaveActivity_.this.setDayNumber();
                }
            });
        }
        if (relat_file != null) {
            relat_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLeaveActivity_.this.accessoryClick();
                }
            });
        }
        // Last step, so initViews reads fields already bound for this layout; any left null by a
        // missing id are still null here.
        initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ApproveLeaveActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ApproveLeaveActivity_.class);
        }

        /**
         * Uses the fragment's host activity as context and keeps the fragment so that a result
         * request can go through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ApproveLeaveActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of checks decides where the result lands: the fragment first, then an
            // Activity via ActivityCompat with the last options, else a plain start. For example,
            // startForResult(2) from an Application context opens the screen, but request code 2
            // is lost.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }

            // The returned starter wraps the launching context for any call that follows the
            // start.
            return new PostActivityStarter(context);
        }
    }
}
