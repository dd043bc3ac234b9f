/*
 * Subclass that binds FunctionHelperActivity's toolbar fields and WebView, wires the title click,
 * and then calls init. onCreate swaps in this instance's notifier around the parent onCreate so
 * that init_ registers this activity with it, and it restores the previous notifier afterwards. It
 * then sets the layout. The overridden setContentView overloads notify after each content change,
 * which runs onViewChanged. IntentBuilder_ launches the screen from a Context or a support
 * Fragment.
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
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FunctionHelperActivity_
    extends FunctionHelperActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped before init_ so that the registration lands on this instance and
        // not on a shared or earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore still triggers onViewChanged, because the overloads
        // notify through the instance field.
        setContentView(R.layout.activity_function_helper);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The unchecked cast moves type errors to the assignments in onViewChanged.
        return ((T) findViewById(id));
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

    public static FunctionHelperActivity_ .IntentBuilder_ intent(Context context) {
        return new FunctionHelperActivity_ .IntentBuilder_(context);
    }

    public static FunctionHelperActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new FunctionHelperActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        this.toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        this.toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        this.toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        this.toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // init depends on this binding; if the layout lacked the webview id, webView would be null
        // when loadUrl runs.
        this.webView = ((WebView) hasViews.internalFindViewById(R.id.webview));
        {
            View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FunctionHelperActivity_ .this.titleClick();
                    }

                });
            }
        }
        // Runs only after every field above is assigned.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FunctionHelperActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FunctionHelperActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder takes the fragment's current activity as its context and keeps the
            // fragment so that results go back to it.
            super(fragment.getActivity(), FunctionHelperActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // requestCode only has effect when starting from a fragment or an Activity;
                // otherwise the screen opens with no result path.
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
