package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

/**
 * Form data of an expense request being edited.
 */
public class CostApplyEditMain implements Serializable {

    private String mark;
    private String money;
    private String deptName;
    private String department;
    private String budgetTypeName;
    private String budgetTypeId;
    private long startTime;
    private long endTime;
    private String picUrl;
    private String docUrl;

    public String getMark() {
        return mark;
    }

    public String getMoney() {
        return money;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDepartment() {
        return department;
    }

    public String getBudgetTypeName() {
        return budgetTypeName;
    }

    public String getBudgetTypeId() {
        return budgetTypeId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDocUrl() {
        return docUrl;
    }
}
