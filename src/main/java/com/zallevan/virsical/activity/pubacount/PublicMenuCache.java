/*
 * Caches each public account's menu in shared preferences as JSON, with a separate stored update
 * time. needUpdateMenu compares a time supplied by the caller with the stored one. getNewMenus
 * posts the token, language and account to the menu endpoint; on a usable reply it hands the menus
 * to the callback, then stores both the JSON and the supplied time. getFormerMenu reads the stored
 * JSON back, and clearFormerMenu removes it.
 */
package com.zallevan.virsical.activity.pubacount;

import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccount;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicMenuResult;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicMenusData;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.ObjectJsonMapper;
import com.zallevan.virsical.util.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PublicMenuCache {

    public interface OnGetNewMenusCallback {
        /**
         * 获取回新菜单
         * @param menus
         */
        void onGetMenus(PublicMenusData menus);

        /**
         * 获取新菜单失败
         * @param msg
         */
        void onFailed(String msg);
    }

    /**
     * 从服务器重新获取菜单列表
     *
     * @param account
     * @param newMenuUpdateTime
     */
    public static void getNewMenus(PublicAccount account, long newMenuUpdateTime, final OnGetNewMenusCallback callback) {
        // The listener captures account and newMenuUpdateTime, so the time saved is the one passed
        // to this call, not one taken from the reply.
        RequestListener<JSONObject> requestListener = new RequestListener<JSONObject>() {

            @Override
            public void success(JSONObject jsonObject) {
                PublicMenuResult result = ObjectJsonMapper.getObjectBy(jsonObject.toString(), PublicMenuResult.class);

                // A null parse result or missing data calls neither callback method and saves
                // nothing.
                if (result != null && result.getData() != null) {
                    if (callback != null) {
                        callback.onGetMenus(result.getData());
                    }
                    // Saving happens after the callback, so the callback gets the menus before
                    // they reach the cache.
                    saveMenus(account, result.getData());
                    saveMenusUpdateTime(account, newMenuUpdateTime);
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Errors without a message are not reported to the callback.
                if (callback != null && errorMsg != null) {
                    callback.onFailed(errorMsg);
                }
            }
        };

        ReverseRegisterNetworkHelper reverseRegisterNetworkHelper = new ReverseRegisterNetworkHelper();
        reverseRegisterNetworkHelper.setRequestListener(requestListener);
        Map<String, String> map = new HashMap<>();
        map.put("token", PrefName.getToken());
        map.put("lang", LanguageSetting.getCurrLangStr());
        map.put("account", account.getAccount());
        reverseRegisterNetworkHelper.sendPostRequest(ServerUrlType.PUBLIC.getUrl()+"/helper/pubaccount/getMenu", map, BaseApplication.getContext());

    }

    /**
     * 清除旧的本地菜单缓存
     * @param account
     */
    public static void clearFormerMenu(PublicAccount account) {
        // Only the content key is removed; the stored update time stays.
        PreferencesUtils.getPref(BaseApplication.getContext()).edit().remove(getMenusPrefStr(account)).commit();
    }


    /**
     * 获取已经缓存的菜单
     *
     * @param account
     * @return
     */
    public static PublicMenusData getFormerMenu(PublicAccount account) {
        if (account == null) {
            return null;
        }

        try {
            // A missing key is read as an empty string, and any parse exception returns null.
            return JSONUtils.fromJson(PreferencesUtils.getPref(BaseApplication.getContext()).getString(getMenusPrefStr(account), ""), PublicMenusData.class);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 内存里最新时间与本地缓存不一致时返回true
     * @param account
     * @return
     */
    public static boolean needUpdateMenu(PublicAccount account, long newMenuUpdateTime) {

       // Example: a stored time of 1000 with a new time of 1000 gives false, and 1200 gives true.
       // With nothing stored, or with a null account, the stored value is -1, so any other time
       // gives true.
       return newMenuUpdateTime != getMenusUpdateTime(account);

    }


    /**
     * 获取菜单最后一次更新时间
     *
     * @param account
     * @return
     */
    private static long getMenusUpdateTime(PublicAccount account) {
        if (account == null) {
            return -1;
        }
        return PreferencesUtils.getPref(BaseApplication.getContext()).getLong(getMenusTimePrefLong(account), -1);
    }


    /**
     * 保存菜单
     *
     * @param account
     * @param menuDTO
     */
    private static void saveMenus(PublicAccount account, PublicMenusData menuDTO) {
        try {
            // A serialization failure is printed and nothing is saved.
            saveMenus(account, JSONUtils.toJsonString(menuDTO));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveMenus(PublicAccount account, String jsonData) {
        if (account == null) {
            return;
        }
        // commit writes synchronously on the calling thread.
        PreferencesUtils.getPref(BaseApplication.getContext()).edit().putString(getMenusPrefStr(account), jsonData).commit();
    }

    /**
     * 保存最后一次更新菜单时的时间
     *
     * @param account
     * @param time
     */
    public static void saveMenusUpdateTime(PublicAccount account, long time) {
        if (account == null) {
            return;
        }
        PreferencesUtils.getPref(BaseApplication.getContext()).edit().putLong(getMenusTimePrefLong(account), time).commit();


    }

    /**
     * 保存菜单String pref key 组合
     *
     * @param account
     * @return
     */
    private static String getMenusPrefStr(PublicAccount account) {
        if (account == null) {
            return null;
        }
        // Example: account "abc" gives "menus.abc.content", and its time key is
        // "menus.abc.update.time".
        return "menus." + account.getAccount() + ".content";
    }

    /**
     * 保存菜单最后一次更新时间 pref key 组合
     *
     * @param account
     * @return
     */
    private static String getMenusTimePrefLong(PublicAccount account) {
        if (account == null) {
            return null;
        }
        return "menus." + account.getAccount() + ".update.time";
    }
}
