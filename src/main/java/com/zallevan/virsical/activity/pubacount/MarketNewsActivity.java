/*
 * Specializes PublicAccountMessageActivity only by returning the account id "MarketNews", using
 * the shared message-list layout.
 */
package com.zallevan.virsical.activity.pubacount;

import com.zallevan.virsical.R;

import org.androidannotations.annotations.EActivity;

/**
 * 行业新闻
 */
@EActivity(R.layout.activity_public_account_message)
public class MarketNewsActivity extends PublicAccountMessageActivity {

    @Override
    protected String getAccountId() {
        return "MarketNews";
    }
}
