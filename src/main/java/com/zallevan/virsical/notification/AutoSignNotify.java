package com.zallevan.virsical.notification;

import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.SignMainActivity_;

/**
 * Tells that an automatic sign-in was submitted; a tap opens the sign screen.
 */
public class AutoSignNotify extends BaseNotification {
    private static final int NOTIFY_ID = 8231003;

    public AutoSignNotify(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getContent() {
        return mContext.getString(R.string.auto_sign_notify_content);
    }

    @Override
    protected Intent getLaunchIntent() {
        return new Intent(mContext, SignMainActivity_.class);
    }

    @Override
    protected int getNotifyId() {
        return NOTIFY_ID;
    }
}
