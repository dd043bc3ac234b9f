/*
 * Signals that a contact selection went over its limit. It carries a localized message and the
 * users selected at that point for the catcher to use.
 */
package com.zallevan.virsical.contacts;

import android.support.annotation.Nullable;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;

import java.util.ArrayList;

/**
 * 通讯录选人超出最大数量抛出ContactsSelectException
 */
public class ContactsSelectMaxException extends ContactsSelectException {

    /**
     * The limit value is only declared here; the check against it is done by whatever code throws
     * this exception.
     */
    public static final int MAX_SELECT_COUNT = 50000;
    /**
     * Localized default, replaced by the one-argument constructor or setMessage.
     */
    private String message = BaseApplication.getContext().getString(
            R.string.contacts_select_max_des);
    private ArrayList<ContactsUser> selectedList = new ArrayList<>();

    /**
     * Stores the text only in this field, which getMessage reads; Throwable's own message stays
     * unset.
     */
    public ContactsSelectMaxException(String message) {
        this.message = message;
    }

    public ContactsSelectMaxException() {
        super();
    }

    public ArrayList<ContactsUser> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(ArrayList<ContactsUser> selectedList) {
        this.selectedList = selectedList;
    }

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
