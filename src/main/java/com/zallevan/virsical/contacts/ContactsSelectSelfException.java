/*
 * Thrown when a contact selection picks the current user; getMessage returns a localized resource
 * text unless setMessage replaces it.
 */
package com.zallevan.virsical.contacts;

import android.support.annotation.Nullable;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;

/**
 * 通讯录选人选择自己抛出ContactsSelectException
 */
public class ContactsSelectSelfException extends ContactsSelectException {

    private String message = BaseApplication.getContext().getString(
            R.string.cannot_send_msg_self);

    @Override
    public
    @Nullable
    String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
