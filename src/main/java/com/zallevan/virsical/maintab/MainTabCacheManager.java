/*
 * Keeps the bottom navigation tab list in shared preferences and rebuilds it for display.
 * updateMainTabs fetches the list from the server, stores it as JSON and turns off the built-in
 * defaults. getMainTabs reads that JSON back, sorts it by order, and falls back to four built-in
 * tabs only while the defaults flag is still on. It then removes any "ME" entry and always appends
 * the SETTING tab last. Both paths share the two preference keys, so once a fetch succeeds the
 * defaults stay off, even if the cached list later reads back empty.
 */
package com.zallevan.virsical.maintab;

import android.support.annotation.NonNull;

import com.zallevan.virsical.activity.appstore.CustomModuleType;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.maintab.dto.MainTabDto;
import com.zallevan.virsical.maintab.dto.MainTabResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 主界面底部导航栏 缓存管理类
 */
public class MainTabCacheManager {

    /**
     * 底部导航栏改变监听器
     */
    public interface OnMainTabsListener {
        /**
         * 更新底部导航栏标签
         * @param mainTabs 底部导航栏标签
         */
        void onChange(List<MainTabDto> mainTabs);

        /**
         * 更新底部导航栏标签 失败
         */
        void onFailed();
    }

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static MainTabCacheManager instance;

    public static MainTabCacheManager getInstance() {
        if (instance == null) {
            instance = new MainTabCacheManager();
        }
        return instance;
    }

    private MainTabCacheManager() {
    }


    /**
     * Boolean flag read with a default of true, so a fresh install shows the built-in tabs until a
     * server fetch succeeds.
     */
    private static final String PREF_USE_DEFAULT_MAIN_TABS = "pref_use_default_main_tabs";
    /**
     * JSON array of the last tab list received from the server.
     */
    private static final String PREF_MAIN_TABS = "pref_main_tabs";


    /**
     * 从服务器更新底部导航栏
     * @param onMainTabsListener 底部导航栏改变监听器
     */
    public void updateMainTabs(final OnMainTabsListener onMainTabsListener) {
        String url = PrefName.getServerUrl() + "/vclient/appMgr/getBottomMenu";
        new ObjectNetworkHelper<>(new RequestListener<MainTabResult>() {
                    @Override
                    public void success(@NonNull MainTabResult result) {
                        List<MainTabDto> mainTabs = result.getResObjs();

                        // 使用服务器的新标签，不再使用默认标签了
                        disableDefaultTabs();
                        // Stores the list exactly as received and unsorted; sorting happens on
                        // every read in getMainTabs.
                        cacheTabs(mainTabs);

                        // The listener gets this same unsorted list, without the SETTING tab that
                        // getMainTabs appends.
                        if (onMainTabsListener != null) {
                            onMainTabsListener.onChange(mainTabs);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Util.print("更新首页标签失败：" + errorCode + "：" + errorMsg);
                        // On failure the cached tabs and the defaults flag are left unchanged.
                        if (onMainTabsListener != null) {
                            onMainTabsListener.onFailed();
                        }
                    }
                }).sendGETRequest(url, null, this);
    }


    private void cacheTabs(List<MainTabDto> mainTabs) {
        String value = JSONUtils.toJsonString(mainTabs);
        PreferencesUtils.putString(BaseApplication.getContext(), PREF_MAIN_TABS, value);
    }


    /**
     * 获取底部导航栏
     */
    @NonNull
    public List<MainTabDto> getMainTabs() {
        String json = PreferencesUtils.getString(BaseApplication.getContext(), PREF_MAIN_TABS);
        List<MainTabDto> mainTabs = new ArrayList<>();
        // A missing or blank value skips parsing and leaves the empty list.
        if (StringUtil.isNotBlank(json)) {
            mainTabs = JSONUtils.fromJsonArray(json, MainTabDto.class);
            // Sorts ascending by appOrder through MainTabDto.compareTo; for example, orders 3, 0,
            // 1 become 0, 1, 3.
            Collections.sort(mainTabs);
        }

        // 使用本地默认首页标签
        if (mainTabs.isEmpty() && useDefaultTabs()) {
            // Reached only when nothing usable is cached and no fetch has succeeded yet; after
            // disableDefaultTabs has run, an empty cache yields just the SETTING tab.
            Util.print("使用默认底部标签");
            mainTabs = buildDefaultTabs();
        }

        // 去掉“我的” tab
        for (Iterator<MainTabDto> iterator = mainTabs.iterator(); iterator.hasNext(); ) {
            MainTabDto mainTabDto = iterator.next();
            // Any entry with appId "ME" is removed, including entries that came from the server
            // list.
            if ("ME".equals(mainTabDto.getAppId())) {
                iterator.remove();
            }
        }


        // 最后一个永远是“我的”
        mainTabs.add(new MainTabDto(CustomModuleType.SETTING.getUid(), 10));

        // The list is not re-sorted after the append, so SETTING stays last whatever its order of
        // 10 is relative to the server orders.
        return mainTabs;
    }



    /**
     * 消息、会议、应用、通讯录
     */
    private List<MainTabDto> buildDefaultTabs() {
        // These tabs skip the sort in getMainTabs, so they are added already in order 0 to 3.
        List<MainTabDto> mainTabs = new ArrayList<>();
        mainTabs.add(new MainTabDto(CustomModuleType.MESSAGE.getUid(), 0));
        mainTabs.add(new MainTabDto(CustomModuleType.MEETING.getUid(), 1));
        mainTabs.add(new MainTabDto(CustomModuleType.APPS.getUid(), 2));
        mainTabs.add(new MainTabDto(CustomModuleType.CONTACTS.getUid(), 3));
        return mainTabs;
    }

    private boolean useDefaultTabs() {
        return PreferencesUtils.getBoolean(BaseApplication.getContext(), PREF_USE_DEFAULT_MAIN_TABS, true);
    }

    private void disableDefaultTabs() {
        PreferencesUtils.putBoolean(BaseApplication.getContext(), PREF_USE_DEFAULT_MAIN_TABS, false);
    }
}
