/*
 * Subclass of BribeActivity that binds its views and offers intent builders for starting it.
 * onCreate makes this class's notifier the current one so init_ can register the activity as a
 * listener, and restores the previous notifier after super.onCreate. It then inflates
 * activity_sign_in. Each setContentView overload fires the notifier, which calls onViewChanged to
 * look up every view field, attach the title click and run initToolBar. IntentBuilder_ sends the
 * intent through a fragment, an activity or a plain context, depending on how it was built.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.InScrollGridView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BribeActivity_ extends BribeActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back below;
        // while this one is current, registerOnViewChangedListener attaches listeners to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps objects registered after this point from
        // attaching to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields stay null until this call, because the overridden setContentView
        // triggers onViewChanged.
        setContentView(R.layout.activity_sign_in);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type only fails with ClassCastException at the
        // typed assignment in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every overload means that replacing the content view looks up the fields
        // again and runs initToolBar again.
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
     * Use as intent(context).start() or intent(context).startForResult(code); the builder targets
     * BribeActivity_.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is inherited from BribeActivity, and a lookup gives null when the id is not
        // in the current layout.
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        user_sign_in_value_tv = (TextView) hasViews.internalFindViewById(R.id.user_sign_in_value_tv);
        user_sign_in_location_value_tv = (TextView) hasViews.internalFindViewById(R.id.user_sign_in_location_value_tv);
        add_chao_iv = (ImageView) hasViews.internalFindViewById(R.id.add_chao_iv);
        chao_user_name = (LinearLayout) hasViews.internalFindViewById(R.id.chao_user_name);
        user_sign_in_message_et = (EditText) hasViews.internalFindViewById(R.id.user_sign_in_message_et);
        pic_gridview = (InScrollGridView) hasViews.internalFindViewById(R.id.pic_gridview);
        location_layout = (RelativeLayout) hasViews.internalFindViewById(R.id.location_layout);
        line = (ImageView) hasViews.internalFindViewById(R.id.line);
        lv_shenshu_record = (ListView) hasViews.internalFindViewById(R.id.lv_shenshu_record);
        lin_shenshu_record = (LinearLayout) hasViews.internalFindViewById(R.id.lin_shenshu_record);
        scro_bribe = (ScrollView) hasViews.internalFindViewById(R.id.scro_bribe);
        // A layout without a title view skips the click listener instead of failing.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BribeActivity_.this.titleClick();
                }
            });
        }
        // initToolBar runs only after every field above is assigned, so it can use them.
        initToolBar();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BribeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so that
            // results return to the fragment.
            super(fragment.getActivity(), BribeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment's onActivityResult. An Activity
            // context uses ActivityCompat and passes lastOptions. Any other context starts the
            // activity without a request code, so no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The starter is built from the context whichever branch ran.
            return new PostActivityStarter(context);
        }

    }

}
