/*
 * Pairs a stored CustomUser with the ContactsUser used for display, looked up from
 * ContactsCacheManager when the wrapper is built. Users of the enterprise type are found by
 * userId, and any other type is found by name, mobile and mail. When the cache has no match, a
 * LocalContactUser is filled from the stored fields, so a non-null customUser always ends up with
 * a contact.
 */
package com.zallevan.virsical.contacts.manage;

import android.support.annotation.NonNull;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.CustomUser;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.model.LocalContactUser;

import java.util.UUID;

/**
 * 自定义好友类
 */
public class CustomUserVO {
    /**
     * Codes stored in CustomUser's userType; CustomUsersSubmit sets them and the constructor
     * compares against them.
     */
    public static final Integer USER_TYPE_ENTERPRISE = 1;
    public static final Integer USER_TYPE_PHONE = 2;

    private CustomUser customUser;
    private ContactsUser contactsUser;

    @NonNull
    public ContactsUser getContactsUser() {
        return contactsUser;
    }

    public void setContactsUser(ContactsUser contactsUser) {
        this.contactsUser = contactsUser;
    }

    @NonNull
    public CustomUser getCustomUser() {
        return customUser;
    }

    public void setCustomUser(CustomUser customUser) {
        this.customUser = customUser;
    }

    public CustomUserVO(CustomUser customUser) {
        this.customUser = customUser;

        // A null customUser leaves contactsUser unset.
        if (customUser == null) {
            return;
        }

        ContactsUser contact;

        // Calling equals on the constant makes a null userType fall through to the local-contact
        // lookup instead of throwing.
        if (USER_TYPE_ENTERPRISE.equals(customUser.getUserType())) {
            contact = ContactsCacheManager.getInstance().getContactById(customUser.getUserId());
        } else {
            contact = ContactsCacheManager.getInstance().getLocalContactByNameMobile(
                    customUser.getUserName(), customUser.getMobile(), customUser.getMail());
        }

        if (contact == null) {
            contact = new LocalContactUser();
            // A fresh random id is made on each construction, so two wrappers built for the same
            // unmatched user get different ids.
            contact.setUserId(UUID.randomUUID().toString());
            contact.setAdType(1);
            contact.setUserName(customUser.getUserName());
            contact.setMobile(customUser.getMobile());
            contact.setMail(customUser.getMail());
        }

        contactsUser = contact;
    }
}
