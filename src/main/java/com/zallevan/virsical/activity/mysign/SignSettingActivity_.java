/*
 * Concrete subclass that performs the view binding declared on SignSettingActivity. onCreate makes
 * this activity's notifier current while the superclass runs, registering this activity as its
 * listener; each setContentView overload then fires onViewChanged, which looks views up by id,
 * hooks the title click, and calls init once the fields are set. IntentBuilder_ launches this
 * subclass from a Context or a support Fragment, sending any result back to the fragment when one
 * was given.
 */
package com.zallevan.virsical.activity.mysign;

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
import com.zallevan.virsical.view.SlideSwitch;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignSettingActivity_
    extends SignSettingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ goes to it; the
        // previous notifier is restored right after super.onCreate so later registrations
        // elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged, so init runs here, after
        // super.onCreate has finished.
        setContentView(R.layout.activity_sign_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass call means the inflated views already exist when the
        // lookups in onViewChanged run.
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

    public static SignSettingActivity_.IntentBuilder_ intent(Context context) {
        return new SignSettingActivity_.IntentBuilder_(context);
    }

    public static SignSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SignSettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields belong to the base activity; a lookup gives null when the layout
        // lacks that id, and only the title view is null-checked before use.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        slideSwitch = ((SlideSwitch) hasViews.internalFindViewById(R.id.auto_sign_sw));
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignSettingActivity_.this.titleClick();
                }

            }
            );
        }
        // init must come last because it reads slideSwitch, which is assigned just above.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SignSettingActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_ = null;

        public IntentBuilder_(Context context) {
            super(context, SignSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), SignSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to the fragment first, otherwise to the context activity with
            // lastOptions; a non-Activity context gets a plain startActivity, so the request code
            // is dropped and no result comes back.
            Fragment fragmentSupport = this.fragmentSupport_;
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned for whatever the caller chains after the launch.
            return new PostActivityStarter(context);
        }

    }

}
