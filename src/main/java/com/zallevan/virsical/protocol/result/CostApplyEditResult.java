/*
 * Response wrapper holding one CostApplyEdit directly in resObj; it is null until set.
 */
package com.zallevan.virsical.protocol.result;

public class CostApplyEditResult extends BaseResult {
    private CostApplyEdit resObj;

    public CostApplyEdit getResObj() {
        return resObj;
    }

    public void setResObj(CostApplyEdit resObj) {
        this.resObj = resObj;
    }
}
