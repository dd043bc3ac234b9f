/*
 * Binds the views of AppDetailActivity and then runs its setup. During onCreate it makes its own
 * notifier the current one so that init_ registers this activity as a listener, and then it
 * restores the previous notifier. Each setContentView overload then notifies that listener, which
 * calls onViewChanged. onViewChanged looks up views by id into the inherited fields, attaches the
 * title click handler and finally calls init(). IntentBuilder_ builds intents that start this
 * class from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.appstore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.SwitchGroupView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppDetailActivity_ extends AppDetailActivity implements HasViews, OnViewChangedListener {
    /**
     * Belongs to this instance: it collects the listeners registered while it is current and is
     * notified after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the one
        // it replaced, so the registration in init_ lands here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        // The notifier is still installed during super.onCreate, so any listener registered there
        // also joins onViewChangedNotifier_.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored, and goes through the override below,
        // so onViewChanged fires once the layout is inflated.
        setContentView(R.layout.activity_app_detail);
    }

    /**
     * Lets onViewChanged find views through the HasViews interface; findViewById returns null when
     * the id is missing from the layout.
     */
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this point is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calls onViewChanged on each registered listener, so the view fields are re-bound
        // whenever the content view is replaced.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AppDetailActivity_.IntentBuilder_ intent(Context context) {
        return new AppDetailActivity_.IntentBuilder_(context);
    }

    public static AppDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AppDetailActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout uses the matching widget type; a different type throws
        // ClassCastException.
        this.toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        this.toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        this.toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        this.toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        this.toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        this.switch_group_view = ((SwitchGroupView) hasViews.internalFindViewById(R.id.switch_group_view));
        this.logo_iv = ((ImageView) hasViews.internalFindViewById(R.id.logo_iv));
        this.installBtn = ((Button) hasViews.internalFindViewById(R.id.instal_bt));
        this.istlProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.download_pb));
        this.nameView = ((TextView) hasViews.internalFindViewById(R.id.name_tv));
        this.infoView = ((TextView) hasViews.internalFindViewById(R.id.info_tv));
        this.sizeView = ((TextView) hasViews.internalFindViewById(R.id.size_tv));
        this.fragment_container = ((RelativeLayout) hasViews.internalFindViewById(R.id.fragment_container));
        // The title view may be absent from the layout, so the click handler is attached only when
        // it was found.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AppDetailActivity_.this.titleClick();
                }
            });
        }
        // init() runs only after every field above is assigned, so it can use them; it runs again
        // on each later setContentView.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AppDetailActivity_.IntentBuilder_> {
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AppDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so a result
            // can be delivered back to it.
            super(fragment.getActivity(), AppDetailActivity_.class);
            this.fragment_ = fragment;
        }

        /**
         * Tries the fragment first, then an Activity context with the stored options; any other
         * context gets a plain startActivity, which returns no result.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
