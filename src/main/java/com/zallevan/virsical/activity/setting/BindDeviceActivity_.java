/*
 * Subclass that is actually launched for the bind screen. It sets the layout, finds the views,
 * attaches their click handlers and then runs init; it also moves countdown updates onto the UI
 * thread. onCreate registers this instance with its own notifier around super.onCreate, and
 * setContentView fires that notifier so onViewChanged runs once the layout exists. IntentBuilder_
 * offers a fluent way to start the screen from a context or a support fragment.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindDeviceActivity_ extends BindDeviceActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and super.onCreate, so that listener
        // registration goes to this instance's notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so views are bound and init runs only
        // after super.onCreate has finished.
        setContentView(R.layout.activity_bind_device);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged to look up each view by its id.
        return findViewById(id);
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

    public static BindDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new BindDeviceActivity_.IntentBuilder_(context);
    }

    public static BindDeviceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BindDeviceActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar views belong to the base screen and are bound here alongside the bind
        // screen's own fields.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        currentIdTv = ((TextView) hasViews.internalFindViewById(R.id.current_id));
        verifyCodeEt = ((EditText) hasViews.internalFindViewById(R.id.code_et));
        sendVerifyBt = ((Button) hasViews.internalFindViewById(R.id.send_code_bt));
        bindButton = ((Button) hasViews.internalFindViewById(R.id.bind_button));
        // Each click handler is attached only when its view exists in the layout, so a layout
        // lacking one of them does not fail here.
        if (toolbar_left_btn!= null) {
            toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        if (bindButton!= null) {
            bindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bindDevice();
                }
            });
        }
        if (sendVerifyBt!= null) {
            sendVerifyBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendCode();
                }
            });
        }
        // init is called after all fields and handlers are set, since it reads the intent and
        // writes into currentIdTv and bindButton.
        init();
    }

    @Override
    protected void startResendTimer() {
        // Posts the base method to the UI thread with zero delay, so the countdown TimerTask can
        // call it from the timer thread and still update the button on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindDeviceActivity_.super.startResendTimer();
            }
        }, 0L);
    }

    @Override
    protected void resetSendBtn() {
        // Same posting as startResendTimer, so the final countdown step can re-enable the button
        // from the timer thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindDeviceActivity_.super.resetSendBtn();
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindDeviceActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the screen for a result itself, so its own onActivityResult
            // receives the answer. Otherwise an Activity context uses ActivityCompat with any
            // stored options. Any other context starts the screen with no result, and the request
            // code goes unused.
            if (fragmentSupport_ != null) {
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
