package com.zallevan.virsical.approve.bean;

import java.io.Serializable;

public class Todoitem implements Serializable {

    private String id;
    private String prefix;
    private String createrPic;
    private String createName;
    private String remark;
    private long createTime;
    private String content2;
    private String workflowType;
    private int requestState;
    private String approver;
    private int replayNum;

    public String getId() {
        return id;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getCreaterPic() {
        return createrPic;
    }

    public String getCreateName() {
        return createName;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent2() {
        return content2;
    }

    public String getWorkflowType() {
        return workflowType;
    }

    public int getRequestState() {
        return requestState;
    }

    public String getApprover() {
        return approver;
    }

    public int getReplayNum() {
        return replayNum;
    }
}
