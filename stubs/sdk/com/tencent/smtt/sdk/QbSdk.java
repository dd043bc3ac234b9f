// Stand-in for Tencent X5's QbSdk: no X5 core is loaded (the system WebView is used), and cache clearing hands on to android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void clearAllWebViewCache(Context context, boolean clearCookie) {
        WebStorage.getInstance().deleteAllData();
        if (clearCookie) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
