package com.zallevan.virsical.protocol.send;

import com.zallevan.virsical.protocol.result.Meeting;
import com.zallevan.virsical.util.JSONUtils;
import java.util.List;

/**
 * A meeting booking request.
 */
public class MeetingContent {

    private String hostId;
    private int isNeedConfirm;
    private int checkVideo;
    private String password;

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getIsNeedConfirm() {
        return isNeedConfirm;
    }

    public void setIsNeedConfirm(int isNeedConfirm) {
        this.isNeedConfirm = isNeedConfirm;
    }

    public void setCheckVideo(int checkVideo) {
        this.checkVideo = checkVideo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private List<Meeting.Inviter> inviterList;

    public void setInviterList(List<Meeting.Inviter> inviterList) {
        this.inviterList = inviterList;
    }

    /** The inviters as the JSON array the server reads. */
    public String getInviters() {
        return inviterList == null ? null : JSONUtils.toJsonString(inviterList);
    }
}
