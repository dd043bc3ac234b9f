package com.zallevan.virsical.protocol.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One approval action or comment; replayType 0 is an approval action.
 */
public class ReplyComment implements Serializable {

    private String id;
    private String pid;
    private String operator;
    private String title;
    private String remark;
    private int replayType;
    private long operateTime;
    private ArrayList<String> imags;
    private String docUrl;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getOperator() {
        return operator;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public int getReplayType() {
        return replayType;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public ArrayList<String> getImags() {
        return imags;
    }

    public String getDocUrl() {
        return docUrl;
    }
}
