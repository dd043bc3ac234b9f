/*
 * Subclass that binds the views and starts the screen. onCreate(Bundle) registers the activity
 * with its own view-change notifier and then sets the layout. The resulting notification runs
 * onViewChanged, which looks up the toolbar and form views into inherited fields, wires the title
 * click, and only then calls the no-argument onCreate. IntentBuilder_ opens this screen from
 * either a Context or a support Fragment.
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

public final class MeetingSubmitActivity_ extends MeetingSubmitActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is swapped in so that registration in init_ lands on it. The
        // previous notifier is restored after super.onCreate, so other activities keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content is set only after the notifier is restored. This call's override fires
        // onViewChanged, and that is when the fields get bound.
        setContentView(R.layout.activity_meeting_submit_4);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type must match the view that is
        // actually in the layout.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies. Replacing the content therefore rebinds all
        // fields and runs onCreate() again.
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

    public static MeetingSubmitActivity_ .IntentBuilder_ intent(Context context) {
        return new MeetingSubmitActivity_ .IntentBuilder_(context);
    }

    public static MeetingSubmitActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MeetingSubmitActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        attendGridView = ((AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.attend_gv));
        externalGridView = ((AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.outer_attend_gv));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.meeting_submit_scroll));
        {
            View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
            // The title listener is attached only if the layout actually contains that view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeetingSubmitActivity_ .this.titleClick();
                    }

                }
                );
            }
        }
        // Called last because it reads the fields bound just above.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingSubmitActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingSubmitActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MeetingSubmitActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to that fragment. An Activity context starts
            // with the builder's options. Any other context falls back to startActivity, so no
            // result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
