/*
 * Subclass that connects CalenderShareActivity to AndroidAnnotations view injection. During
 * creation it installs its own OnViewChangedNotifier, registers itself with it, and then sets the
 * layout. Every setContentView variant notifies that notifier, which calls onViewChanged.
 * onViewChanged binds the toolbar views, attaches the title click handler, and finally calls the
 * parent's @AfterViews onCreate. IntentBuilder_ builds intents that start this subclass from a
 * Context or a support Fragment.
 */
package com.zallevan.virsical.activity.calender;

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

public final class CalenderShareActivity_ extends CalenderShareActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, so listeners registered during this activity's creation stay with
     * this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in makes registrations during init_ and super.onCreate go to this
        // instance; the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Sets the layout last. The call ends in onViewChanged, so the parent's setup runs inside
        // it, once the toolbar fields are bound.
        setContentView(R.layout.activity_schedule_share);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's expected view type must match the view found for the id.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which is onViewChangedNotifier_ because of
        // the swap in onCreate.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // The title view may be missing from the layout, so the click handler is attached only
        // when it was found.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalenderShareActivity_.this.titleClick();
                }

            }
            );
        }
        // Called after every toolbar field is assigned, because the parent's setup uses
        // toolbar_left_btn and toolbar_title_tv.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when set, startForResult routes the result back to
         * the fragment.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, CalenderShareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CalenderShareActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
