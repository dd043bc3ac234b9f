/*
 * Binds PersonalSettingActivity to its layout and starts it. Creation swaps in this activity's
 * notifier, registers it as the listener, runs the parent's onCreate, restores the old notifier
 * and then inflates activity_personal_setting. Each setContentView overload fires the notifier,
 * which runs onViewChanged. That method fills the inherited view fields and routes every row's
 * click to the matching parent method. It ends by calling init(), which needs downloadSwitch and
 * goneSettingLy already assigned. IntentBuilder_ starts the screen from a Context or a support
 * Fragment and delivers results to whichever one started it.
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
import com.zallevan.virsical.view.SlideSwitch;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalSettingActivity_
        extends PersonalSettingActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Used only by this instance; init_ registers the activity on it while it is the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to the current notifier, so ours is swapped in first and the previous
        // one is restored once the parent's onCreate has run.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The listener is already attached to onViewChangedNotifier_, so this inflation still
        // triggers onViewChanged after the notifier swap is undone.
        setContentView(R.layout.activity_personal_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where
        // onViewChanged assigns it.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after inflation, so the lookups see the new hierarchy; every
        // overload does the same.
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

    public static IntentBuilder_ intent(Fragment fragmentSupport) {
        return new IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        security_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.security_rl);
        gesture_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.gesture_rl);
        fontsize_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.fontsize_rl);
        msgbg_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.msgbg_rl);
        logout_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.logout_rl);
        goneSettingLy = (TextView) hasViews.internalFindViewById(R.id.goneSettingLy);
        downloadSwitch = (SlideSwitch) hasViews.internalFindViewById(R.id.download_switch);
        // These three rows have no fields in the parent, so they are found only to attach click
        // handlers.
        View alertLy = hasViews.internalFindViewById(R.id.alertLy);
        View bindRl = hasViews.internalFindViewById(R.id.bind_rl);
        View clearRl = hasViews.internalFindViewById(R.id.clear_rl);
        // Each handler is attached only if its view exists in the layout, so a missing id leaves
        // that row without a listener.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.titleClick();
                }
            });
        }
        if (alertLy != null) {
            alertLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.openAlertSetting();
                }
            });
        }
        // The parent also declares @Click methods for these rows; here each click is wired to call
        // that method on this activity.
        if (security_rl != null) {
            security_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.updatePassword();
                }
            });
        }
        if (gesture_rl != null) {
            gesture_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.updateGesture();
                }
            });
        }
        if (fontsize_rl != null) {
            fontsize_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.setFontsize();
                }
            });
        }
        if (msgbg_rl != null) {
            msgbg_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.setMsgbg();
                }
            });
        }
        if (logout_rl != null) {
            logout_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.exitApp();
                }
            });
        }
        // bind_rl and clear_rl start their screens without a request code, so no result comes back
        // from them.
        if (bindRl != null) {
            bindRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.bindDevice();
                }
            });
        }
        if (clearRl != null) {
            clearRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.clearCache();
                }
            });
        }
        // Comes after every lookup because the parent's init uses downloadSwitch and goneSettingLy
        // without checking them for null.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonalSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the Context and keeps the fragment so that
            // results go back to it.
            super(fragment.getActivity(), PersonalSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment. With an Activity context, the
            // result comes back to it and the builder's options are passed on. Any other Context
            // gets a plain start, and the request code is lost.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the same Context that started the screen.
            return new PostActivityStarter(context);
        }
    }

}
