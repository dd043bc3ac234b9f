/*
 * Response wrapper that adds one CollectPro under data to BaseResult's fields.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

public class CollectResult extends BaseResult {
    private CollectPro data;

    public CollectPro getData() {
        return data;
    }

    public void setData(CollectPro data) {
        this.data = data;
    }

}
