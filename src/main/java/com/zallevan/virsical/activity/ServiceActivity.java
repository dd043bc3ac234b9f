package com.zallevan.virsical.activity;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.personal.password.PasswordDesActivity;

/**
 * The service and privacy terms page opened from the About screen.
 */
public class ServiceActivity extends PasswordDesActivity {

    @Override
    protected String getTitleStr() {
        return getString(R.string.privacy_agreement_text);
    }
}
