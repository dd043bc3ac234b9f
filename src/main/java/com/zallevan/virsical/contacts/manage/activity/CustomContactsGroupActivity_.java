/*
 * Subclass that is actually started: it sets the layout, finds the views declared by the parent
 * and its toolbar base, hooks click handlers, then calls init. While super.onCreate runs, onCreate
 * swaps in this instance's OnViewChangedNotifier, so the listener registered in init_ attaches
 * here, and then puts back the previous one. Every setContentView override fires
 * notifyViewChanged, which calls onViewChanged, so views are bound right after the layout is set.
 * IntentBuilder_ launches the screen from a context or a support fragment.
 */
package com.zallevan.virsical.contacts.manage.activity;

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

import com.mobeta.android.dslv.DragSortListView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoDataView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomContactsGroupActivity_
        extends CustomContactsGroupActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier, so view-change callbacks reach only this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so swapping first
        // ties the registration to this instance, and restoring afterwards leaves the shared
        // current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the base activity's own setup runs first;
        // this call then triggers onViewChanged.
        setContentView(R.layout.activity_custom_contacts_group);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's field type decides what the view is cast to.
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

    public static CustomContactsGroupActivity_.IntentBuilder_ intent(Context context) {
        return new CustomContactsGroupActivity_.IntentBuilder_(context);
    }

    public static CustomContactsGroupActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CustomContactsGroupActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields belong to the base activity and are bound here along with this
        // screen's views.
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        noDataView = (NoDataView) hasViews.internalFindViewById(R.id.no_data_tv);
        addGroupBtn = (Button) hasViews.internalFindViewById(R.id.add_group_btn);
        dragSortListView = (DragSortListView) hasViews.internalFindViewById(R.id.custom_group_lv);
        // Each listener is attached only if the layout holds that view, so a missing view is left
        // unbound instead of failing.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleClick();
                }
            });
        }
        if (addGroupBtn != null) {
            addGroupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addGroup();
                }
            });
        }
        // init runs last, once every view field is assigned, because initList and
        // updateViewsByEditMode use dragSortListView and addGroupBtn.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CustomContactsGroupActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CustomContactsGroupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CustomContactsGroupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result to the fragment's onActivityResult; otherwise an
            // Activity context starts it for a result, and any other context can only start it
            // plainly with no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Allows optional follow-up calls after the start, such as transition setup.
            return new PostActivityStarter(context);
        }

    }

}
