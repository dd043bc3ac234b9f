/*
 * Serializable pair of a CostApplyMain header and its CostReplyDetail rows; despite its name it
 * does not extend BaseResult.
 */
package com.zallevan.virsical.protocol.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CostApplyResult implements Serializable {
    private CostApplyMain main;
    /**
     * Starts empty, so iterating detail needs no null check unless setDetail assigned null.
     */
    private List<CostReplyDetail> detail = new ArrayList<>();

    public CostApplyMain getMain() {
        return main;
    }

    public void setMain(CostApplyMain main) {
        this.main = main;
    }

    public List<CostReplyDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<CostReplyDetail> detail) {
        this.detail = detail;
    }
}
