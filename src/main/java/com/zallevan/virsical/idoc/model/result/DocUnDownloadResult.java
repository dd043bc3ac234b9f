/*
 * Response wrapper carrying DocInfo entries not yet downloaded alongside the BaseResult fields.
 */
package com.zallevan.virsical.idoc.model.result;

import com.zallevan.virsical.idoc.model.DocInfo;
import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 未下载文档 返回数据格式
 *
 */
public class DocUnDownloadResult extends BaseResult {

    /**
     * Starts empty, so getResObjs is non-null unless setResObjs stores null.
     */
    private List<DocInfo> resObjs = new ArrayList<>();

    public List<DocInfo> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<DocInfo> resObjs) {
        this.resObjs = resObjs;
    }

}
