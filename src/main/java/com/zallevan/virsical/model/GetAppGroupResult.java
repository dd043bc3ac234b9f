/*
 * Response wrapper nesting AppGroupData, which holds the list of AppGroup, under data.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

public class GetAppGroupResult extends BaseResult {
    private AppGroupData data;

    public AppGroupData getData() {
        return data;
    }

    public void setData(AppGroupData data) {
        this.data = data;
    }

    /**
     * Inner holder whose resObjs list starts null, unlike the eagerly created list in
     * GroupAppData.
     */
    public static class AppGroupData {
        private List<AppGroup> resObjs;

        public List<AppGroup> getResObjs() {
            return resObjs;
        }

        public void setResObjs(List<AppGroup> resObjs) {
            this.resObjs = resObjs;
        }
    }
}
