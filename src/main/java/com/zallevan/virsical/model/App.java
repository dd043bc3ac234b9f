/*
 * Serializable model of one app catalog entry: identity, descriptions, install details, version,
 * source and authorization codes, screenshots and comments, each read and written through getters
 * and setters. Two accessors do more than store a value. getIntro chooses between the Chinese,
 * English and generic intro, based on which ones are non-blank and on the current UI language.
 * setFeatureCode also writes its value into packageName. Because of that shared write, calling
 * setPackageName after setFeatureCode keeps a separate package name, while calling them in the
 * reverse order overwrites it.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class App implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after compatible edits to the class; changing
     * it makes older serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8935053181927909247L;

    /**
     * Codes for sourceType: 1 module, 2 app, 4 web-app QR code; the documented code 3 has no
     * constant here.
     */
    public static final int SOURCE_TYPE_APP = 2;
    public static final int SOURCE_TYPE_WEB_APP = 4;
    public static final int AUTH_YES = 1; //授权
    public static final int AUTH_NO = 0; //不需授权
    public static final int SOURCE_TYPE_MOUDLE = 1;

    /**
     * Codes for isDef: 1 default app, 2 custom app.
     */
    public static final int DEFAULT_YES = 1;
    public static final int DEFAULT_NO = 2;

    /**
     * Codes for integrateType: 0 platform-provided, 1 integrated from outside; the documented
     * codes 2 and 3 have no constants.
     */
    public static final int INTEGERATE_TYPE_BASE = 0;

    public static final int INTEGERATE_TYPE_INTEGERATE = 1;

    private String uid;
    private String name;
    /*应用简介,100字以内*/
    private String intro;
    /*大小*/
    private String size;
    /*是否显示,1-true,2-false*/
    private int isDisplay;
    /*安装包下载地址*/
    private String installUrl;
    /*下载次数*/
    private int downloadTimes;
    private String updateTime;
    private String updateNote;
    private String icon;
    /*是否是默认 1-默认应用,2-自定义应用*/
    private int isDef;
    /**
     * 是否安装
     */
    private boolean isInstall = false;

    /**
     * 安装类型
     * 0.市场
     * 1.iOS-安装包
     * 2.android-安装包
     * 3.android-其他app安装包访问地址
     * 4.schema-出发地址
     */
    private int installType;

    /**
     * 版本号
     */
    private String versionNo;
    /**
     * sourceType：1-模块 2-应用 3-应用二维码(AT) 4-应用二维码(WEBAT)
     */
    private int sourceType;

    /**
     * 是否需要授权:0-否,1-是
     */
    private int isAuth;
    /**
     * 综合类型
     * 0：平台本身提供的
     * 1：从外部集成的
     * 2：MAM
     * 3：MDM
     */
    private int integrateType;

    //中文简介
    private String appChIntro;
    //英文简介
    private String appEnIntro;

    /**
     * schema地址
     */
    private String schemaInfo;
    /**
     * 包名,安卓判断是否安装使用
     */
    private String packageName;

    /**
     * 功能代码
     */
    private String featureCode;
    private String appStoreId;

    /**
     * 预览图
     */
    private List<String> snapShots;
    /**
     * 评论
     */
    private List<AppComment> comments;

    /**
     * 输入方式 0 搜索框 1图像识别
     */
    private int inputType;
    /**
     * 适用的系统要求
     */
    private String systemRequire;

    public String getAppChIntro() {
        return appChIntro;
    }

    public void setAppChIntro(String appChIntro) {
        this.appChIntro = appChIntro;
    }

    public String getAppEnIntro() {
        return appEnIntro;
    }

    public void setAppEnIntro(String appEnIntro) {
        this.appEnIntro = appEnIntro;
    }

    public int getIntegrateType() {
        return integrateType;
    }

    public void setIntegrateType(int integrateType) {
        this.integrateType = integrateType;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getIsDef() {
        return isDef;
    }

    public void setIsDef(int isDef) {
        this.isDef = isDef;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public int getInstallType() {
        return installType;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public String getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(String schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUpdateNote() {
        return this.updateNote;
    }

    public void setUpdateNote(String updateNote) {
        this.updateNote = updateNote;
    }

    public String getAppStoreId() {
        return appStoreId;
    }

    public void setAppStoreId(String appStoreId) {
        this.appStoreId = appStoreId;
    }

    public String getSystemRequire() {
        return systemRequire;
    }

    public void setSystemRequire(String systemRequire) {
        this.systemRequire = systemRequire;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getDownloadTimes() {
        return downloadTimes;
    }

    public void setDownloadTimes(int downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    /**
     * Picks the intro to show. It returns appChIntro only when that is non-blank and the current
     * language is Chinese. Otherwise it returns appEnIntro when non-blank, even under a Chinese
     * UI, and only then the generic intro, which may be null. For example, with appChIntro "" and
     * appEnIntro "Mail" under Chinese, the result is "Mail". Since setIntro writes only the
     * fallback, the value given to setIntro does not come back whenever either localized intro is
     * non-blank.
     */
    public String getIntro() {
        // The blank check comes first, so by short-circuit the language lookup is skipped when
        // there is no Chinese intro.
        if (StringUtil.isNotBlank(appChIntro) && LanguageSetting.isCurrentChinese()) {
            return appChIntro;
        }
        if (StringUtil.isNotBlank(appEnIntro)) {
            return appEnIntro;
        }
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<String> getSnapShots() {
        return snapShots;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * through getSnapShots.
     */
    public void setSnapShots(List<String> snapShots) {
        this.snapShots = snapShots;
    }

    public List<AppComment> getComments() {
        return comments;
    }

    public void setComments(List<AppComment> comments) {
        this.comments = comments;
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    /**
     * Also overwrites packageName with the same value, so packageName equals the feature code
     * unless setPackageName is called afterwards.
     */
    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
        this.packageName = featureCode;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public boolean isInstall() {
        return isInstall;
    }

    /**
     * isInstall starts false, so an entry reads as not installed until setInstall(true) is called.
     */
    public void setInstall(boolean install) {
        isInstall = install;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getInstallUrl() {
        return installUrl;
    }
}
