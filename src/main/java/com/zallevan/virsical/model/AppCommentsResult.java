/*
 * Response wrapper that adds a list of app comments, held in resObjs, to the fields inherited from
 * BaseResult.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

public class AppCommentsResult extends BaseResult {
    private List<AppComment> resObjs;

    public List<AppComment> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<AppComment> resObjs) {
        this.resObjs = resObjs;
    }
}
