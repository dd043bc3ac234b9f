/*
 * History variant of PublicAccountMessageActivity. It hides the toolbar's right image button,
 * loads past messages through getHistoryMsg instead of the parent's data, and titles itself with
 * public_history_title by default. start() launches the underscore subclass with the account
 * string under "ext.account.id".
 */
package com.zallevan.virsical.activity.pubacount;

import android.app.Activity;
import android.content.Intent;

import com.zallevan.virsical.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_public_account_message)
public class PublicAccountHistoryMessageActivity extends PublicAccountMessageActivity {
    public static void start(Activity context, String account) {
        context.startActivity(new Intent(context, PublicAccountHistoryMessageActivity_.class)
                .putExtra("ext.account.id", account));
    }

    @Override
    @AfterViews
    protected void init() {
        super.init();
    }

    @Override
    protected void initData() {
        hideToolbarRightImageBtn();
        getHistoryMsg();
    }

    @Override
    protected String getAccountDefaultName() {
        return getString(R.string.public_history_title);
    }
}
