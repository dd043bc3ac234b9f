/*
 * Runs the app's startup data refresh as a chain. startUpdate stores the login flag and callback,
 * then refreshes the server URL cache; on success the main tabs are refreshed, and processCallBack
 * runs whether that refresh succeeds or fails. A URL refresh failure shows a toast and skips the
 * tab refresh, but it still reaches processCallBack. processCallBack starts a background thread
 * for the remaining refreshes and then calls the caller's onFinish at once, so onFinish does not
 * wait for the contact, group, app or device work. The device report is sent only when its JSON
 * differs from the string saved after the last successful report.
 */
package com.zallevan.virsical.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zallevan.virsical.activity.appstore.AppManager;
import com.zallevan.virsical.activity.appstore.CustomModuleType;
import com.zallevan.virsical.activity.appstore.banner.AppBannerCacheManage;
import com.zallevan.virsical.activity.mysign.device.SignInfoDevicesCache;
import com.zallevan.virsical.activity.mysign.device.SignScheduleCache;
import com.zallevan.virsical.activity.setting.BindService;
import com.zallevan.virsical.caas.agora.model.RtcEngineManager;
import com.zallevan.virsical.cache.ServerUrlCache;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.online.UserOnlineStatusCache;
import com.zallevan.virsical.maintab.MainTabCacheManager;
import com.zallevan.virsical.maintab.dto.MainTabDto;
import com.zallevan.virsical.message.GroupDataUpdate;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitData {
    /**
     * Preference key for the device JSON from the last report the server accepted;
     * reportDeviceInfo compares against it to skip unchanged reports.
     */
    private final static String PREF_LAST_DEVICE_STR = "pref_last_device_str";

    /**
     * Read later by the background thread in otherInit, so the check uses whatever value the
     * latest startUpdate stored by the time that thread reaches it.
     */
    private boolean isLogin = false;

    /**
     * Used only for the toast on URL failure; reportDeviceInfo reads and writes preferences
     * through the application context instead.
     */
    private Context mContext;
    /**
     * Set by startUpdate and may be null, in which case processCallBack only starts the background
     * work.
     */
    private InitDataCallBack initDataCallBack;

    public interface InitDataCallBack {
        void onFinish();
    }

    public InitData(Context context) {
        mContext = context;
    }

    /**
     * isLogin decides whether the login-only refreshes run: recommended apps, Agora id, banner,
     * device report and device binding status. The callback is kept in a field, so calling again
     * before the chain ends replaces it.
     */
    public void startUpdate(InitDataCallBack initDataCallBack, boolean isLogin) {
        this.isLogin = isLogin;
        this.initDataCallBack = initDataCallBack;

        updateServerUrl();
    }

    private void updateServerUrl() {
        ServerUrlCache.getInstance().updateServerUrl(new ServerUrlCache.OnUpdateFinish() {
            @Override
            public void onFinish() {
                Util.print(getClass(), "更新URL完成", android.util.Log.VERBOSE);
                updateMainTab();
            }

            @Override
            public void onFailed(String status) {
                Util.sendToast(mContext, status);
                // A failure here skips the main tab refresh, but the background refreshes and the
                // caller's callback still run.
                processCallBack();
            }
        });
    }

    private void updateMainTab() {
        MainTabCacheManager.getInstance().updateMainTabs(new MainTabCacheManager.OnMainTabsListener() {
            @Override
            public void onChange(List<MainTabDto> data) {
                // Success and failure continue the same way, so a tab refresh error never stops
                // startup.
                processCallBack();
            }

            @Override
            public void onFailed() {
                processCallBack();
            }
        });
    }

    private void processCallBack() {
        // Runs before onFinish, but it only spawns a thread, so the callback fires without waiting
        // for those refreshes.
        otherInit();

        if (initDataCallBack != null) {
            initDataCallBack.onFinish();
        }
    }

    private void otherInit() {
        // A new thread is started on every call. The 100 ms sleeps space out the requests. All
        // steps share one try, so an exception in any step skips every step after it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //更新联系人
                    updateContact();
                    Thread.sleep(100);

                    // 更新群组
                    updateGroup();
                    Thread.sleep(100);

                    // Login-only steps; when isLogin is false the thread goes straight from groups
                    // to the unread counts.
                    if (isLogin) {
                        // 更新推荐应用
                        updateRecommendApp();
                        Thread.sleep(100);

                        // 更新AgoraAppID
                        RtcEngineManager.updateAgoraAppId();
                        Thread.sleep(100);

                        //更新banner广告
                        AppBannerCacheManage.getInstance().updateBanner();
                        Thread.sleep(100);

                        //上报设备信息
                        reportDeviceInfo();
                        Thread.sleep(100);

                        // 更新设备绑定状态
                        updateBindStatus();
                    }

                    //更新未读消息数量
                    MessageDataManager.INSTANCE.calNotReadCount();

                    //更新聊天红点数量
                    MessageDataManager.INSTANCE.calAllSessionNotReadCount();

                    Thread.sleep(100);

                    //更新用户状态
                    UserOnlineStatusCache.getInstance().updateAllStatusFromServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    private void updateBindStatus() {
        BindService.updateBindStatus();
    }

    private void updateContact() {
        ContactsCacheManager.getInstance().updateEnterpriseFromServer();
    }

    /**
     * 更新推荐应用
     */
    private void updateRecommendApp() {
        // Only the app list matters here: sign data is refreshed if the list contains the
        // attendance module, and a failure is ignored.
        AppManager.getInstance().getAppsByServer(new AppManager.OnGotInstallApps() {
            @Override
            public void onGot(List<App> apps) {
                for (App app : apps) {
                    // Matches on the attendance module's uid, and break stops at the first match,
                    // so sign data is refreshed at most once per call.
                    if (CustomModuleType.ATTENDANCE.getUid().equals(app.getUid())) {
                        updateSignData();
                        break;
                    }
                }
            }

            @Override
            public void onGotFiled(String status) {

            }
        });
    }

    private void updateSignData() {
        // The two caches are updated independently; neither waits for the other, and both
        // callbacks only log the outcome.
        SignInfoDevicesCache.getInstance().updateConfigs(new SignInfoDevicesCache.OnUpdateFinish() {
            @Override
            public void onFinish() {
                Util.print("更新考勤设备信息成功");
            }

            @Override
            public void onFailed(String msg) {
                Util.print("更新考勤设备信息失败：" + msg);
            }
        });
        SignScheduleCache.getInstance().updateConfigs(new SignScheduleCache.OnUpdateFinish() {
            @Override
            public void onFinish() {
                Util.print("更新考勤时间表成功");
            }

            @Override
            public void onFailed(String msg) {
                Util.print("更新考勤时间表失败：" + msg);
            }
        });
    }

    /**
     * 更新群组
     */
    private void updateGroup() {
        // Both callbacks are empty, so this class does not use the group list result.
        GroupDataUpdate.INSTANCE.updateGroupListByServer(new GroupDataUpdate.OnGroupListUpdateByServerComplate() {
            @Override
            public void onCompate(List<GroupInfo> groupInfos) {

            }

            @Override
            public void onFailed(String status) {

            }
        });
    }

    private void reportDeviceInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", PlatformUtil.getSignString());
        map.put("deviceCompany", PlatformUtil.getDeviceCompany());
        map.put("deviceModel", PlatformUtil.getDeviceModel());
        map.put("osName", PlatformUtil.getOsName());
        map.put("osVersion", PlatformUtil.getOsVersion());
        map.put("macAddr", PlatformUtil.getWifiMac());

        // Final so that the success listener saves this exact string as the new baseline for the
        // next comparison.
        final String thizDeviceStr = JSONUtils.toJsonString(map);
        Util.print("设备信息:" + thizDeviceStr);
        ObjectNetworkHelper dh = new ObjectNetworkHelper(new RequestListener() {
            @Override
            public void success(@NonNull Object o) {
                // Saved only on success, so after a failed report the next login run finds no
                // match and reports again.
                PreferencesUtils.putString(BaseApplication.getContext(), PREF_LAST_DEVICE_STR, thizDeviceStr);
            }

            @Override
            public void onError(String e, String errorMessage) {

            }
        });
        // 无变化的情况不上报了
        String lastDeviceStr = PreferencesUtils.getString(BaseApplication.getContext(), PREF_LAST_DEVICE_STR);
        // Example: if only osVersion changes, the JSON no longer matches the saved string and a
        // new report is posted.
        if (thizDeviceStr.equals(lastDeviceStr)) {
            Util.print("设备信息未发生变化，取消本次上报");
        } else {
            Util.print("设备信息发生变化，开始上报");
            // The map itself, not the JSON string, is posted, and InitData.this is passed as the
            // request's extra argument.
            dh.sendPostRequest(PrefName.getServerUrl() + "/vclient/device/report", map, InitData.this);
        }
    }
}
