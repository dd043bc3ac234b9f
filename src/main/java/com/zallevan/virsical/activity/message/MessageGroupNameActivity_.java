/*
 * Subclass of MessageGroupNameActivity that binds its views and starts it up. onCreate installs
 * this instance's OnViewChangedNotifier while super.onCreate runs, so this activity is registered
 * as the listener, and then sets the layout. Every setContentView overload notifies that notifier,
 * which calls onViewChanged: the toolbar views and the name field are looked up by id, the title
 * gets a click handler, and init runs. The nested IntentBuilder_ builds the intent that opens this
 * activity from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageGroupNameActivity_
    extends MessageGroupNameActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that receives the listener registered in init_ and is fired by each
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier swapped in, the static registerOnViewChangedListener call in init_
        // attaches to this instance. The previous notifier is restored afterwards, so
        // registrations made elsewhere go to their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the views are bound and init runs
        // during onCreate.
        setContentView(R.layout.activity_group_name);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's target type decides it, and a mismatch fails with
        // ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // super runs first so the views exist before onViewChanged looks them up.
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

    public static MessageGroupNameActivity_.IntentBuilder_ intent(Context context) {
        return new MessageGroupNameActivity_.IntentBuilder_(context);
    }

    public static MessageGroupNameActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MessageGroupNameActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        nameEditText = ((EditText) hasViews.internalFindViewById(R.id.group_name_value));
        // The layout may not contain a title view, so the click handler is only attached when the
        // lookup found one.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageGroupNameActivity_.this.titleClick();
                }

            }
            );
        }
        // init runs last, after nameEditText and the toolbar fields are bound, since it writes to
        // them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MessageGroupNameActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; startForResult uses it to choose how to start.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageGroupNameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context that builds the intent.
            super(fragment.getActivity(), MessageGroupNameActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The Fragment path delivers the result to the fragment. An Activity context goes
            // through ActivityCompat with lastOptions. Any other context cannot receive a result,
            // so it starts the activity plainly and requestCode is dropped.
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
