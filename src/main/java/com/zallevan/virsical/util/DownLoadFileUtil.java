/*
 * Declares a download callback with a single finish method and a static entry point taking that
 * callback, a path and a Context.
 */
package com.zallevan.virsical.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 此工具类暂时没用；
 */
public class DownLoadFileUtil {

    private static ProgressDialog progressDialog;

    public static void setDownLoad(DownLoadCallback downLoadCallback, String dongPath,Context mContext) {
    }

    // 文件下载
    public interface DownLoadCallback {
        void finish();
    }
}
