/*
 * Server reply carrying the list of feedback types in resObjs, which stays null unless set.
 */
package com.zallevan.virsical.activity.setting.dto;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

public class FeedbackTypeResult extends BaseResult {
    /**
     * 返回结果
     */
    private List<FeedbackType> resObjs;

    public List<FeedbackType> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<FeedbackType> resObjs) {
        this.resObjs = resObjs;
    }
}
