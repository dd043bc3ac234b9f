/*
 * Response wrapper that adds a ContactObj data payload to BaseResult; data is null until set.
 */
package com.zallevan.virsical.protocol.result;

public class ContactResult extends BaseResult {
    private ContactObj data;

    public ContactObj getData() {
        return data;
    }

    public void setData(ContactObj data) {
        this.data = data;
    }
}
