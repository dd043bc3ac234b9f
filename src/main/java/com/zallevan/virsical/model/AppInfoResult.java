/*
 * Response wrapper carrying a single App in resObj on top of what BaseResult holds.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

public class AppInfoResult extends BaseResult {
    private App resObj;

    public App getResObj() {
        return resObj;
    }

    public void setResObj(App resObj) {
        this.resObj = resObj;
    }

}
