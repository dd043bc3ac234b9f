/*
 * Keeps one in-process list of the apps shown on the home page, keeps a preference-stored copy of
 * the full app list from the server, and launches apps according to their source type. The
 * in-memory list is first read from the "showApps" preference when the singleton is built. It is
 * replaced by the server list when getAppsByServer succeeds with a callback. Each add, remove or
 * reorder writes the list back through saveShowApps. The full server list is stored separately
 * under "customViewApps" and read back by getCachedAllApps and the sign-in and smart-service
 * checks.
 */
package com.zallevan.virsical.activity.appstore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.model.AppInfoResult;
import com.zallevan.virsical.protocol.result.GetAppsResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.AppUtil;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.webapp.WebAppActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用管理
 */
public class AppManager {
    /**
     * The shared home-page list. Several methods modify and return this same object, so changes
     * made through getShowApps are seen by every caller until the next save or server reload.
     */
    private List<App> cacehedApps = new ArrayList<>();
    /**
     * At most one dialog exists at a time. showProgBar creates it only when this is null, and
     * hideProgBar resets it to null.
     */
    private ProgressDialog progressDialog;

    /**
     * The holder class is loaded on the first call, so the instance and its preference read are
     * created lazily, and JVM class initialisation guards against a double build.
     */
    public static final AppManager getInstance() {
        return AppManagerHolder.INSTANCE;
    }

    private static class AppManagerHolder {
        private static final AppManager INSTANCE = new AppManager();
    }

    /**
     * The list is loaded from preferences here, so the cache is filled before any caller can use
     * the instance.
     */
    private AppManager() {
        loadApps();
    }

    /**
     * 获取首页应用列表
     *
     * @return
     */
    public List<App> getMainApps() {
        return getSortApps();
    }

    /**
     * Linear search over the cached list by uid. Returns null for a blank id or when no uid
     * matches.
     */
    public App getAppById(String id) {
        if (StringUtil.isBlank(id)) {
            return null;
        }
        for (App app : cacehedApps) {
            if (id.equals(app.getUid())) {
                return app;
            }
        }
        return null;
    }

    /**
     * [获取应用列表]
     * <p>功能说明：从服务器获取列表</p>
     *
     * @return void
     */
    public void getAppsByServer(final OnGotInstallApps onGotApps) {
        // On success, the full list is always persisted. The in-memory cache is replaced only when
        // a callback was given, so a null callback refreshes only the stored copy.
        RequestListener requestListener = new RequestListener<GetAppsResult>() {
            @Override
            public void success(GetAppsResult result) {
                cacheAlldApps(result.getResObjs());
                if (onGotApps != null) {
                    cacehedApps = result.getResObjs();
                    addH5LocalTest(cacehedApps);
                    onGotApps.onGot(cacehedApps);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                if (null != onGotApps) {
                    onGotApps.onGotFiled(errMsg);
                }
            }
        };
        ObjectNetworkHelper objectHelper = new ObjectNetworkHelper(requestListener);
        // GET request to the app-brief endpoint, with the only parameter appFormat=android.
        String url = PrefName.getServerUrl() + "/vclient/appMgr/getAppBriefs";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("appFormat", "android"));
        objectHelper.sendGETRequest(url, params, this);
    }

    /**
     * Keeps an app if it is flagged default, has no package name (built-in or web entries), or has
     * its package installed. Order follows the cached list. For example, an app that is not
     * default and whose package is not installed is dropped.
     */
    public List<App> getSortApps() {
        List<App> showApps = getShowApps();
        List<App> sortShowApps = new ArrayList<>();
        for (App app : showApps) {
            if (app.getIsDef() == App.DEFAULT_YES
                    || StringUtil.isBlank(app.getPackageName())
                    || AppUtil.isInstalled(app.getPackageName())) {
                sortShowApps.add(app);
            }
        }
        return sortShowApps;
    }

    /**
     * Returns the live cached list, not a copy, so callers that mutate it mutate the cache.
     */
    public List<App> getShowApps() {
        return cacehedApps;
    }

    /**
     * 从缓存中获取首页上要显示的应用列表，返回List<App>类型
     */
    @SuppressWarnings("unchecked")
    private void loadApps() {
        List<App> showApps = new ArrayList<>();
        // Reads the same "showApps" key that saveShowApps writes. When the key is missing or
        // blank, the cache becomes an empty list.
        String jsonApps = PreferencesUtils.getString(BaseApplication.getContext(), "showApps", null);
        Util.print("get index json:" + jsonApps);
        if (!StringUtil.isBlank(jsonApps)) {
            try {
                JSONArray jsonArrApp = new JSONArray(jsonApps);
                // If an element fails to parse, the catch ends the loop, and the apps parsed
                // before it are still kept.
                for (int i = 0; i < jsonArrApp.length(); i++) {
                    JSONObject jsonObj = jsonArrApp.getJSONObject(i);
                    App app = JSONUtils.fromJson(jsonObj.toString(), App.class);
                    showApps.add(app);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Assigned outside the try, so the cache is never left null, even after a parse error.
        cacehedApps = showApps;
    }

    /**
     * 给首页增加显示的应用
     * <p>
     * 需要更新缓存
     *
     * @param app
     */
    public void addShowApp(App app) {
        if (app == null) {
            return;
        }
        List<App> showApps = getShowApps();
        //判断是否已经添加过
        boolean added = false;
        // Duplicates are detected by uid alone, so a second App object with the same uid is not
        // added.
        for (App showApp : showApps) {
            if (app.getUid().equals(showApp.getUid())) {
                added = true;
                break;
            }
        }
        if (!added) {
            // Snapshots and comments are cleared before storing, which keeps the saved JSON small.
            // This mutates the caller's App object.
            decreaseApp(app);
            showApps.add(app);
            saveShowApps(showApps);
        }

    }

    /**
     * Nulls the heavy detail fields on the given App in place.
     */
    private void decreaseApp(App app) {
        app.setSnapShots(null);
        app.setComments(null);
    }

    public void saveShowApps(List<App> showApps) {
        for (Iterator<App> iterator = showApps.iterator(); iterator.hasNext(); ) {
            App app = iterator.next();
            if (app.getIcon().equals("http://ico_add")) {
                iterator.remove();
            }
        }
        String jsonShowApps = mapperJsonList(showApps);
        Util.print("save index json:" + jsonShowApps);
        PreferencesUtils.putString(BaseApplication.getContext(), "showApps", jsonShowApps);
    }

    /**
     * 给首页移除显示的应用
     * <p>
     * 需要更新缓存
     *
     * @param app
     */
    public void reomveApp(App app) {
        if (app == null) {
            return;
        }
        List<App> showApps = getShowApps();
        // Only the first match by uid is removed. The loop breaks right after remove, so no
        // iterator step follows the change.
        for (App showApp : showApps) {
            if (app.getUid().equals(showApp.getUid())) {
                showApps.remove(showApp);
                break;
            }
        }
        // Saves even when nothing matched, which still strips any placeholder entries.
        saveShowApps(showApps);
    }

    /**
     * 首页两个app交换位置
     *
     * @param from
     * @param to
     */
    public void swapApp(App from, App to) {
        if (from == null || to == null) {
            return;
        }
        List<App> showApps = getShowApps();
        // An app whose uid is not found leaves its index at 0.
        int fromIndex = 0;
        int toIndex = 0;
        for (int i = 0; i < showApps.size(); i++) {
            App showApp = showApps.get(i);
            if (from.getUid().equals(showApp.getUid())) {
                fromIndex = i;
            }
            if (to.getUid().equals(showApp.getUid())) {
                toIndex = i;
            }
        }
        // This moves the item rather than exchanging two items. [A,B,C,D] with from=A and to=C
        // becomes [B,C,A,D]. With from=D and to=B, it becomes [A,D,B,C].
        showApps.remove(fromIndex);
        showApps.add(toIndex, from);
        saveShowApps(showApps);
    }

    /**
     * list转为json字符串。
     *
     * @param objects
     * @return
     */
    private String mapperJsonList(List<?> objects) {
        // Returns null for a null list instead of serialising it.
        if (objects == null) {
            return null;
        }
        return JSONUtils.toJsonString(objects);
    }

    /**
     * @param app
     * @return
     */
    public boolean isShow(App app) {
        if (app == null) {
            return false;
        }
        // Checks membership by uid in the home-page list, not in the full server list.
        List<App> showApps = getShowApps();
        for (App showApp : showApps) {
            if (app.getUid().equals(showApp.getUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * [sort中有没有值]
     * <p>功能说明：</p>
     *
     * @return boolean
     */
    public boolean isSortEmpty() {
        // True when the filtered list from getSortApps is empty, even if the raw cache is not.
        return getSortApps().size() == 0;
    }

    /**
     * [判断日历模块是否代开]
     * <p>功能说明：</p>
     *
     * @return boolean
     */
    public boolean showCalendar() {
        List<App> showApps = getShowApps();
        for (App app : showApps) {
            // The calendar module is detected only by the fixed uid "CLD" in the home-page list.
            if ("CLD".equals(app.getUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断签到是否激活
     *
     * @return
     */
    public boolean isSignActive() {
        // Re-reads and parses the stored full list on each call. This checks what the server
        // returned, not what the user pinned.
        List<App> showApps = getCachedAllApps();
        if (showApps != null) {
            for (App app : showApps) {
                if (CustomModuleType.ATTENDANCE.getUid().equals(app.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断智能服务是否开启
     *
     * @return
     */
    public boolean isSmartServiceActive() {
        List<App> showApps = getCachedAllApps();
        if (showApps != null) {
            for (App app : showApps) {
                if (CustomModuleType.SMARTSERVICE.getUid().equals(app.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Callback for getAppsByServer. onGot receives the server list that is now also the in-memory
     * cache.
     */
    public interface OnGotInstallApps {
        void onGot(List<App> apps);

        void onGotFiled(String errMsg);
    }

    private void cacheAlldApps(List<App> allApps) {
        String jsonAllApps = mapperJsonList(allApps);
        Util.print("cache Installed json:" + jsonAllApps);
        // Writes the full list under "customViewApps", the key read by getCachedAllApps and
        // cleared by deletCachedAppDate.
        PreferencesUtils.putString(BaseApplication.getContext(), "customViewApps", jsonAllApps);
    }

    /**
     * 获取已安装的应用列表
     *
     * @return
     */
    public List<App> getCachedAllApps() {
        // Each call parses a fresh list from preferences, so callers may modify the result without
        // affecting the stored copy.
        String jsonAllApps = PreferencesUtils.getString(BaseApplication.getContext(), "customViewApps", null);
        Util.print("get cache Installed json:" + jsonAllApps);
        List<App> allApps = JSONUtils.fromJsonArray(jsonAllApps, App.class);
        if (allApps != null) {
            for (Iterator<App> iterator = allApps.iterator(); iterator.hasNext(); ) {
                App app = iterator.next();
                // Web-type apps without an install URL are dropped, because startApp would have
                // nothing to open for them.
                if (app.getSourceType() == App.SOURCE_TYPE_WEB_APP) {
                    if (StringUtil.isBlank(app.getInstallUrl())) {
                        //H5类型应用，安装地址为空，肯定无法访问
                        iterator.remove();
                    }
                }
            }
        }
        addH5LocalTest(allApps);
        return allApps;
    }

    private void addH5LocalTest(List<App> allApps) {
        if (allApps == null) {
            allApps = new ArrayList<>();
        }
    }

    /**
     * [清除应用模块的缓存]
     *
     * @return void
     */
    public void deletCachedAppDate() {
        // Clears the stored full list and sets a flag under "useServerDefaultCustomView". The
        // in-memory home-page list is not touched.
        PreferencesUtils.putString(BaseApplication.getContext(), "customViewApps", null);
        PreferencesUtils.putBoolean(BaseApplication.getContext(), "useServerDefaultCustomView", true);
    }

    /**
     * [启动应用]
     * <p>功能说明：</p>
     *
     * @return void
     */
    public void startApp(Context context, App app) {
        if (app == null) {
            return;
        }
        // Any exception while launching is printed and swallowed, so a failed launch does nothing
        // visible.
        try {
            //第三方应用
            if (app.getSourceType() == App.SOURCE_TYPE_APP) {
                // An installed package is launched directly. Otherwise the app's details are
                // fetched so the detail screen can be shown.
                if (Util.checkPackage(context, app.getPackageName())) {
                    AppUtil.startApp(app.getPackageName());
                } else {
                    getAppInfo(app, context);
                }
            } else if (app.getSourceType() == App.SOURCE_TYPE_MOUDLE) {//内置应用
                // Built-in modules map from uid to an activity. An unknown uid, or a module with
                // no activity, launches nothing.
                CustomModuleType moduleType = CustomModuleType.getFrom(app.getUid());
                Class activityClass = null;
                if (moduleType != null) {
                    activityClass = moduleType.getActivity();
                }
                if (activityClass != null) {
                    context.startActivity(new Intent(context, activityClass));
                }
            } else if (app.getSourceType() == App.SOURCE_TYPE_WEB_APP && StringUtil.isNotBlank(app.getInstallUrl())) {//H5应用
                WebAppActivity.launchApp(context, app.getInstallUrl(), app.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * [卸载包]
     * <p>功能说明：</p>
     *
     * @return void
     */
    public void removePackageByUninstall(String packageName) {
        // Removes only the first home-page entry whose package matches, then saves through
        // reomveApp.
        if (packageName == null) {
            return;
        }
        List<App> showApps = getShowApps();
        for (App showApp : showApps) {
            if (packageName.equals(showApp.getPackageName())) {
                reomveApp(showApp);
                break;
            }
        }
    }

    /**
     * @return void
     * @Description: 获取应用详情
     */
    public void getAppInfo(final App app, final Context context) {
        // Both outcomes close the progress dialog first. Success opens the detail screen, and
        // failure shows the server message as a toast.
        RequestListener requestListener = new RequestListener<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                // The response is re-serialised and parsed as AppInfoResult. The App inside is
                // passed to the detail activity as a Serializable extra under "appInfo".
                App appInfo = JSONUtils.fromJson(object.toString(), AppInfoResult.class).getResObj();
                hideProgBar();
                Bundle bundle = new Bundle();
                bundle.putSerializable("appInfo", appInfo);
                Intent intent = new Intent(context, AppDetailActivity_.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                hideProgBar();
                Util.sendToast(context, errMsg);
            }
        };

        // The dialog is shown before the request is sent, so the listener's hideProgBar always has
        // a dialog to close.
        showProgBar(context.getString(R.string.app_store_getApp_progress), context);
        ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
        helper.setRequestListener(requestListener);
        String url = PrefName.getServerUrl() + "/vclient/appMgr/getAppDetail";
        Map<String, String> params = new HashMap<>();
        // The detail lookup is keyed by the app's uid and sent as a POST form.
        params.put("appId", app.getUid());
        params.put("appFormat", "android");
        helper.sendPostRequest(url, params, this);
    }

    /**
     * @param title 弹框内容
     * @return void
     * @Title: showProgBar
     * @Description: 显示进度条
     */
    protected void showProgBar(String title, Context context) {
        try {
            // If a dialog is already open, this call does nothing, and its title is not applied.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle(title);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return void
     * @Title: hideProgBar
     * @Description: 隐藏进度条
     */
    public void hideProgBar() {
        // Dismisses the dialog when it is showing and then drops it. Dismiss failures are logged, not thrown.
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns true.
     */
    public boolean isCaasActive() {
        return true;
    }
}
