package com.zallevan.virsical.contacts.adapter;

import android.graphics.drawable.Drawable;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsSelectException;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;

/**
 * Base for the grouped (A-Z) contact lists; the expandable twin of {@link ContactsBaseAdapter}.
 */
public abstract class ContactsBaseExpandableListAdapter extends BaseExpandableListAdapter {
    protected BaseContactsActivity baseContactsActivity;

    public ContactsBaseExpandableListAdapter(BaseContactsActivity baseContactsActivity) {
        this.baseContactsActivity = baseContactsActivity;
    }

    protected Drawable getCheckBoxDrawable() {
        return baseContactsActivity.getCheckBoxDrawable();
    }

    protected boolean isSelect(ContactsUser contactsUser) {
        return baseContactsActivity.isSelect(contactsUser);
    }

    /**
     * Selects through the activity, which refreshes every list; returns the user when it ends up
     * selected.
     */
    protected ContactsUser selectContacts(ContactsUser contactsUser) throws ContactsSelectException {
        baseContactsActivity.selectContactsNotify(contactsUser);
        return isSelect(contactsUser) ? contactsUser : null;
    }

    protected ContactsUser deSelectContacts(ContactsUser contactsUser) {
        baseContactsActivity.deSelectContactsNotify(contactsUser);
        return isSelect(contactsUser) ? null : contactsUser;
    }

    protected void startDetail(ContactsUser contactsUser) {
        if (null != contactsUser) {
            ContactDetialActivity.start(baseContactsActivity, contactsUser);
        }
    }

    public class ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public CheckBox checkBox;
        public RadioButton checkRb;
    }
}
