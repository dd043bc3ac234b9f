/*
 * Response wrapper that adds a ContactsDeptData payload to BaseResult; data is null until set.
 */
package com.zallevan.virsical.protocol.result;

public class ContactsDeptResult extends BaseResult {
    private ContactsDeptData data;

    public ContactsDeptData getData() {
        return data;
    }

    public void setData(ContactsDeptData data) {
        this.data = data;
    }
}
