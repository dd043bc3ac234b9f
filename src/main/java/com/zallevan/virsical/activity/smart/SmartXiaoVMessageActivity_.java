/*
 * Wires SmartXiaoVMessageActivity's chat views and title click by hand and provides an intent
 * builder for launching it. onCreate makes this instance's notifier current during registration
 * and the parent onCreate, then sets the layout. Each setContentView overload then fires
 * onViewChanged, which fills the toolbar, list, input and unread-notice fields and ends by calling
 * init. Because the intent-default logic runs in the parent onCreate before the layout is set,
 * those extras are in place when init runs.
 */
package com.zallevan.virsical.activity.smart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class SmartXiaoVMessageActivity_
    extends SmartXiaoVMessageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload so that onViewChanged reruns whenever the content
     * changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current notifier, so this one is swapped in and the
        // previous one restored once the parent onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what triggers onViewChanged and, through it,
        // init.
        setContentView(R.layout.activity_message_session);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is cast to whatever type the caller assigns it to; a mismatched view type
        // throws ClassCastException there.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means the new content already exists when the lookups run.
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

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // These fields belong to the parent message screen; inputView must be bound here because
        // onPause calls stopVoiceTTS on it.
        listView = ((PullDownRefreshListView) hasViews.internalFindViewById(R.id.message_session_listview));
        inputView = ((MessageInputLayoutView) hasViews.internalFindViewById(R.id.msg_send_input_view));
        bgImageView = ((ImageView) hasViews.internalFindViewById(R.id.message_bg));
        unReadMsgLy = ((RelativeLayout) hasViews.internalFindViewById(R.id.more_unread_ly));
        unReadMsgDes = ((TextView) hasViews.internalFindViewById(R.id.unread_msg_des));
        // Only the title text gets a click handler on this screen, forwarding to titleClick; it is
        // skipped when the layout has no such view.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SmartXiaoVMessageActivity_.this.titleClick();
                }
            });
        }
        // Called after all lookups, so the parent's init sees every bound field.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SmartXiaoVMessageActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The hosting activity becomes the context, and the fragment is kept so that results
            // return to it.
            super(fragment.getActivity(), SmartXiaoVMessageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result directly, and an activity receives it through
            // ActivityCompat with any stored options. Other contexts just start the intent, and
            // requestCode is lost.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
