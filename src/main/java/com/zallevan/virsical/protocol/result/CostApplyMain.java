package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

/**
 * Main part of an expense request form, sent as JSON.
 */
public class CostApplyMain implements Serializable {

    private String mark;
    private long startTime;
    private long endTime;
    private String money;
    private int state;
    private String expense_type;
    private String department;
    private String deptName;
    private String ccFixPersons;
    private String attach;
    private String request_base;

    public void setMark(String mark) {
        this.mark = mark;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setExpense_type(String expense_type) {
        this.expense_type = expense_type;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setCcFixPersons(String ccFixPersons) {
        this.ccFixPersons = ccFixPersons;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setRequest_base(String request_base) {
        this.request_base = request_base;
    }
}
