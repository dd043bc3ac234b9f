package com.zallevan.virsical.activity.appstore.banner;

import android.support.annotation.DrawableRes;

public class AppBannerItem {

    private String linkPath;
    private String picPath;
    private int res;

    public AppBannerItem(String linkPath, @DrawableRes int res) {
        this.linkPath = linkPath;
        this.res = res;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getRes() {
        return res;
    }
}
