/*
 * Message list screen: once its views are bound, it places a MessageFragment in the fragment
 * container, sets the toolbar title and adds a search button that opens the search screen. The
 * fragment it keeps a reference to is the one that network-state changes are forwarded to.
 */
package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.search.SearchActivity_;
import com.zallevan.virsical.base.BaseActivityWithPattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Description: 消息列表
 */
@EActivity(R.layout.activity_message_list)
public class MessageListActivity extends BaseActivityWithPattern {

    /**
     * Set by showFragment; it stays null until init runs, which is why onNetworkChange checks it.
     */
    MessageFragment messageFragment;

    @AfterViews
    protected void init() {
        showFragment();
        initToolBar();
    }

    /**
     * Empties the container and adds a new MessageFragment, unless the fragment manager restored
     * one after a recreation; the field points at the one shown.
     */
    private void showFragment() {
        RelativeLayout rootLayout = (RelativeLayout) this
                .findViewById(R.id.fragment_container);
        rootLayout.removeAllViews();
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored instanceof MessageFragment) {
            messageFragment = (MessageFragment) restored;
            return;
        }

        messageFragment = new MessageFragment();
        // commit is asynchronous, so the fragment's views exist only after the transaction runs,
        // not when this method returns.
        FragmentTransaction trasection = getSupportFragmentManager()
                .beginTransaction();
        trasection.add(R.id.fragment_container, messageFragment);
        trasection.commit();
    }

    private void initToolBar() {
        setToolbarTitle(R.string.main_tab_msg);
        showToolbarRightImageBtn(R.drawable.message_btn_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with a plain Intent and expects no result back.
                startActivity(new Intent(MessageListActivity.this, SearchActivity_.class));
            }
        });
    }

    @Override
    protected void onNetworkChange(boolean isNetworkConnect) {
        // Network changes that arrive before init are dropped rather than queued.
        if (messageFragment != null)
            messageFragment.onNetworkChange(isNetworkConnect);
    }

    @Override
    protected boolean isNeedCheckNetworkStatus() {
        // Returns true for this screen; the changes themselves are only passed on by
        // onNetworkChange.
        return true;
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
