/*
 * Signs the user out, both on the user's request and when the server pushes a logoff message.
 * startLogoff sends a GET to the server's logout path with no listener and then runs logoffProcess
 * locally. logoffProcess is the shared teardown: it stops the push connection and alarms, clears
 * queues, tokens, lock settings, caches, cookies and badge, closes the database, and resets QR
 * login state. gotIMMsg decodes pushed JSON and, once the message's token serial matches the
 * stored token id, either records a PC login, broadcasts a PC logout, or forces a kick-off that
 * tears down and returns to login.
 */
package com.zallevan.virsical.base.logoff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.smtt.sdk.QbSdk;
import com.zallevan.virsical.activity.LoginActivity;
import com.zallevan.virsical.activity.mysign.AutoSignAlarmManager;
import com.zallevan.virsical.activity.pattern.FingerHelper;
import com.zallevan.virsical.activity.pattern.PatternUtil;
import com.zallevan.virsical.activity.qrlogin.LoginClientType;
import com.zallevan.virsical.activity.qrlogin.QrLoginCache;
import com.zallevan.virsical.badgenumber.BadgenumberUpdater;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.caas.external.ExternalUserService;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.message.NewPushMessageQueueManager;
import com.zallevan.virsical.mina.MinaConnectionMgr;
import com.zallevan.virsical.notification.KickOffLoginNotify;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;

/**
 * 注销类。
 *
 */
public class LogOff {
    /**
     * Broadcast both when a PC login is recorded and when a PC session logs out. Receivers must
     * read QrLoginCache to tell which one happened.
     */
    public static final String ACTION_QR_PC_LOGOFF = "ACTION_QR_PC_LOGOFF";


    public static void startLogoff(Context context) {
        // 通知服务器退出登录
        ReverseRegisterNetworkHelper reverseRegisterNetworkHelper = new ReverseRegisterNetworkHelper();
        // With a null listener, the server's reply is not examined.
        reverseRegisterNetworkHelper.setRequestListener(null);
        String path = "/vclient/login/logout";
        String url = PrefName.getServerUrl() + path;
        reverseRegisterNetworkHelper.sendGETRequest(url, null, context);
        // Local teardown starts right after the request is issued, whatever its outcome.
        logoffProcess();
    }

    /**
     * 注销逻辑
     */
    public static void logoffProcess() {
        stopPushService();
        AutoSignAlarmManager.unRegister(BaseApplication.getContext());
        clearMsgQueue();
        clearPrefData();
        clearDatabase();
        clearCache();
        clearWebViewCache();
        clearCookies();// 清理cookie
        BadgenumberUpdater.clear();// 清除角标数
        // Sets the QR login state to none with an empty device id, so no PC client is shown as
        // logged in.
        QrLoginCache.setLoginStatus(LoginClientType.none, "");
        ExternalUserService.onMeetingFinish();    // 移除外部群聊

    }

    private static void clearMsgQueue() {
            NewPushMessageQueueManager.clear();
    }


    private static void clearCookies() {
        // On older Android versions, CookieManager requires CookieSyncManager to be created first,
        // so createInstance is called before getInstance.
        CookieSyncManager.createInstance(BaseApplication.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

    }

    private static void stopPushService() {
        MinaConnectionMgr.INSTANCE.onLogoff();
    }

    protected static void clearPrefData() {
        PreferencesUtils.putString(BaseApplication.getContext(), "currenttoken", "");
        // With the token id set to -1, checkTokenSn only accepts pushed messages whose tokenSn is
        // -1, until a new id is stored.
        PrefName.setTokenId(-1);
        PrefName.resetPrefName();
        FingerHelper.INSTANCE.setFingerEnable(false);
        PatternUtil.getInstance().clearPasswd(BaseApplication.getContext());
    }

    private static void clearDatabase() {
        DaoManager.closeDataBase();
    }

    private static void clearCache() {
        ContactsCacheManager.getInstance().clear();
    }

    /**
     * 删除webview缓存数据库和缓存文件及缓存
     */
    public static void clearWebViewCache() {

        //清理Webview缓存数据库
        try {
            Context context = BaseApplication.getContext();
            // getDatabasePath only builds a path, so each file is checked with exists before it is
            // deleted.
            File webviewDatabase = context.getDatabasePath("webview.db");
            if (webviewDatabase != null && webviewDatabase.exists()) {
                webviewDatabase.delete();
            }
            webviewDatabase = context.getDatabasePath("webviewCache.db");
            if (webviewDatabase != null && webviewDatabase.exists()) {
                webviewDatabase.delete();
            }

            //WebView 缓存文件
            File webviewCacheDir = new File(context.getFilesDir().getAbsolutePath() + "/webcache");
            if (webviewCacheDir.exists()) {
                FileUtil.deleteDir(webviewCacheDir);
            }
            //删除webview缓存目录
            File tbsWebCacheDir = new File(context.getCacheDir().getAbsolutePath() + "/webviewCache");
            if (tbsWebCacheDir.exists()) {
                FileUtil.deleteDir(tbsWebCacheDir);
            }
            // Every step sits in one try block. An exception in an earlier deletion skips the
            // later ones, including this QbSdk clear, and is only logged.
            QbSdk.clearAllWebViewCache(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotIMMsg(String content) {
        LogoffImMsg logoffImMsg = JSONUtils.fromJson(content, LogoffImMsg.class);
        // Types 1 (PC login), 2 (password changed), 3 (kicked out) and 6 (PC logout) each pass the
        // token check first. Any other type is ignored.
        switch (logoffImMsg.getType()) {
            case 1:
                if (!checkTokenSn(logoffImMsg.getTokenSn())) {
                    break;
                }
                showPcLogin(logoffImMsg.getDeviceId(), logoffImMsg.getDeviceType());
                break;
            case 2:
                if (!checkTokenSn(logoffImMsg.getTokenSn())) {
                    break;
                }
                passwdChanged(logoffImMsg.getContent());
                break;
            case 3:
                if (!checkTokenSn(logoffImMsg.getTokenSn())) {
                    break;
                }
                kicout(logoffImMsg.getContent());
                break;
            case 6:
                if (!checkTokenSn(logoffImMsg.getTokenSn())) {
                    break;
                }
                onPcLogOut(logoffImMsg.getSessionId());
                break;
            default:
                break;
        }
    }

    private static boolean checkTokenSn(int tokenSn) {
        // Drops messages meant for another login session. For example, with a stored id of 5, a
        // message carrying tokenSn 4 is logged and ignored.
        if (tokenSn != PrefName.getTokenId()) {
            Util.print("token检测失败，忽略");
            return false;
        }
        return true;
    }

    private static void onPcLogOut(String sessionId) {
        QrLoginCache.clearLoginStatus(sessionId);
        Intent intent = new Intent(ACTION_QR_PC_LOGOFF);
        BaseApplication.getContext().sendBroadcast(intent);
    }

    /**
     * kicout and passwdChanged both end in byKickoff, so a password change and a kick-off behave
     * the same way.
     */
    public static void kicout(String msg) {
        byKickoff(msg);
    }

    private static void passwdChanged(String msg) {
        byKickoff(msg);
    }

    public static void byKickoff(String msg) {
        Util.print("had be kick off: " + msg);
        logoffProcess();
        // With no activity in the foreground, a notification carries the message. Otherwise the
        // top activity is sent to the login screen with it.
        if (BaseActivity.topActivity == null) {
            new KickOffLoginNotify(BaseApplication.getContext(), msg).show();
        } else {
            reLogin(BaseActivity.topActivity, msg);
        }
    }

    /**
     * 被踢时，重新登录
     */
    public static void reLogin(Activity activity, String warningInfo) {
        LoginActivity.reLogin(activity, warningInfo);
    }

    private static void showPcLogin(String deviceId, String deviceType) {
        LoginClientType clientType = LoginClientType.WinClient;
        try {
            // valueOf throws for null or unknown names, and both cases are caught here. For
            // example, an unrecognised deviceType leaves the type as WinClient.
            clientType = LoginClientType.valueOf(deviceType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        QrLoginCache.setLoginStatus(clientType, deviceId);

        Intent intent = new Intent(ACTION_QR_PC_LOGOFF);
        BaseApplication.getContext().sendBroadcast(intent);
    }

    public interface OnLogoffFinish {
        void logoffFinish();
    }
}
