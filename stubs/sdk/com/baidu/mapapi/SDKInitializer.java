// Stand-in for the Baidu Map SDK's SDKInitializer: keeps the application context (the stand-in GeoCoder needs it); no native library or key to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
