package com.zallevan.virsical.notification;

import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.util.StringUtil;

/**
 * Tells a user who was logged off while no screen was open; a tap opens the login screen.
 */
public class KickOffLoginNotify extends BaseNotification {
    private static final int NOTIFY_ID = 8231001;
    private final String msg;

    public KickOffLoginNotify(Context context) {
        this(context, null);
    }

    public KickOffLoginNotify(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    @Override
    protected CharSequence getContent() {
        return StringUtil.isBlank(msg) ? mContext.getString(R.string.token_invalid) : msg;
    }

    @Override
    protected Intent getLaunchIntent() {
        return new Intent(mContext, LoginActivity_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected int getNotifyId() {
        return NOTIFY_ID;
    }
}
