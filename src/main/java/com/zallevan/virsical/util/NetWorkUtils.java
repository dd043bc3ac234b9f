package com.zallevan.virsical.util;

import android.content.Context;

public class NetWorkUtils {

    public static boolean isNetWorkAvailable(Context context) {
        return Util.isNetworkAvailable(context);
    }
}
