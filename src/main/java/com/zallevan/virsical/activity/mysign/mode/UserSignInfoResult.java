/*
 * A response body whose resObj holds a list of UserDetailInfoNew entries; it starts as an empty
 * list, so getResObj returns a list until setResObj replaces it.
 */
package com.zallevan.virsical.activity.mysign.mode;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class UserSignInfoResult extends BaseResult {

    private List<UserDetailInfoNew> resObj;

    public UserSignInfoResult() {
        this.resObj = new ArrayList<>();
    }

    public List<UserDetailInfoNew> getResObj() {
        return resObj;
    }

    public void setResObj(List<UserDetailInfoNew> resObj) {
        this.resObj = resObj;
    }
}
