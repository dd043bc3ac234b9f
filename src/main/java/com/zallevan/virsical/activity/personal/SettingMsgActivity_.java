/*
 * Subclass of SettingMsgActivity that creates the screen, binds its views and click handlers, and
 * supplies an intent builder for opening it. During onCreate it makes its own
 * OnViewChangedNotifier current, registers itself on it, and then restores the previous notifier.
 * Every setContentView overload then fires that notifier, which calls onViewChanged. onViewChanged
 * looks up the toolbar and row views by id, attaches listeners that forward to the superclass
 * click methods, and runs init last.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingMsgActivity_ extends SettingMsgActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this one is swapped in first. The
        // prior notifier is put back after super.onCreate, which leaves other components'
        // notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so view binding and init happen only
        // after super.onCreate has finished.
        setContentView(R.layout.activity_setting_msg);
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static SettingMsgActivity_.IntentBuilder_ intent(Context context) {
        return new SettingMsgActivity_.IntentBuilder_(context);
    }

    public static SettingMsgActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingMsgActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        msgly = ((RelativeLayout) hasViews.internalFindViewById(R.id.msg_bg_rl));
        View view_select_pic_rl = hasViews.internalFindViewById(R.id.select_pic_rl);
        View view_capture_rl = hasViews.internalFindViewById(R.id.capture_rl);

        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            titleClick();
                        }
                    });
        }
        // msgly was just bound above, so it is reused instead of being looked up a second time.
        View view_msg_bg_rl = msgly;
        if (view_msg_bg_rl != null) {
            view_msg_bg_rl.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            msgBgBtn();
                        }
                    });
        }
        if (view_select_pic_rl != null) {
            view_select_pic_rl.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectPic();
                        }
                    });
        }
        if (view_capture_rl != null) {
            view_capture_rl.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            capture();
                        }
                    });
        }
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SettingMsgActivity_.IntentBuilder_> {

        /**
         * Set only by the fragment constructor; when present, the result goes to the fragment's
         * onActivityResult rather than the host activity's.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingMsgActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context that builds the intent.
            super(fragment.getActivity(), SettingMsgActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A non-activity context cannot receive a result, so the request code and options
                // are dropped and a plain start is made.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
