/*
 * Response type carrying one CostApplyDetail directly in resObj instead of through a data wrapper.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 获取费用申请详细
 */
public class CostApplyDetailResult extends BaseResult {
    private CostApplyDetail resObj;

    public CostApplyDetail getResObj() {
        return resObj;
    }

    public void setResObj(CostApplyDetail resObj) {
        this.resObj = resObj;
    }
}
