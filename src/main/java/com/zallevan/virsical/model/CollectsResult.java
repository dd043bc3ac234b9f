/*
 * Response wrapper nesting a CollectsData under data; data stays null until set.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

public class CollectsResult extends BaseResult {
    private CollectsData data;

    public CollectsData getData() {
        return data;
    }

    public void setData(CollectsData data) {
        this.data = data;
    }

}
