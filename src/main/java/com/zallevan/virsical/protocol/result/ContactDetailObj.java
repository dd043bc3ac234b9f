/*
 * Serializable holder for one UserInfoDetail in resObj, used as the data payload of
 * ContactDetailResult.
 */
package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

public class ContactDetailObj implements Serializable {

    private UserInfoDetail resObj;

    public UserInfoDetail getResObj() {
        return resObj;
    }

    public void setResObj(UserInfoDetail resObj) {
        this.resObj = resObj;
    }
}
