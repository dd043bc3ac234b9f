/*
 * Subclass that wires up FontsizeActivity: it binds the annotated views, routes title clicks and
 * then runs initViews. onCreate swaps in this instance's notifier, registers itself as the
 * listener, runs the parent onCreate and restores the previous notifier. After that it sets the
 * layout. Each setContentView overload then notifies the listener, so onViewChanged re-runs the
 * binding whenever content is replaced. IntentBuilder_ starts this screen from a Context or a
 * support Fragment, and the result is delivered to the fragment when one was supplied.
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FontsizeActivity_
        extends FontsizeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; setContentView relies on it to trigger view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so it must be swapped in
        // first and restored after super.onCreate to leave the shared one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, and it routes to the overridden setContentView,
        // which fires onViewChanged on this activity.
        setContentView(R.layout.activity_font_size);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a wrong field type shows up as a ClassCastException at the
        // assignment in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the parent has set the content, so the lookups in
        // onViewChanged see the new hierarchy.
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

    public static FontsizeActivity_.IntentBuilder_ intent(Context context) {
        return new FontsizeActivity_.IntentBuilder_(context);
    }

    public static FontsizeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FontsizeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields belong to the base class; they are bound here along with the screen's
        // own fields.
        this.toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        this.toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        this.toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        this.toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        this.toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        this.seekBar = ((SeekBar) hasViews.internalFindViewById(R.id.font_seekbar));
        this.ly30 = ((LinearLayout) hasViews.internalFindViewById(R.id.font_ly30));
        this.ly32 = ((LinearLayout) hasViews.internalFindViewById(R.id.font_ly32));
        this.ly34 = ((LinearLayout) hasViews.internalFindViewById(R.id.font_ly34));
        this.ly36 = ((LinearLayout) hasViews.internalFindViewById(R.id.font_ly36));
        this.ly40 = ((LinearLayout) hasViews.internalFindViewById(R.id.font_ly40));
        this.ly28 = ((LinearLayout) hasViews.internalFindViewById(R.id.font_ly28));
        this.tv1 = ((TextView) hasViews.internalFindViewById(R.id.message_text1));
        this.tv2 = ((TextView) hasViews.internalFindViewById(R.id.message_text2));
        this.iv1 = ((ImageView) hasViews.internalFindViewById(R.id.message_iv1));
        this.iv2 = ((ImageView) hasViews.internalFindViewById(R.id.message_iv2));
        this.iv301 = ((ImageView) hasViews.internalFindViewById(R.id.message_iv301));
        this.iv302 = ((ImageView) hasViews.internalFindViewById(R.id.message_iv302));
        this.iv321 = ((ImageView) hasViews.internalFindViewById(R.id.message_iv321));
        this.iv322 = ((ImageView) hasViews.internalFindViewById(R.id.message_iv322));
        this.iv361 = ((ImageView) hasViews.internalFindViewById(R.id.message_iv361));
        this.iv362 = ((ImageView) hasViews.internalFindViewById(R.id.message_iv362));
        this.iv401 = ((ImageView) hasViews.internalFindViewById(R.id.message_iv401));
        this.iv402 = ((ImageView) hasViews.internalFindViewById(R.id.message_iv402));
        {
            // The null check lets layouts without a title view skip the click wiring instead of
            // failing.
            View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FontsizeActivity_.this.titleClick();
                    }
                });
            }
        }
        // Runs last so seekBar and the preview layouts are already bound when initData and setSize
        // use them.
        initViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FontsizeActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FontsizeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), FontsizeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-based start returns the result to that fragment's onActivityResult and
            // not to the host activity.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so requestCode is dropped and
                    // the screen is started plainly.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
