/*
 * Launchable form of SelectTypeActivity that inflates its layout, binds the toolbar views and the
 * type list, sends title taps to titleClick and then runs the list setup. Creation wraps init_ in
 * a notifier swap so this activity listens on its own notifier. Each setContentView overload fires
 * that notifier, which reaches onViewChanged. The intent builder starts the screen through a
 * fragment, an activity or a plain context.
 */
package com.zallevan.virsical.caas.create;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectTypeActivity_
    extends SelectTypeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity's registration and drives onViewChanged after every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, so typeLv is bound and the
        // list set up before onCreate returns.
        setContentView(R.layout.activity_select_type);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Any view in the window can be found; an absent id gives null, which leaves the matching
        // field null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after super.setContentView ensures the looked-up views belong to the new
        // layout.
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

    public static SelectTypeActivity_.IntentBuilder_ intent(Context context) {
        return new SelectTypeActivity_.IntentBuilder_(context);
    }

    public static SelectTypeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SelectTypeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // typeLv must be bound before the onCreate() call at the end of this method, which calls
        // setAdapter on it.
        typeLv = ((ListView) hasViews.internalFindViewById(R.id.types_lv));
        {
            if (toolbar_title_tv!= null) {
                toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SelectTypeActivity_.this.titleClick();
                    }

                });
            }
        }
        // This is the @AfterViews setup in SelectTypeActivity, not the lifecycle onCreate(Bundle).
        // It reads the intent extras and fills the list, and it runs again whenever the content
        // view is set.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectTypeActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when present, the result goes to that fragment
         * rather than to its activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectTypeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectTypeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // lastOptions carries any options bundle given to the builder into the start.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Without an activity there is nowhere to deliver a result, so requestCode is
                    // dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
