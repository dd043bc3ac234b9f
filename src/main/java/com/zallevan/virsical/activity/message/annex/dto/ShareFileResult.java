/*
 * Response type that adds the shared-file payload, resObj, to the common fields inherited from
 * BaseResult.
 */
package com.zallevan.virsical.activity.message.annex.dto;

import com.zallevan.virsical.protocol.result.BaseResult;

public class ShareFileResult extends BaseResult {
    public ShareFileResObj resObj;

    public ShareFileResObj getResObj() {
        return resObj;
    }

    public void setResObj(ShareFileResObj resObj) {
        this.resObj = resObj;
    }
}
