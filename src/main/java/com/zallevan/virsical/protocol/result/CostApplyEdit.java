/*
 * Serializable cost-application edit payload made of a main section, a list of CostReplyDetail
 * rows, an operators string and a Permission. detail starts empty while main, operators and
 * permission start null, so before any setter runs only detail is non-null.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.approve.bean.Permission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CostApplyEdit implements Serializable {
    private CostApplyEditMain main;
    /**
     * The setter stores the caller's list itself, so later changes by the caller show here.
     */
    private List<CostReplyDetail> detail = new ArrayList<>();
    private String operators;
    private Permission permission;

    public CostApplyEditMain getMain() {
        return main;
    }

    public void setMain(CostApplyEditMain main) {
        this.main = main;
    }

    public List<CostReplyDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<CostReplyDetail> detail) {
        this.detail = detail;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }
}
