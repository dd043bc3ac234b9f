/*
 * Holds one bottom tab as an app id, a sort order and a link. Tabs are ordered by appOrder for
 * Collections.sort.
 */
package com.zallevan.virsical.maintab.dto;

/**
 * 底部导航栏 标签 实体
 */
public class MainTabDto implements Comparable<MainTabDto> {

    /**
     * 应用ID
     */
    private String appId;

    /**
     * 排序
     */
    private int appOrder;

    /**
     * 标签点击后，要打开的链接
     */
    private String appUrl;

    /**
     * appUrl is left null by this constructor.
     */
    public MainTabDto(String appId, int appOrder) {
        this.appId = appId;
        this.appOrder = appOrder;
    }

    @Override
    public int compareTo(MainTabDto o) {
        // A null argument makes this tab compare as greater, so a null sorts before it.
        if (o == null) {
            return 1;
        }
        // Subtracting gives ascending order; for example, 1 - 3 = -2 puts order 1 before order 3.
        return this.appOrder - o.appOrder;
    }


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppOrder() {
        return appOrder;
    }

    public void setAppOrder(int appOrder) {
        this.appOrder = appOrder;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
