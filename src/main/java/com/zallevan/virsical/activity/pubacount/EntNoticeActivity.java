/*
 * Specializes PublicAccountMessageActivity only by returning the account id "EntNotice", using the
 * shared message-list layout.
 */
package com.zallevan.virsical.activity.pubacount;

import com.zallevan.virsical.R;

import org.androidannotations.annotations.EActivity;

/**
 * 公司公告
 */
@EActivity(R.layout.activity_public_account_message)
public class EntNoticeActivity extends PublicAccountMessageActivity {

    @Override
    protected String getAccountId() {
        return "EntNotice";
    }
}
