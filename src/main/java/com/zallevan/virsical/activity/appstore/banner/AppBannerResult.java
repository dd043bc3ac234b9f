/*
 * Response body for the banner request, adding to BaseResult the resObjs list that
 * AppBannerCacheManage copies into its cache.
 */
package com.zallevan.virsical.activity.appstore.banner;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

public class AppBannerResult extends BaseResult{
    private List<AppBannerItem> resObjs;

    public List<AppBannerItem> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<AppBannerItem> resObjs) {
        this.resObjs = resObjs;
    }

}
