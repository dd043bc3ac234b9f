package com.zallevan.virsical.protocol.result;

import java.util.List;

/**
 * Form data of a reimbursement being edited.
 */
public class EditReimbursementResult extends BaseResult {

    private ReimbursementObj resObj;

    public ReimbursementObj getResObj() {
        return resObj;
    }

    public static class ReimbursementObj {

        private Main main;
        private String operators;
        private List<CostReplyDetail> detail;

        public Main getMain() {
            return main;
        }

        public String getOperators() {
            return operators;
        }

        public List<CostReplyDetail> getDetail() {
            return detail;
        }

        public static class Main {

            private String mark;
            private float money;
            private String deptName;
            private String department;
            private String expenseTypeName;
            private String expenseTypeId;
            private long startTime;
            private long endTime;
            private String picUrl;
            private String docUrl;

            public String getMark() {
                return mark;
            }

            public float getMoney() {
                return money;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getDepartment() {
                return department;
            }

            public String getExpenseTypeName() {
                return expenseTypeName;
            }

            public String getExpenseTypeId() {
                return expenseTypeId;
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
    }
}
