/*
 * Subclass of the modify screen that gets launched; it binds its views and then runs the
 * overriding init. onCreate swaps in this instance's notifier while registering itself, restores
 * the old one, and then sets the layout, which triggers onViewChanged. That method assigns the
 * toolbar fields and nameEt and calls init. init in turn runs the create screen's setup before
 * reading the group extra. IntentBuilder_ launches the screen from a context or a support
 * fragment.
 */
package com.zallevan.virsical.contacts.manage.activity;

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
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomGroupModifyActivity_ extends CustomGroupModifyActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes the registration in init_ attach to
        // onViewChangedNotifier_ rather than to whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires the notifier, so the view fields are set before init reads
        // the intent and fills nameEt.
        setContentView(R.layout.activity_create_custom_group);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every content-setting overload notifies afterwards, so lookups in onViewChanged search the
     * hierarchy just installed.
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

    public static CustomGroupModifyActivity_.IntentBuilder_ intent(Context context) {
        return new CustomGroupModifyActivity_.IntentBuilder_(context);
    }

    public static CustomGroupModifyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CustomGroupModifyActivity_.IntentBuilder_(fragment);
    }

    /**
     * The field assignments must come before init, because init calls setText and setSelection on
     * nameEt.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        nameEt = (EditText) hasViews.internalFindViewById(R.id.name_et);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomGroupModifyActivity_.this.titleClick();
                }
            });
        }
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<CustomGroupModifyActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CustomGroupModifyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CustomGroupModifyActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starting from a fragment delivers the result to that fragment, and an Activity context
         * uses ActivityCompat with lastOptions. A plain Context falls back to startActivity, where
         * requestCode has no effect.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent,
                            requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
