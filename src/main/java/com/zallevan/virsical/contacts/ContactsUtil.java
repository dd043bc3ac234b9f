/*
 * Joins the user ids of a contacts list into one comma-separated string, e.g. a and b give a,b; a
 * null or empty list gives an empty string.
 */
package com.zallevan.virsical.contacts;

import com.zallevan.virsical.ContactsUser;

import java.util.List;

public class ContactsUtil {
    public static String getIdsByList(List<ContactsUser> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuffer orgIds = new StringBuffer();
        for (ContactsUser contactsUser : list) {
            orgIds.append(",");
            orgIds.append(contactsUser.getUserId());
        }
        return orgIds.substring(1);
    }
}
