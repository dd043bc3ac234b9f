package com.zallevan.virsical.notification;

import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.activity.MainActivity;
import com.zallevan.virsical.activity.MainActivity_;

import java.util.HashMap;

/**
 * Announces a received message; a tap opens the main screen, which opens that conversation.
 */
public class NewMessageNotify extends BaseNotification {
    private static final int NOTIFY_ID = 8231004;
    private final Message message;

    public NewMessageNotify(Context context, Message message) {
        super(context);
        this.message = message;
    }

    @Override
    protected CharSequence getTitle() {
        return message.getSessionName();
    }

    @Override
    protected CharSequence getContent() {
        return message.getContent();
    }

    @Override
    protected Intent getLaunchIntent() {
        HashMap<String, Message> sessions = new HashMap<>();
        sessions.put(message.getSessionId(), message);
        return new Intent(mContext, MainActivity_.class)
                .setAction(MainActivity.ACTION_VIEW_NEW_MESSAGE)
                .putExtra(MainActivity.EXT_NEW_MESSAGE_MAP, sessions);
    }

    @Override
    protected int getNotifyId() {
        return NOTIFY_ID;
    }
}
