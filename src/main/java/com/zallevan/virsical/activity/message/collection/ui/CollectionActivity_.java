/*
 * Subclass of CollectionActivity that carries out its AndroidAnnotations view binding and intent
 * building. onCreate registers this activity with its own view-change notifier, and setContentView
 * then fires that notifier, which calls onViewChanged to look up the toolbar and list views,
 * attach the title click and run init. IntentBuilder_ starts the screen from a Context or a
 * support Fragment.
 */
package com.zallevan.virsical.activity.message.collection.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoDataView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectionActivity_ extends com.zallevan.virsical.activity.message.collection.ui.CollectionActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed only around init_ and super.onCreate, so the
        // registration in init_ lands on it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what triggers onViewChanged and so runs
        // CollectionActivity.init with bound views.
        setContentView(R.layout.activity_collection);
    }

    /**
     * Each overload forwards to the platform and then notifies, so onViewChanged runs again after
     * any content change.
     */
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected view type; a mismatched type fails with
        // ClassCastException at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    public static CollectionActivity_.IntentBuilder_ intent(Context context) {
        return new CollectionActivity_.IntentBuilder_(context);
    }

    public static CollectionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CollectionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields are inherited and may be absent from this layout, so lookups can
        // yield null; only the title click is guarded against that.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        listView = ((ListView) hasViews.internalFindViewById(R.id.collection_lv));
        noDataView = ((NoDataView) hasViews.internalFindViewById(R.id.no_data_tv));
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CollectionActivity_.this.titleClick();
                }
            });
        }
        // init runs last so the toolbar and list fields are set before initToolbar and
        // initListView use them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CollectionActivity_  .IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CollectionActivity_.class);
        }

        /**
         * Keeps the fragment so startForResult delivers the result to it rather than to its
         * activity.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CollectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the fragment, then an Activity context with the last options; a plain Context
         * cannot receive results, so it falls back to startActivity and the request code is
         * dropped.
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
