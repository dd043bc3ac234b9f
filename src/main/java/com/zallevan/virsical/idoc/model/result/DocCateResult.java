/*
 * Response wrapper adding one DocCategoryInfo payload to the fields inherited from BaseResult.
 */
package com.zallevan.virsical.idoc.model.result;

import com.zallevan.virsical.protocol.result.BaseResult;

/**
 * 文档信息列表 返回数据格式
 *
 */
public class DocCateResult extends BaseResult {

    private DocCategoryInfo resObj;

    public DocCategoryInfo getResObj() {
        return resObj;
    }

    public void setResObj(DocCategoryInfo resObj) {
        this.resObj = resObj;
    }

}
