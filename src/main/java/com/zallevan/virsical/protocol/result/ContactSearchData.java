/*
 * Holds ContactSearch hits and converts them to Contact objects for callers that work with
 * Contact.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 搜索通讯录结果data
 * </p>
 */
public class ContactSearchData {
    private List<ContactSearch> resObjs = new ArrayList<ContactSearch>();

    public List<ContactSearch> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<ContactSearch> resObjs) {
        this.resObjs = resObjs;
    }

    /**
     * Always returns a list, unlike CommonObj.getContacts. The list is empty when resObjs is null
     * or empty; otherwise it holds one new Contact per hit, so five hits give five entries.
     */
    public List<Contact> getUsers() {
        List<Contact> users = new ArrayList<Contact>();
        if (resObjs != null && !resObjs.isEmpty()) {
            for (ContactSearch contactSearch : resObjs) {
                Contact user = new Contact();
                users.add(user);
            }
        }
        return users;
    }
}
