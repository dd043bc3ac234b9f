/*
 * Lets the user choose how to reset a password, by phone or by mail. It starts the matching screen
 * for a result and closes itself once either one reports success. The views are wired through the
 * @AfterViews hook once the layout is inflated.
 */
package com.zallevan.virsical.activity.personal.password;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 重置密码
 * Email/Sms
 */
@EActivity(R.layout.activity_reset_passwd)
public class ResetPasswdActivity extends BaseActivity {
    /**
     * Distinct request codes let onActivityResult accept results only from the two reset screens
     * it started.
     */
    private static final int RESET_PASSWD_REQUEST_CODE_EMAIL = 10;
    private static final int RESET_PASSWD_REQUEST_CODE_SMS = 20;

    @AfterViews
    void initViews() {
        initToolBar();
        findViewById(R.id.reset_passwd_by_phone).setOnClickListener(resetByPhone);
        findViewById(R.id.reset_passwd_by_mail).setOnClickListener(resetByMail);
    }

    private void initToolBar() {
        setToolbarTitle(R.string.reset_new_password);
    }

    /**
     * Starts the underscore-suffixed activity classes, which are the ones registered with the
     * view-binding wiring.
     */
    private View.OnClickListener resetByPhone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(ResetPasswdActivity.this,
                    SetPdByPhoneActivity_.class), RESET_PASSWD_REQUEST_CODE_SMS);
        }
    };

    private View.OnClickListener resetByMail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(ResetPasswdActivity.this,
                    ResetPdByMailActivity_.class), RESET_PASSWD_REQUEST_CODE_EMAIL);
        }
    };

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK from either reset screen this screen closes as well, so the user returns to
        // where the reset began. A cancel leaves it open to pick the other method.
        if (Activity.RESULT_OK == resultCode &&
                (requestCode == RESET_PASSWD_REQUEST_CODE_EMAIL || requestCode == RESET_PASSWD_REQUEST_CODE_SMS)) {
            finish();
        }
        // Always forwarded to the base class, even after finish(), so base handling still sees
        // every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
