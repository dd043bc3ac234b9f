/*
 * Response type extending BaseResult that carries a list of ApproveSort entries directly in
 * resObjs, with no data wrapper.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.approve.bean.ApproveSort;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取最新排列方式
 */
public class ApproveSortResult extends BaseResult {
    /**
     * Starts empty, so it is non-null until setResObjs assigns null.
     */
    private List<ApproveSort> resObjs = new ArrayList<>();

    public List<ApproveSort> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<ApproveSort> resObjs) {
        this.resObjs = resObjs;
    }
}
