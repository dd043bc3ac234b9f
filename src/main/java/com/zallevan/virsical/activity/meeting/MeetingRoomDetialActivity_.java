/*
 * Subclass that binds the parent activity's toolbar views and then runs its initViews. onCreate
 * registers this instance with its own view-change notifier around the parent's onCreate, restores
 * the previous notifier and then sets the layout. Every setContentView variant fires
 * onViewChanged, which looks up the toolbar views, attaches the title click and calls initViews.
 * IntentBuilder_ starts this screen from a context or a support fragment.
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

public final class MeetingRoomDetialActivity_
    extends MeetingRoomDetialActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around the parent's onCreate so that init_ registers
        // this activity with its own notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore still triggers onViewChanged, because the
        // overridden setContentView below notifies this instance's own notifier.
        setContentView(R.layout.activity_meeting_room_map_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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

    public static MeetingRoomDetialActivity_ .IntentBuilder_ intent(Context context) {
        return new MeetingRoomDetialActivity_ .IntentBuilder_(context);
    }

    public static MeetingRoomDetialActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MeetingRoomDetialActivity_ .IntentBuilder_(fragment);
    }

    /**
     * The toolbar fields must be assigned before initViews runs, because initViews and initToolBar
     * write to toolbar_title_tv and toolbar_right_btn. Each further setContentView call would run
     * initViews again.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // A layout without the title view gets no title click handler.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingRoomDetialActivity_ .this.titleClick();
                }

            });
        }
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingRoomDetialActivity_ .IntentBuilder_ >
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingRoomDetialActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MeetingRoomDetialActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting from a fragment delivers the result to that fragment. A context that is not
            // an activity can only start the screen without a result, so requestCode goes unused
            // there.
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
