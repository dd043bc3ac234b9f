/*
 * Concrete subclass of the edit screen that puts the layout in place, binds views and clicks, and
 * offers intent builders. onCreate registers this instance for view-change callbacks around
 * super.onCreate, then sets the new-notice layout. The overridden setContentView triggers
 * onViewChanged, which assigns the view fields, attaches listeners to the toolbar title and the
 * add-image button, and runs init followed by initEdit. IntentBuilder_ starts the screen from a
 * Context or support Fragment, with results delivered to the starter.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoScrollGridView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupNoticeEditActivity_
        extends GroupNoticeEditActivity
        implements HasViews, OnViewChangedListener
{


    /**
     * This instance's notifier; listeners registered during onCreate are held here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while super.onCreate runs, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Uses the same layout as the new-notice screen; the overridden setContentView notifies
        // listeners and so runs onViewChanged.
        setContentView(R.layout.activity_group_notice_new);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched expected type throws ClassCastException at the call site.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies, so any later setContentView repeats view lookup, listener setup and
     * both init methods.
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

    public static GroupNoticeEditActivity_.IntentBuilder_ intent(Context context) {
        return new GroupNoticeEditActivity_.IntentBuilder_(context);
    }

    public static GroupNoticeEditActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GroupNoticeEditActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Toolbar fields come from the base class and must be set before init uses them.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        titleEt = ((EditText) hasViews.internalFindViewById(R.id.title_et));
        contentEt = ((EditText) hasViews.internalFindViewById(R.id.content_et));
        imageGridView = ((NoScrollGridView) hasViews.internalFindViewById(R.id.imageGv));
        // The add-image view is bound here; its click calls addImage.
        addIv = ((ImageView) hasViews.internalFindViewById(R.id.addIv));
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupNoticeEditActivity_.this.titleClick();
                }
            });
        }
        // Absent views yield null and get no listener.
        if (addIv != null) {
            addIv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupNoticeEditActivity_.this.addImage();
                }
            });
        }
        // The base init runs before initEdit, so initEdit writes the notice's values on top of
        // whatever init prepares, including the image adapter it fills.
        init();
        initEdit();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<GroupNoticeEditActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built from a fragment; it decides where the result is delivered.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupNoticeEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GroupNoticeEditActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to the fragment when one was given.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Only an Activity context can receive a result. Other contexts start the screen
                // without a request code or options.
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
