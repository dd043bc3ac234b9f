package com.zallevan.virsical.notification;

import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.MainActivity_;

/**
 * Tells that the account is logged in on a PC; a tap opens the main screen.
 */
public class PcLoginNotify extends BaseNotification {
    private static final int NOTIFY_ID = 8231002;

    public PcLoginNotify(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getContent() {
        return mContext.getString(R.string.pc_had_login);
    }

    @Override
    protected Intent getLaunchIntent() {
        return new Intent(mContext, MainActivity_.class);
    }

    @Override
    protected int getNotifyId() {
        return NOTIFY_ID;
    }
}
