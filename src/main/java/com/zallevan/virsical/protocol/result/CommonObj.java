/*
 * Wraps a list of Common entries and converts it to Contact objects through getContacts, which
 * builds one new Contact per entry.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 关注 返回 obj
 * </p>
 */
public class CommonObj {
    private List<Common> resObj = new ArrayList<Common>();

    public List<Common> getResObj() {
        return resObj;
    }

    public void setResObj(List<Common> resObj) {
        this.resObj = resObj;
    }

    /**
     * Returns null, not an empty list, when resObj is null or empty. Otherwise it returns one
     * newly constructed Contact per entry, so three entries yield a list of three.
     */
    public List<Contact> getContacts() {
        List<Contact> list = new ArrayList<Contact>();
        if (resObj != null && !resObj.isEmpty()) {
            for (Common common : resObj) {
                Contact c = new Contact();
                list.add(c);
            }
            return list;
        }
        return null;
    }
}
