/*
 * Adds view binding and launch helpers to MeetingDetialActivity through the AndroidAnnotations
 * API. During onCreate it points the static notifier at its own instance, registers itself as a
 * listener and runs the parent's onCreate, then restores the old notifier and sets the detail
 * layout. That call, like the other setContentView overloads, fires onViewChanged. onViewChanged
 * binds the toolbar, scroll and grid views, hooks the title click and then calls the parent's
 * no-argument onCreate. IntentBuilder_ starts this screen from a Context or from a support
 * Fragment.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingDetialActivity_
    extends MeetingDetialActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only. It is the notifier that the setContentView overloads fire, so
     * binding reaches this activity and no other.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only init_ and super.onCreate, so the registration made in init_ lands
        // on this activity's notifier. Afterwards the previous static notifier is put back for
        // whatever code runs next.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the notifier is restored. It still fires the instance
        // field, so onViewChanged runs once the views exist.
        setContentView(R.layout.activity_meeting_detial);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked. A type that does not match the view for the id only fails at
        // the caller's own cast in onViewChanged, with a ClassCastException.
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

    public static MeetingDetialActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingDetialActivity_.IntentBuilder_(context);
    }

    public static MeetingDetialActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MeetingDetialActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Each lookup yields null when the id is missing from the layout. Only the title view is
     * null-checked before a listener goes on it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.meeting_detail_view));
        attendGridView = ((AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.attend_gv));
        outerGridView = ((AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.outer_attend_gv));
        if ((toolbar_title_tv!= null)) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingDetialActivity_.this.titleClick();
                }

            });
        }
        // The parent's setup runs last, so the fields it uses are already bound.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingDetialActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. A non-null value makes startForResult go through
         * the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingDetialActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() returns null for a fragment that is not attached, and that null
            // becomes the builder's context.
            super(fragment.getActivity(), MeetingDetialActivity_.class);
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
