package com.zallevan.virsical.protocol.send;

import com.zallevan.virsical.protocol.result.CostReplyDetail;
import java.util.List;

/**
 * A reimbursement form (main part and cost lines), sent as JSON.
 */
public class ReimbursementData {

    private Main main = new Main();
    private List<CostReplyDetail> detail;

    public Main getMain() {
        return main;
    }

    public void setDetail(List<CostReplyDetail> detail) {
        this.detail = detail;
    }

    public static class Main {

        private String mark;
        private long startTime;
        private long endTime;
        private float money;
        private int state;
        private String expense_type;
        private String ccFixPersons;
        private String attach;
        private String department;
        private String deptName;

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

        public void setMoney(float money) {
            this.money = money;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setExpense_type(String expense_type) {
            this.expense_type = expense_type;
        }

        public void setCcFixPersons(String ccFixPersons) {
            this.ccFixPersons = ccFixPersons;
        }

        public void setAttach(String attach) {
            this.attach = attach;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }
    }
}
