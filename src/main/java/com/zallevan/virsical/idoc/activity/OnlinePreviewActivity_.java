/*
 * Extends OnlinePreviewActivity so its view fields are filled from the layout and its setup runs
 * once the views exist, and gives callers an intent builder to start it. onCreate makes this
 * activity's own notifier the current one while init_ registers the activity as a listener, then
 * restores the previous notifier. Each setContentView override calls the base method and then
 * fires that notifier, which leads to onViewChanged. onViewChanged looks up every view by id,
 * wires the title click and finally calls init(). Because the layout is set only after
 * super.onCreate returns, the view fields are still unset while super.onCreate runs.
 */
package com.zallevan.virsical.idoc.activity;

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

import com.joanzapata.pdfview.PDFView;
import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnlinePreviewActivity_ extends OnlinePreviewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity and fired by every setContentView override, so any listener
     * registered while it is current hears each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be put back once
        // this activity has registered with its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // This notifier is still current here, so any listener registered during super.onCreate
        // also lands on this activity's notifier.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below fires the notifier, so onViewChanged and init() run inside this call,
        // after super.onCreate has finished.
        setContentView(R.layout.activity_online_preview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives onViewChanged a lookup through the HasViews interface; it returns null when the id
        // is not in the current layout.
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

    public static OnlinePreviewActivity_.IntentBuilder_ intent(Context context) {
        return new OnlinePreviewActivity_.IntentBuilder_(context);
    }

    public static OnlinePreviewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OnlinePreviewActivity_.IntentBuilder_(fragment);
    }

    /**
     * Runs again on every setContentView, so a second layout change rebinds all fields and calls
     * init() again. Only the title view is null-checked before use, and init() runs last so it
     * sees every field already assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        pdfView = ((PDFView) hasViews.internalFindViewById(R.id.pdfView));
        text = ((TextView) hasViews.internalFindViewById(R.id.text));
        iv_doc_type = ((ImageView) hasViews.internalFindViewById(R.id.iv_doc_type));
        tv_doc_name = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_name));
        ly_pre = ((RelativeLayout) hasViews.internalFindViewById(R.id.ly_pre));
        ly_pdf = ((RelativeLayout) hasViews.internalFindViewById(R.id.ly_pdf));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OnlinePreviewActivity_.this.titleClick();
                }

            }
            );
        }
        init();
    }

    /**
     * Fluent builder from the static intent(...) methods; it sets the target class to this
     * activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OnlinePreviewActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OnlinePreviewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so
            // startForResult can send the result back to the fragment.
            super(fragment.getActivity(), OnlinePreviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Takes one of three routes: through the fragment, through an Activity together with the
         * stored launch options, or by a plain startActivity from any other Context. On the last
         * route requestCode is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
