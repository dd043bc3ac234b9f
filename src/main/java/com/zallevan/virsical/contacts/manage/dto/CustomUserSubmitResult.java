/*
 * Response body for a user submission, holding the returned CustomUser list in resObjs next to
 * BaseResult's fields.
 */
package com.zallevan.virsical.contacts.manage.dto;

import com.zallevan.virsical.CustomUser;
import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

public class CustomUserSubmitResult extends BaseResult {
    private List<CustomUser> resObjs;

    public List<CustomUser> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<CustomUser> resObjs) {
        this.resObjs = resObjs;
    }

}
