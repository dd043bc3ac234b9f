/*
 * Subclass that AndroidAnnotations launches in place of DynamicMsgCommentActivity and that binds
 * its views. onCreate registers this object with a private OnViewChangedNotifier. Each
 * setContentView then fires onViewChanged, which looks up views into the inherited fields,
 * attaches click handlers and finally calls initViews. IntentBuilder_ starts the screen from a
 * Context or a support Fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoScrollGridView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicMsgCommentActivity_
    extends com.zallevan.virsical.approve.activity.DynamicMsgCommentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Listeners register with it only while it is the installed one, during
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier so the registration in init_ lands on it, then restores the
        // previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires the notifier, so views are bound and initViews runs during
        // onCreate.
        setContentView(R.layout.activity_msg_comment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's type must match the view, or the assignment fails with
        // ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies, so views are re-bound and initViews runs again
     * whenever the layout is replaced.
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

    /**
     * Entry point for building the launch intent from a Context.
     */
    public static DynamicMsgCommentActivity_.IntentBuilder_ intent(Context context) {
        return new DynamicMsgCommentActivity_.IntentBuilder_(context);
    }

    public static DynamicMsgCommentActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DynamicMsgCommentActivity_.IntentBuilder_(fragment);
    }

    /**
     * Fills the view fields from the current layout, then wires the title and attachment-row
     * clicks.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        new_message_value_et = ((EditText) hasViews.internalFindViewById(R.id.new_message_value_et));
        tvLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.new_message_tv_ly));
        imageGridView = ((NoScrollGridView) hasViews.internalFindViewById(R.id.new_message_image_gv));
        fileGridView = ((NoScrollGridView) hasViews.internalFindViewById(R.id.new_message_file_gv));
        tv = ((TextView) hasViews.internalFindViewById(R.id.new_message_value_tv));
        View view_initFile = hasViews.internalFindViewById(R.id.new_message_file_ly);
        // A null check keeps a layout without this view from crashing.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    titleClick();
                }

            }
            );
        }
        if (view_initFile!= null) {
            view_initFile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    initFile();
                }

            }
            );
        }
        // Runs last, so the @AfterViews code sees every bound field.
        initViews();
    }

    /**
     * Builds the launch intent and starts the screen for a result from a Fragment or a Context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DynamicMsgCommentActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DynamicMsgCommentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DynamicMsgCommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment start sends the result to that fragment. An Activity context uses
         * ActivityCompat with any stored options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the screen is
                    // just started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
