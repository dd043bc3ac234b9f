/*
 * Response wrapper pairing BaseResult fields with a single ZipInfo payload.
 */
package com.zallevan.virsical.idoc.model.result;

import com.zallevan.virsical.protocol.result.BaseResult;

public class ZipInfoResult extends BaseResult {

    private ZipInfo resObj;

    public ZipInfo getResObj() {
        return resObj;
    }

    public void setResObj(ZipInfo resObj) {
        this.resObj = resObj;
    }

}
