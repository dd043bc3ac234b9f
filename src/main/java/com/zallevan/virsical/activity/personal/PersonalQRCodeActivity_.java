/*
 * Links the QR code screen to its layout and lets callers start it. During creation the activity
 * swaps in its own view-change notifier and registers itself as the listener. It then runs the
 * parent's onCreate, puts the previous notifier back, and only then inflates
 * activity_personal_qrcode. Each setContentView overload fires the notifier, which calls
 * onViewChanged. That callback looks up the toolbar and content views into inherited fields,
 * attaches the title and refresh click handlers, and then calls init(). The nested IntentBuilder_
 * starts the screen from a Context or a support Fragment.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalQRCodeActivity_
        extends PersonalQRCodeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance only; it reaches this activity because init_ registers the listener
     * while this notifier is the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so ours must be
        // swapped in before init_ runs, and the old one is kept so it can be put back afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the previous notifier is restored still reaches onViewChanged, because
        // the listener is already held by onViewChangedNotifier_.
        setContentView(R.layout.activity_personal_qrcode);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's target type decides the view type; an id that
        // points at a different widget fails with ClassCastException at the assignment in
        // onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the parent inflates, so every lookup in onViewChanged sees
        // the new view tree.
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
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        qrCodeIv = (ImageView) hasViews.internalFindViewById(R.id.qrCodeIv);
        deptTv = (TextView) hasViews.internalFindViewById(R.id.dept_tv);
        nameTv = (TextView) hasViews.internalFindViewById(R.id.name_tv);
        sexIv = (ImageView) hasViews.internalFindViewById(R.id.sexIv);
        photoIv = (ImageView) hasViews.internalFindViewById(R.id.photo_iv);
        refreshLy = (RelativeLayout) hasViews.internalFindViewById(R.id.refreshLy);
        finishLy = (RelativeLayout) hasViews.internalFindViewById(R.id.finishLy);
        // A handler is attached only when the view exists in the current layout; a layout without
        // that id leaves the field null and no listener is set.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalQRCodeActivity_.this.titleClick();
                }
            });
        }
        if (refreshLy != null) {
            refreshLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere on the refresh row calls the parent's refreshQRCode on this
                    // activity.
                    PersonalQRCodeActivity_.this.refreshQRCode();
                }
            });
        }
        // Called last so that init() can rely on every field assigned above.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonalQRCodeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the Context for the intent, and the fragment itself
            // is kept so that a result can be sent back to it.
            super(fragment.getActivity(), PersonalQRCodeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When started from a fragment, the result goes to the fragment's onActivityResult. An
            // Activity context receives the result itself, along with any options set on the
            // builder. Any other Context cannot receive results, so the request code is dropped
            // and a plain start is used.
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
