/*
 * Subclass of ApproveLFDJDetailActivity that binds the views of activity_lfdj_detail through
 * AndroidAnnotations and routes nine click targets to the parent's handler methods, plus a
 * launcher builder. The parent onCreate runs first with this activity registered on its own
 * notifier. The layout is inflated afterwards, and that setContentView call makes the notifier
 * invoke onViewChanged. onViewChanged fills the toolbar, text, layout, list and grid fields,
 * attaches listeners to the title and eight LinearLayout rows, then calls init.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.AppNoScrollerListView;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.NoScrollListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApproveLFDJDetailActivity_ extends ApproveLFDJDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Listeners added while this is the installed notifier are called back on every setContentView
     * of this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one so that init_ registers
        // here. The returned previous notifier is restored once the parent onCreate has returned.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent onCreate, so the parent cannot use the bound fields there; the
        // notification raised inside this call is what binds them.
        setContentView(R.layout.activity_lfdj_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // T is inferred from the cast at the call site, so nothing is checked here; an id absent
        // from the layout returns null rather than failing.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fired after the parent replaces the content. A later setContentView therefore rebinds
        // every field, replaces all click listeners and calls init again.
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

    public static ApproveLFDJDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ApproveLFDJDetailActivity_.IntentBuilder_(context);
    }

    public static ApproveLFDJDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ApproveLFDJDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // Field names differ from their ids here, as with gridView and listView below. The field
        // is tied to its view only by this lookup, so a changed id must be changed here as well.
        iv_img = (ImageView) hasViews.internalFindViewById(R.id.iv_activity_approve_detail_ico);
        sv_approve_detail = (ScrollView) hasViews.internalFindViewById(R.id.sv_approve_detail);
        lin_func = (LinearLayout) hasViews.internalFindViewById(R.id.lin_func);
        tv_name = (TextView) hasViews.internalFindViewById(R.id.tv_name);
        lin_cost_detail_add = (LinearLayout) hasViews.internalFindViewById(R.id.lin_cost_detail_add);
        lin_flow_detail = (LinearLayout) hasViews.internalFindViewById(R.id.lin_flow_detail);
        tv_request_state = (TextView) hasViews.internalFindViewById(R.id.tv_request_state);
        tv_no_feed = (TextView) hasViews.internalFindViewById(R.id.tv_no_feed);
        tv_content = (TextView) hasViews.internalFindViewById(R.id.tv_content);
        tv_all_feed = (TextView) hasViews.internalFindViewById(R.id.tv_all_feed);
        tv_come = (TextView) hasViews.internalFindViewById(R.id.tv_come);
        tv_approver = (TextView) hasViews.internalFindViewById(R.id.tv_approver);
        view_flod = (TextView) hasViews.internalFindViewById(R.id.view_flod);
        view_feed = (TextView) hasViews.internalFindViewById(R.id.view_feed);
        // The casts use the project's own list and grid view classes; if the layout declares a
        // different view class under these ids, binding throws ClassCastException.
        lv_feed = (AppNoScrollerListView) hasViews.internalFindViewById(R.id.lv_feed);
        view_edit = (TextView) hasViews.internalFindViewById(R.id.view_edit);
        view_bottom = (TextView) hasViews.internalFindViewById(R.id.view_bottom);
        view_agree = (TextView) hasViews.internalFindViewById(R.id.view_agree);
        view_delete = (TextView) hasViews.internalFindViewById(R.id.view_delete);
        view_dahui = (TextView) hasViews.internalFindViewById(R.id.view_dahui);
        view_audit = (TextView) hasViews.internalFindViewById(R.id.view_audit);
        lin_edit = (LinearLayout) hasViews.internalFindViewById(R.id.lin_edit);
        lin_agree = (LinearLayout) hasViews.internalFindViewById(R.id.lin_agree);
        lin_flod = (LinearLayout) hasViews.internalFindViewById(R.id.lin_flod);
        lin_dahui = (LinearLayout) hasViews.internalFindViewById(R.id.lin_dahui);
        lin_audit = (LinearLayout) hasViews.internalFindViewById(R.id.lin_audit);
        lin_delete = (LinearLayout) hasViews.internalFindViewById(R.id.lin_delete);
        lin_feed = (LinearLayout) hasViews.internalFindViewById(R.id.lin_feed);
        lin_more = (LinearLayout) hasViews.internalFindViewById(R.id.lin_more);
        gridView = (NoScrollGridView) hasViews.internalFindViewById(R.id.gv_approve_detail_img);
        listView = (NoScrollListView) hasViews.internalFindViewById(R.id.lv_approve_detail_accessory);
        // Each listener is attached only when its view was found. A layout lacking one of these
        // ids leaves that action without a handler instead of throwing.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLFDJDetailActivity_.this.titleClick();
                }
            });
        }
        // Each anonymous listener ignores the clicked view and calls the parent's method on the
        // outer instance, so the handlers take no arguments and cannot tell which view fired.
        if (lin_more != null) {
            lin_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLFDJDetailActivity_.this.moreClick();
                }
            });
        }
        if (lin_flod != null) {
            lin_flod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLFDJDetailActivity_.this.flodClick();
                }
            });
        }
        if (lin_audit != null) {
            lin_audit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLFDJDetailActivity_.this.auditClick();
                }
            });
        }
        if (lin_dahui != null) {
            lin_dahui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLFDJDetailActivity_.this.dahuiClick();
                }
            });
        }
        if (lin_agree != null) {
            lin_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLFDJDetailActivity_.this.agreeClick();
                }
            });
        }
        if (lin_edit != null) {
            lin_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLFDJDetailActivity_.this.editClick();
                }
            });
        }
        if (lin_feed != null) {
            lin_feed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLFDJDetailActivity_.this.feedClick();
                }
            });
        }
        if (lin_delete != null) {
            lin_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveLFDJDetailActivity_.this.deleteClick();
                }
            });
        }
        // Called after every lookup and listener above, so init can read all fields. Fields for
        // ids absent from the layout are still null at this point.
        init();
    }

    /**
     * The Intent targets this subclass, so launches go through the binding code above rather than
     * the bare parent class.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ApproveLFDJDetailActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ApproveLFDJDetailActivity_.class);
        }

        /**
         * The fragment's host activity serves as the context, and the fragment is kept so that a
         * result can be routed back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ApproveLFDJDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is checked first; with one, the result returns to that fragment's
            // onActivityResult. Example: requestCode 7 built from a hosting Activity uses
            // ActivityCompat with the options set earlier. Built from a Service context, it falls
            // to startActivity and request code 7 is never delivered.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }

            // Returned even when no result can come back, holding the same context for follow-up
            // calls after the launch.
            return new PostActivityStarter(context);
        }
    }
}
