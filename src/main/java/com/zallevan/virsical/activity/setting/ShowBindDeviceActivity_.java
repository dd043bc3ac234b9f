/*
 * Wires ShowBindDeviceActivity's views and clicks by hand and provides an intent builder for
 * launching it. onCreate makes this instance's notifier current while the parent onCreate runs,
 * then sets the layout. Each setContentView overload then fires onViewChanged, which looks up the
 * toolbar and bind-screen views, attaches click handlers and finally calls init. The builder can
 * start the screen from a support fragment, an activity or any other context.
 */
package com.zallevan.virsical.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowBindDeviceActivity_ extends ShowBindDeviceActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; every setContentView overload fires it, so onViewChanged runs after
     * each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this instance's notifier is
        // swapped in around init_ and super.onCreate, then the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the parent's onCreate, and it triggers onViewChanged; as a
        // result, init runs at the end of onCreate with every view already bound.
        setContentView(R.layout.activity_show_bind_device);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's target type decides the cast; if the view under that id has another type, a
        // ClassCastException is thrown at the assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super so the new content exists when onViewChanged searches
        // it.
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

    public static ShowBindDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new ShowBindDeviceActivity_.IntentBuilder_(context);
    }

    public static ShowBindDeviceActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShowBindDeviceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields declared in the parent classes are filled from the current content; an id missing
        // from the layout leaves its field null.
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        loadBindLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.loading_bind_layout);
        showBindLayout = (LinearLayout) hasViews.internalFindViewById(R.id.show_bind_layout);
        bindCodeTv = (TextView) hasViews.internalFindViewById(R.id.bind_code_tv);
        View view_de_bind_button = hasViews.internalFindViewById(R.id.de_bind_button);
        // The left toolbar button and the unbind button get listeners only when found, so a layout
        // without them does not crash here.
        if (toolbar_left_btn != null) {
            toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowBindDeviceActivity_.this.titleClick();
                }
            });
        }
        if (view_de_bind_button != null) {
            view_de_bind_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowBindDeviceActivity_.this.startDebind();
                }
            });
        }
        // init comes after every lookup, so getStatus and a later showBindInfo see bound fields.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ShowBindDeviceActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShowBindDeviceActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The hosting activity becomes the context, and the fragment is kept so that results
            // go back to it.
            super(fragment.getActivity(), ShowBindDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, and an activity context receives it through
            // ActivityCompat with any stored options. Any other context cannot take a result, so
            // the intent starts plainly and requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
