/*
 * Subclass that is the launchable form of PersonalFaceDataActivity. It finds the layout's views
 * and assigns them to the fields of its parent classes, and then calls init. During onCreate it
 * registers itself with an OnViewChangedNotifier. Each setContentView call then fires
 * onViewChanged, which does the view binding and calls init. The static intent methods return a
 * builder for starting this activity from a Context or a Fragment.
 */
package com.zallevan.virsical.activity.personal;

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
import com.zallevan.virsical.view.AddFaceView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalFaceDataActivity_ extends PersonalFaceDataActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in during super.onCreate so that listener registrations
        // go to this activity's notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run after the swap, because registerOnViewChangedListener adds this activity to
        // whichever notifier is current.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; through the override below this leads to
        // onViewChanged, which binds the views and runs init.
        setContentView(R.layout.activity_personal_face);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-binds the views and runs init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // Besides the five face slots, this binds the toolbar views that the parent classes use.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        addFaceView1 = ((AddFaceView) hasViews.internalFindViewById(R.id.addFace1));
        addFaceView2 = ((AddFaceView) hasViews.internalFindViewById(R.id.addFace2));
        addFaceView3 = ((AddFaceView) hasViews.internalFindViewById(R.id.addFace3));
        addFaceView4 = ((AddFaceView) hasViews.internalFindViewById(R.id.addFace4));
        addFaceView5 = ((AddFaceView) hasViews.internalFindViewById(R.id.addFace5));
        // The title click handler is wired only if the layout contains toolbar_title_tv.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PersonalFaceDataActivity_.this.titleClick();
                }
            });
        }
        // init runs only after every field above is assigned, because initAddViews reads all five
        // slot views.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PersonalFaceDataActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PersonalFaceDataActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Starting from a Fragment sends the result back to that fragment. An Activity context
         * uses ActivityCompat with the last options. Any other Context falls back to a plain
         * startActivity, so no result comes back and the request code is not used.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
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
