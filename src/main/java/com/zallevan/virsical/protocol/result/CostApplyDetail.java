package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.approve.bean.Permission;
import java.io.Serializable;
import java.util.List;

/**
 * Display data of a leave, expense-request or reimbursement approval.
 */
public class CostApplyDetail implements Serializable {

    private String requestId;
    private String workflowId;
    private String prefix;
    private long msgId;
    private int requestState;
    private String createUser;
    private String createUserPic;
    private long createTime;
    private String operators;
    private String content;
    private String picUrl;
    private String docUrl;
    private Permission permission;
    private List<ReplyComment> comment;
    private List<CostReplyDetail> detail;
    private String leaveDays;
    private String leaveType;
    private int allDay;
    private long startTime;
    private long endTime;
    private String fee;
    private String type;
    private String expenseDepartment;

    public String getRequestId() {
        return requestId;
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public String getPrefix() {
        return prefix;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getRequestState() {
        return requestState;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateUserPic() {
        return createUserPic;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOperators() {
        return operators;
    }

    public String getContent() {
        return content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public Permission getPermission() {
        return permission;
    }

    public List<ReplyComment> getComment() {
        return comment;
    }

    public List<CostReplyDetail> getDetail() {
        return detail;
    }

    public String getLeaveDays() {
        return leaveDays;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public int getAllDay() {
        return allDay;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFee() {
        return fee;
    }

    public String getType() {
        return type;
    }

    public String getExpenseDepartment() {
        return expenseDepartment;
    }
}
