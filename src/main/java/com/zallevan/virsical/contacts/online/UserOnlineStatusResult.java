/*
 * Response to the getUserOnlineInfo request, carrying each user's UserOnlineStatus in resObjs for
 * the cache to load.
 */
package com.zallevan.virsical.contacts.online;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

public class UserOnlineStatusResult extends BaseResult {
    private List<UserOnlineStatus> resObjs;

    public List<UserOnlineStatus> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<UserOnlineStatus> resObjs) {
        this.resObjs = resObjs;
    }

}
