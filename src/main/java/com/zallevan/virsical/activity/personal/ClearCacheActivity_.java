/*
 * Extends ClearCacheActivity and fills in its annotated views and click handlers at runtime
 * through the AndroidAnnotations view-change notifier. onCreate registers this object as a
 * listener while its own notifier is the current one, runs the parent onCreate, restores the
 * previous notifier, and then sets the layout. Each setContentView overload fires the notifier,
 * and onViewChanged looks up every view by id, attaches the click listeners and finally calls
 * init. The nested IntentBuilder_ builds launch intents aimed at this class from a Context or a
 * support Fragment.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClearCacheActivity_
    extends ClearCacheActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; each setContentView overload uses it to re-run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static slot is swapped so the registration in init_ lands on this activity's
        // notifier; putting the previous one back afterwards leaves the slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notification, so view binding and init run only after
        // super.onCreate has finished.
        setContentView(R.layout.activity_clear_cache);
    }

    /**
     * Lets the notifier's lookups resolve ids against this activity's own view hierarchy.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notification comes after the content is replaced, so fields are bound to the new
        // views; the two other overloads follow the same order.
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

    public static ClearCacheActivity_.IntentBuilder_ intent(Context context) {
        return new ClearCacheActivity_.IntentBuilder_(context);
    }

    public static ClearCacheActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClearCacheActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields are declared in the base class but are bound here alongside this
        // screen's own views.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        progressLy = ((LinearLayout) hasViews.internalFindViewById(R.id.progress_ly));
        showLy = ((LinearLayout) hasViews.internalFindViewById(R.id.show_ly));
        finishLy = ((LinearLayout) hasViews.internalFindViewById(R.id.finish_ly));
        doingProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.doingProgress));
        doingTv = ((TextView) hasViews.internalFindViewById(R.id.doingTv));
        sizeTitleTv = ((TextView) hasViews.internalFindViewById(R.id.sizeTitleTv));
        sizeTv = ((TextView) hasViews.internalFindViewById(R.id.sizeTv));
        finishTitleTv = ((TextView) hasViews.internalFindViewById(R.id.finishTitleTv));
        finishDesTv = ((TextView) hasViews.internalFindViewById(R.id.finishDesTv));
        clearBtn = ((Button) hasViews.internalFindViewById(R.id.clearBtn));
        finisBtn = ((Button) hasViews.internalFindViewById(R.id.finisBtn));
        // A handler is attached only when the id exists in the layout; a missing view leaves the
        // field null and no click wiring.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClearCacheActivity_.this.titleClick();
                }

            });
        }
        if (finisBtn!= null) {
            finisBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClearCacheActivity_.this.clickFinish();
                }

            });
        }
        if (clearBtn!= null) {
            clearBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClearCacheActivity_.this.clickStartClear();
                }

            });
        }
        // Called last, so showLoading inside init finds every panel and button already assigned.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClearCacheActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, the result is delivered to the
         * fragment instead of the host activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClearCacheActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClearCacheActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch path: through the fragment if one was given, else through the Activity with
            // any stored options, else a plain start from a non-activity Context, where the
            // request code is not used.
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
