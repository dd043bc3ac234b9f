/*
 * Response shape for an app-info request: the BaseResult fields plus data, whose resObj holds the
 * App. The getters and setters only store values; nothing is checked.
 */
package com.zallevan.virsical.activity.author.result;

import com.zallevan.virsical.model.App;
import com.zallevan.virsical.protocol.result.BaseResult;

/**
 * 应用信息
 */
public class AppInfoResult extends BaseResult {

    private AppInfoData data;

    public AppInfoData getData() {
        return data;
    }

    public void setData(AppInfoData data) {
        this.data = data;
    }

    public static class AppInfoData {

        private App resObj;

        public App getResObj() {
            return resObj;
        }

        public void setResObj(App resObj) {
            this.resObj = resObj;
        }
    }
}
