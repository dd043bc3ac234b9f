/*
 * Holds a single ContactData node in resObj and is wrapped by the data field of ContactResult.
 */
package com.zallevan.virsical.protocol.result;

public class ContactObj {
    private ContactData resObj;

    public ContactData getResObj() {
        return resObj;
    }

    public void setResObj(ContactData resObj) {
        this.resObj = resObj;
    }
}
