package com.zallevan.virsical.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;

import java.io.File;

/**
 * Other installed apps: look-up, start, install.
 */
public class AppUtil {

    private static PackageManager pm() {
        return BaseApplication.getContext().getPackageManager();
    }

    public static boolean isInstalled(String packageName) {
        return Util.checkPackage(BaseApplication.getContext(), packageName);
    }

    public static Drawable getAppLogo(String packageName) {
        try {
            return pm().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(String packageName) {
        try {
            ApplicationInfo info = pm().getApplicationInfo(packageName, 0);
            return String.valueOf(pm().getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Installed version code, -1 when the package is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static void installFile(File file, Activity activity) {
        Uri uri = ProviderUtil.getUriFromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        start(activity == null ? BaseApplication.getContext() : activity, intent);
    }

    /** Starts the launcher activity of an installed app. */
    public static void startApp(String packageName) {
        Intent intent = pm().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.sendWarningVToast(R.string.app_not_installed);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(BaseApplication.getContext(), intent);
    }

    /** Opens a scheme URI such as "app://path?x=y" in the app that handles it. */
    public static void startActivityBySchema(Context context, String schema) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    /**
     * Opens the app clientId with a result code and text (a share message) in the same extras the
     * authorisation reply uses, plus the page url and app id.
     */
    public static void launchActivityForResult(Context context, int result, String clientId, String text,
                                               String url, String appId) {
        Intent intent = pm().getLaunchIntentForPackage(clientId);
        if (intent == null) {
            ToastUtils.sendWarningVToast(R.string.app_not_installed);
            return;
        }
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, result);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_REFERRER, clientId);
        intent.putExtra("url", url);
        intent.putExtra("appId", appId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.sendWarningVToast(R.string.app_not_installed);
        }
    }
}
