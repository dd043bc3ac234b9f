/*
 * Response body whose resObjs holds a list of CustomUser objects, alongside the fields it inherits
 * from BaseResult.
 */
package com.zallevan.virsical.contacts.manage.dto;

import com.zallevan.virsical.CustomUser;
import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

public class CustomContactsUserResult extends BaseResult {
    private List<CustomUser> resObjs;

    public List<CustomUser> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<CustomUser> resObjs) {
        this.resObjs = resObjs;
    }

}
