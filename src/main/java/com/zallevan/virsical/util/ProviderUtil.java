/*
 * Turns files into Uris that other apps can open, and grants those apps access. From Android N on
 * it builds a FileProvider content Uri under the authority "com.zallevan.virsical.provider", which
 * must match a provider declared in the manifest. On older versions it uses a plain file Uri.
 * addPremission grants read and write access on a Uri to each app whose activity can resolve a
 * given Intent.
 */
package com.zallevan.virsical.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.zallevan.virsical.base.BaseApplication;

import java.io.File;
import java.util.List;

/**
 * 类说明 解决包权限问题
 * 
 */
public class ProviderUtil {
	public static Uri getUriFromFile(File file) {
		// A null file gives a null Uri.
		if (file == null) {
			return null;
		}

		Uri fileUri = null;
		if (Build.VERSION_CODES.N <= android.os.Build.VERSION.SDK_INT) {
			fileUri = FileProvider.getUriForFile(BaseApplication.getContext(),
					"com.zallevan.virsical.provider", file);
		} else {
			fileUri = Uri.fromFile(file);
		}
		return fileUri;
	}

	public static void addPremission(Intent intent, Uri uri) {
		List<ResolveInfo> resInfoList = BaseApplication.getContext().getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			// Read and write access are granted in two separate calls, one flag each, for every
			// package found.
			BaseApplication.getContext().grantUriPermission(packageName, uri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION);
			BaseApplication.getContext().grantUriPermission(packageName, uri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}
}
