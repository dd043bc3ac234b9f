/*
 * Model of an app entry whose name and intro are AppName objects and whose install type is a
 * String. It also tracks local install status and install progress. Every member is a plain getter
 * or setter, with no logic tying the fields together.
 */
package com.zallevan.virsical.model;

public class CustomApp {

    /**
     * 安装状态
     */
    private int installStatus = -1;

    /**
     * 本地应用时正在安装进度
     */
    private int installPercent;

    /**
     * 应用id
     */
    private String uid;

    /**
     * 应用的集成id
     */
    private String appStoreId;

    /**
     * 应用图像
     */
    private String icon;

    /**
     * 安装类型
     * 0.市场
     * 1.iOS-安装包
     * 2.android-安装包
     * 3.android-其他app安装包访问地址
     * 4.schema-出发地址
     */
    private String installType;

    /**
     * android安装包访问地址
     */
    private String androidInstallUrl;
    /**
     * Android包名
     */
    private String packageName;
    private AppName name;
    private AppName intro;
    /**
     * 安卓安装地址
     */
    private String installUrl;
    /**
     * schema地址
     */
    private String schema;


    /**
     * The field starts at -1, so an entry whose status was never set reads as -1 rather than 0.
     */
    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppStoreId() {
        return appStoreId;
    }

    public void setAppStoreId(String appStoreId) {
        this.appStoreId = appStoreId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Install type is kept as text here, unlike the int in App, so codes such as "2" must be
     * compared as strings.
     */
    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    /**
     * androidInstallUrl and installUrl are separate fields; setting one leaves the other
     * unchanged.
     */
    public String getAndroidInstallUrl() {
        return androidInstallUrl;
    }

    public void setAndroidInstallUrl(String androidInstallUrl) {
        this.androidInstallUrl = androidInstallUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Name and intro share the AppName type and are stored as given, with no null check.
     */
    public AppName getName() {
        return name;
    }

    public void setName(AppName name) {
        this.name = name;
    }

    public AppName getIntro() {
        return intro;
    }

    public void setIntro(AppName intro) {
        this.intro = intro;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * Starts at 0, and the setter stores any int without a range check.
     */
    public int getInstallPercent() {
        return installPercent;
    }

    public void setInstallPercent(int installPercent) {
        this.installPercent = installPercent;
    }
}
