package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.approve.bean.Permission;
import java.io.Serializable;
import java.util.List;

/**
 * Display data of a custom-form approval.
 */
public class LFDJDetail implements Serializable {

    private String requestId;
    private String workflowId;
    private String workflowName;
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
    private List<FlowDetails> flowDetails;

    public String getRequestId() {
        return requestId;
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public String getWorkflowName() {
        return workflowName;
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

    public List<FlowDetails> getFlowDetails() {
        return flowDetails;
    }
}
