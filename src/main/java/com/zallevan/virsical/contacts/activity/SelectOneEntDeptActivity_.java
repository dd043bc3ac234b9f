/*
 * Subclass that binds views for SelectOneEntDeptActivity and provides its launch builder. onCreate
 * registers this instance with its own OnViewChangedNotifier around the parent onCreate, then sets
 * the fragment_enterprise_contact layout. setContentView notifies, and onViewChanged binds the
 * toolbar fields and deptListView, hooks the title click, then runs the parent's onCreate() and
 * init(). IntentBuilder_ opens the screen for a result, delivering it to a fragment when built
 * from one.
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
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectOneEntDeptActivity_
    extends SelectOneEntDeptActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's notifier; notifyViewChanged here calls back onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current only for init_ and super.onCreate keeps the registration
        // off any other notifier; the old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers binding, so init() sees the views of
        // fragment_enterprise_contact.
        setContentView(R.layout.fragment_enterprise_contact);
    }

    /**
     * Unchecked cast to the caller's type; a missing id gives null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies once content is set, so another setContentView call rebinds and
     * reruns init().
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // Must be bound before init() runs, since init calls setAdapter on it; a layout without
        // dept_contact_lv would make that call fail.
        deptListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.dept_contact_lv));
        {
            View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
            // The listener is attached only when the title view exists.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SelectOneEntDeptActivity_.this.titleClick();
                    }

                }
                );
            }
        }
        // Runs the parent's no-argument onCreate() and then init(), after all fields including
        // deptListView are set.
        onCreate();
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Non-null only for the Fragment constructor, and then it makes the fragment the result
         * receiver.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.zallevan.virsical.contacts.activity.SelectOneEntDeptActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context, so the fragment must already be attached.
            super(fragment.getActivity(), com.zallevan.virsical.contacts.activity.SelectOneEntDeptActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: fragment first, then an Activity context via ActivityCompat with
            // lastOptions, else a plain start that ignores requestCode and yields no result.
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
