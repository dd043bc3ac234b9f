/*
 * Subclass of SmartXiaoVDetialActivity that finds its toolbar and photo views and wires the title
 * click each time a layout is set, and offers a builder for intents that open it. onCreate
 * installs this instance's notifier, registers the activity as its listener in init_, runs the
 * parent onCreate, restores the earlier notifier, then sets the layout. Every setContentView
 * override notifies that notifier, so onViewChanged runs after each layout change, assigns the
 * fields and calls init(). The static intent(...) methods return an IntentBuilder_ built from a
 * Context or a support Fragment.
 */
package com.zallevan.virsical.contacts.activity;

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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmartXiaoVDetialActivity_
    extends SmartXiaoVDetialActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier, so the registration
        // done in init_ lands on this instance's notifier; the returned previous notifier is put
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which notifies the listener; the
        // view fields and init() are only ready after this call.
        setContentView(R.layout.activity_smart_xiao_v_detial);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // HasViews hook used by onViewChanged; an id missing from the current layout gives null.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id has this widget type; a different type throws
        // ClassCastException, and a missing id leaves the field null.
        this.toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        this.toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        this.toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        this.toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        this.toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        this.photoIv = ((ImageView) hasViews.internalFindViewById(R.id.contact_detial_photo_iv));
        // Guards layouts without a title view; when present, tapping the title calls titleClick().
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    titleClick();
                }

            }
            );
        }
        // init() runs after all fields are assigned, and again on every later setContentView call,
        // since each one notifies.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SmartXiaoVDetialActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.zallevan.virsical.contacts.activity.SmartXiaoVDetialActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, and the fragment is kept so
         * startForResult can route the result back to the fragment.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), com.zallevan.virsical.contacts.activity.SmartXiaoVDetialActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context via ActivityCompat with lastOptions; a
            // non-Activity context cannot receive a result, so it starts plainly and requestCode
            // is ignored.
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
