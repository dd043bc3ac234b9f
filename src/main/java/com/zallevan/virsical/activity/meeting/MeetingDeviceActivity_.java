/*
 * Gives MeetingDeviceActivity view binding and launch helpers built on the AndroidAnnotations API.
 * onCreate swaps this instance's notifier into the static slot while it registers itself and runs
 * the parent's onCreate, puts the old notifier back, and then sets the receipt layout. Every
 * setContentView overload fires onViewChanged. That method binds the toolbar views, makes the
 * title clickable and calls the parent's no-argument onCreate, which fills the device list.
 * IntentBuilder_ launches the screen from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.meeting;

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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingDeviceActivity_
    extends MeetingDeviceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload, so only this activity is notified.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ must land on this instance's notifier, so the swap
        // wraps only that call and super.onCreate. The earlier static notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore still fires the field notifier, which runs
        // onViewChanged with the views in place.
        setContentView(R.layout.activity_meeting_receipt);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // An unchecked generic cast. A view whose type does not match surfaces as a
        // ClassCastException at the caller's cast.
        return ((T) findViewById(id));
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

    public static MeetingDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingDeviceActivity_.IntentBuilder_(context);
    }

    public static MeetingDeviceActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MeetingDeviceActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds the toolbar fields only; the device list is looked up by the parent itself. An id
     * missing from the layout leaves its field null, and only the title is null-checked.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        if ((toolbar_title_tv!= null)) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingDeviceActivity_.this.titleClick();
                }

            });
        }
        // Runs the parent's setup last, which reads the intent extras and needs toolbar_title_tv
        // to be already bound.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingDeviceActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built from a Fragment, and then startForResult goes through that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // A detached fragment's getActivity() is null, so the builder would get a null
            // context.
            super(fragment.getActivity(), MeetingDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

}
