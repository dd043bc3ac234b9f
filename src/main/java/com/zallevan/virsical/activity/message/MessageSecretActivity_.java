/*
 * Extends MessageSecretActivity to bind the chat views of activity_message_session and the toolbar
 * title click, then runs both @AfterViews methods in order. onCreate makes onViewChangedNotifier_
 * current while init_ registers this activity, then calls the parent's onCreate, restores the
 * previous notifier and sets the content view. Each setContentView override notifies the listener.
 * onViewChanged then assigns the toolbar, list, input, background and unread fields, wires
 * titleClick, and calls init() followed by initSecretActivity(). The nested IntentBuilder_ starts
 * this subclass from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.input.MessageInputLayoutView;
import com.zallevan.virsical.view.pulltorefresh.PullDownRefreshListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageSecretActivity_
  extends MessageSecretActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration from init_. Every setContentView override uses it to call
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must happen before init_, whose registration targets the current notifier. The old
        // notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The inflation here fills inputView and the other fields. initSecretActivity needs
        // inputView non-null for its setMode call.
        setContentView(R.layout.activity_message_session);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A view of the wrong type fails with ClassCastException where it is
        // assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies, so a second setContentView rebinds everything and runs both init
        // methods again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // listView is a PullDownRefreshListView here, so the layout's message_session_listview
        // must be that type or the cast fails.
        listView = ((PullDownRefreshListView) hasViews.internalFindViewById(R.id.message_session_listview));
        inputView = ((MessageInputLayoutView) hasViews.internalFindViewById(R.id.msg_send_input_view));
        bgImageView = ((ImageView) hasViews.internalFindViewById(R.id.message_bg));
        unReadMsgLy = ((RelativeLayout) hasViews.internalFindViewById(R.id.more_unread_ly));
        unReadMsgDes = ((TextView) hasViews.internalFindViewById(R.id.unread_msg_des));
        {
            // The title is the only click wired here. If the id is missing from the layout, the
            // listener is skipped.
            View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MessageSecretActivity_.this.titleClick();
                    }

                }
                );
            }
        }
        // The base init() runs first and initSecretActivity() second. The secret input mode and
        // toolbar title therefore apply after the base setup.
        init();
        initSecretActivity();
    }

    public static MessageSecretActivity_.IntentBuilder_ intent(Context context) {
        return new MessageSecretActivity_.IntentBuilder_(context);
    }

    public static MessageSecretActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MessageSecretActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
      extends ActivityIntentBuilder<MessageSecretActivity_.IntentBuilder_>
    {

        /**
         * Non-null only for fragment-built builders. It sends the result to that fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageSecretActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The builder's context is the fragment's host activity, read when the builder is
            // made.
            super(fragment.getActivity(), MessageSecretActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From a fragment, the result returns to it. From an Activity, ActivityCompat passes
            // requestCode and lastOptions. From any other Context, a plain startActivity is used
            // and requestCode is ignored.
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
