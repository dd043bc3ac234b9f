/*
 * Subclass of MoneyActivity that binds its views and provides a way to launch it. onCreate puts
 * this instance's OnViewChangedNotifier in place, registers itself, runs the parent onCreate,
 * restores the earlier notifier and then sets the activity_approval_cost_money layout. Every
 * setContentView overload notifies the listener, so onViewChanged finds the toolbar views and
 * et_money, wires the title click and calls init(). The static intent methods return an
 * IntentBuilder_ that starts this class from a Context or a support Fragment.
 */
package com.zallevan.virsical.approve.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoneyActivity_
    extends MoneyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance, so the listener added during onCreate remains on it after the
     * earlier notifier is restored.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers statically with whichever notifier is current, so the swap must precede
        // it; reversed, the activity would listen on the previous notifier and miss its own view
        // changes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Happens after restoring the notifier; the override below triggers onViewChanged, so
        // et_money is bound before init() reads it.
        setContentView(R.layout.activity_approval_cost_money);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // T is inferred from the assignment target and the cast is unchecked; a mismatched view
        // type throws ClassCastException at the caller, and a missing id gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds the fields and runs init() again.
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

    public static MoneyActivity_.IntentBuilder_ intent(Context context) {
        return new MoneyActivity_.IntentBuilder_(context);
    }

    public static MoneyActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MoneyActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Toolbar fields from the base class; ids absent from this layout leave them null.
        toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
        et_money = ((EditText) hasViews.internalFindViewById(R.id.et_money));
        // A title click handler is attached only when the layout has the title view.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MoneyActivity_.this.titleClick();
                }

            }
            );
        }
        // Called after all bindings so init() can use et_money.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MoneyActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MoneyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity of the fragment is the launch context; keeping the fragment routes
            // the result back to it.
            super(fragment.getActivity(), MoneyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context with any builder options, otherwise a plain
            // start with no request code, so no result is delivered.
            if (fragmentSupport_!= null) {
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
