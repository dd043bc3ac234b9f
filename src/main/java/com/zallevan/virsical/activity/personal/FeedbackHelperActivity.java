/*
 * Hub screen: once the views are bound it sets the toolbar title, and its three rows open the
 * feedback form, the admin list and the function helper screen, each started through its generated
 * subclass.
 */
package com.zallevan.virsical.activity.personal;

import android.content.Intent;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.FeedBackActivity_;
import com.zallevan.virsical.base.BaseActivityWithPattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_feedback_helper)
public class FeedbackHelperActivity extends BaseActivityWithPattern {

    /**
     * Runs after binding, so the toolbar views exist when the title is set.
     */
    @AfterViews
    protected void init() {
        setToolbarTitle(R.string.setting_feedback_helper);
    }

    @Click(R.id.feedback_ly)
    protected void clickFeedback() {
        // Generated subclasses are used so the target screens get their views bound.
        startActivity(new Intent(this, FeedBackActivity_.class));
    }

    @Click(R.id.admin_rl)
    protected void clickAdmin() {
        startActivity(new Intent(this, AdminListActivity_.class));
    }

    @Click(R.id.helper_rl)
    protected void clickHelper() {
        startActivity(new Intent(this, FunctionHelperActivity_.class));
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
