/*
 * Response wrapper that adds ContactSearchData as data to BaseResult; data stays null until set.
 */
package com.zallevan.virsical.protocol.result;

/**
 * <p>
 * 搜索通讯录结果
 * </p>
 */
public class ContactSearchResult extends BaseResult {
    private ContactSearchData data;

    public ContactSearchData getData() {
        return data;
    }

    public void setData(ContactSearchData data) {
        this.data = data;
    }
}
