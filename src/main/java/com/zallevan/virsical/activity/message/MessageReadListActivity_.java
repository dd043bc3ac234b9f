/*
 * Subclass that is actually launched (start targets it) and that binds the views of
 * MessageReadListActivity. onCreate installs this instance's notifier, registers the activity as a
 * listener, runs the base onCreate, restores the previous notifier, and then sets the layout.
 * Every setContentView variant fires the notifier, which calls onViewChanged. That method assigns
 * the toolbar and list fields from the layout, wires the title click, and only then calls init.
 * IntentBuilder_ builds launch intents from either a Context or a support Fragment.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.SwitchGroupView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageReadListActivity_
        extends MessageReadListActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. The setContentView overrides fire it so that onViewChanged runs on
     * this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ attach to this instance's notifier. Restoring
        // the previous notifier afterwards leaves outside state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last so the views exist when onViewChanged looks them up and calls
        // init.
        setContentView(R.layout.activity_message_read_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of the wrong type only fails when it is assigned to a
        // typed field.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three variants notify, so setting the content view again reruns onViewChanged and with
     * it init.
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

    public static MessageReadListActivity_.IntentBuilder_ intent(Context context) {
        return new MessageReadListActivity_.IntentBuilder_(context);
    }

    public static MessageReadListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MessageReadListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for ids that are not in the layout, so any of these fields can
        // be null.
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        switchGroupView = (SwitchGroupView) hasViews.internalFindViewById(R.id.read_select_gv);
        unReadLv = (ListView) hasViews.internalFindViewById(R.id.un_read_lv);
        readLv = (ListView) hasViews.internalFindViewById(R.id.read_lv);
        // The title click is only wired when the layout has a title view.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        // init runs after every field is assigned, because it uses switchGroupView and both
        // ListViews straight away.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MessageReadListActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MessageReadListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MessageReadListActivity_.class);
            this.fragment = fragment;
        }

        /**
         * A fragment takes priority so that the result goes to it. An Activity context uses
         * ActivityCompat with the last options. Any other context uses plain startActivity, so no
         * result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
