/*
 * Concrete subclass of the detail screen that puts the layout in place, binds views and clicks,
 * and offers intent builders. onCreate registers this instance as a view-change listener, calls
 * super, then sets the layout; the overridden setContentView then triggers onViewChanged.
 * onViewChanged assigns every view field, attaches click listeners to the toolbar title and the
 * edit button, and only then calls init. IntentBuilder_ starts the screen from a Context or a
 * support Fragment, and results return to whichever started it.
 */
package com.zallevan.virsical.activity.message.groupnotice;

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
import com.zallevan.virsical.view.NoScrollGridView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupNoticeDetailActivity_
        extends GroupNoticeDetailActivity
        implements HasViews, OnViewChangedListener
{


    /**
     * Each instance has its own notifier, which holds the listeners registered while onCreate
     * runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one so the registration in init_ lands
        // on it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; the override below notifies listeners, which runs
        // onViewChanged and then init.
        setContentView(R.layout.activity_group_notice_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if a caller expects the wrong view type, it fails with
        // ClassCastException when the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies, so setting the layout again repeats view lookup,
     * listener setup and init.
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

    public static GroupNoticeDetailActivity_.IntentBuilder_ intent(Context context) {
        return new GroupNoticeDetailActivity_.IntentBuilder_(context);
    }

    public static GroupNoticeDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GroupNoticeDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields belong to the base class, and looking them up here makes them usable
        // in init.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        titleTv = ((TextView) hasViews.internalFindViewById(R.id.titleTv));
        nameTv = ((TextView) hasViews.internalFindViewById(R.id.nameTv));
        dateTv = ((TextView) hasViews.internalFindViewById(R.id.dateTv));
        contentTv = ((TextView) hasViews.internalFindViewById(R.id.contentTv));
        imageGridView = ((NoScrollGridView) hasViews.internalFindViewById(R.id.imageGv));
        editBtn = ((Button) hasViews.internalFindViewById(R.id.editBtn));
        // A view missing from the layout yields null and simply gets no listener.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupNoticeDetailActivity_.this.titleClick();
                }
            });
        }
        if (editBtn != null) {
            editBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupNoticeDetailActivity_.this.clickEdit();
                }
            });
        }
        // init runs last, after all view fields are assigned, because bindData writes to them.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<GroupNoticeDetailActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; it decides where the result is delivered.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupNoticeDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GroupNoticeDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting from a fragment sends the result to that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // An Activity context starts for a result, with any options given. Any other
                // context falls back to a plain start, which ignores requestCode and returns no
                // result.
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
