/*
 * Response wrapper that adds a ContactDetailObj data payload to BaseResult; data is null until
 * set.
 */
package com.zallevan.virsical.protocol.result;

public class ContactDetailResult extends BaseResult {
    private ContactDetailObj data;

    public ContactDetailObj getData() {
        return data;
    }

    public void setData(ContactDetailObj data) {
        this.data = data;
    }
}
