/*
 * Builds the pattern settings screen on top of SettingPatternActivity. In onCreate it registers
 * itself with its own view-change notifier, which is swapped in only for the base onCreate and
 * restored afterwards, and then it sets the layout. Every setContentView overload notifies
 * listeners, so onViewChanged runs. onViewChanged binds the toolbar, the two switches and the two
 * layouts by id, links the back button to titleClick, and ends by calling init. The intent
 * factories return a builder that starts the screen from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.SlideSwitch;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingPatternActivity_ extends SettingPatternActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is kept so it can be restored once registration in init_ has gone
        // to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the base onCreate means binding and init follow the base setup.
        setContentView(R.layout.activity_setting_pattern);
    }

    /**
     * An unchecked cast. A mismatched view type throws ClassCastException at the cast in
     * onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * super runs before the notification so the lookups find the new views. Another setContentView
     * call would rebind the fields and call init again.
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
     * With a Context, a result returns to it only if it is an Activity.
     */
    public static SettingPatternActivity_.IntentBuilder_ intent(Context context) {
        return new SettingPatternActivity_.IntentBuilder_(context);
    }

    public static SettingPatternActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SettingPatternActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Views missing from the layout end up null. The back click handler is attached only when the
     * back button is present.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // All views must be assigned before init, since initViews uses both switches and both
        // layouts without null checks.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        enabel_switch = ((SlideSwitch) hasViews.internalFindViewById(R.id.enabel_switch));
        finger_switch = ((SlideSwitch) hasViews.internalFindViewById(R.id.finger_switch));
        setting_pattern_ly = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_pattern_ly));
        finger_ly = ((LinearLayout) hasViews.internalFindViewById(R.id.finger_ly));
        if (toolbar_left_btn != null) {
            toolbar_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingPatternActivity_.this.titleClick();
                }

            });
        }
        // Runs after binding and after the back button is wired.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SettingPatternActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor. startForResult checks it first.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingPatternActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SettingPatternActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The fragment takes priority, then an Activity context with lastOptions. Any other
         * context falls back to startActivity, which returns no result.
         */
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
