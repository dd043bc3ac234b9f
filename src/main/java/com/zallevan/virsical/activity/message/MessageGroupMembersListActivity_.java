/*
 * Subclass of the group member screen that binds its views and then runs the screen's setup. In
 * onCreate it swaps in its own view-change notifier, registers itself with it, and puts the
 * previous notifier back afterwards. Setting the content view then fires onViewChanged, which
 * looks up the toolbar and list views, attaches the title click handler and calls initViews. A
 * nested intent builder starts the screen from a context or a support fragment.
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
import com.zallevan.virsical.view.GroupMembersScrollBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageGroupMembersListActivity_ extends MessageGroupMembersListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the swap is in place, the registration in init_ and any registration made during
        // super.onCreate go to this activity's notifier. The old notifier is restored before the
        // layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and that triggers onViewChanged, so initViews runs only after
        // the views exist.
        setContentView(R.layout.activity_message_group_members_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T comes from the caller's expected type, so a wrong view type fails with
        // a ClassCastException where the result is used.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so view lookup and setup run however
        // the layout is set.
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

    public static MessageGroupMembersListActivity_.IntentBuilder_ intent(Context context) {
        return new MessageGroupMembersListActivity_.IntentBuilder_(context);
    }

    public static MessageGroupMembersListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MessageGroupMembersListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        memberListView = (ListView) hasViews.internalFindViewById(R.id.member_list_view);
        groupMembersScrollBar = (GroupMembersScrollBar) hasViews.internalFindViewById(R.id.pinyin_scroll_bar);
        // The click handler is attached only when the layout has a title view.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleClick();
                }
            });
        }
        // Setup runs after every lookup, so it can use the list view and the scroll bar.
        initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MessageGroupMembersListActivity_.IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MessageGroupMembersListActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MessageGroupMembersListActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // If a fragment was given, it starts the screen and receives the result. Otherwise an
            // Activity context starts it for a result with the last options, and any other context
            // simply starts it without a result, so the request code is not used.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
