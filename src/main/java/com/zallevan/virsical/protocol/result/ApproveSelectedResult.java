/*
 * Response type extending BaseResult whose payload is a list of ApproveSelected entries, held
 * directly on the result and not inside a data wrapper.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.approve.bean.ApproveSelected;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取最新精选列表
 */
public class ApproveSelectedResult extends BaseResult {
    /**
     * Starts empty, so callers can iterate without a null check unless the setter assigns null.
     */
    private List<ApproveSelected> resObjs = new ArrayList<>();

    public List<ApproveSelected> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<ApproveSelected> resObjs) {
        this.resObjs = resObjs;
    }
}
