/*
 * Response wrapper whose data holds the App list of one group. data starts null, while the nested
 * list starts empty.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class GroupAppsResult extends BaseResult {

    private GroupAppData data;

    public GroupAppData getData() {
        return data;
    }

    public void setData(GroupAppData data) {
        this.data = data;
    }

    public static class GroupAppData {

        /**
         * Initialized empty so reading before any setter gives an empty list rather than null.
         */
        private List<App> resObjs = new ArrayList<>();

        public List<App> getResObjs() {
            return resObjs;
        }

        public void setResObjs(List<App> resObjs) {
            this.resObjs = resObjs;
        }
    }

}
