/*
 * Fetches the HMS push token on a background thread and hands it to PushManage.onHuaweiPushInit.
 * One instance is kept, and init can be called on it any number of times; each call starts a new
 * thread.
 */
package com.zallevan.virsical.push.huawei;

import android.content.Context;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.zallevan.virsical.push.PushManage;
import com.zallevan.virsical.util.Util;

/**
 * description 华为推送管理
 */
public class HuaweiPushManage {
    private Context mContext;
    private static HuaweiPushManage INSTANCE;

    /**
     * Only the first context passed is stored. Later calls return the same instance and ignore
     * their argument.
     */
    public static HuaweiPushManage getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new HuaweiPushManage(context);
        }
        return INSTANCE;
    }

    private HuaweiPushManage(Context context) {
        mContext = context;
    }

    public void init() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");

                    // Input the token obtaining APIs in the thread.
                    String token = HmsInstanceId.getInstance(mContext).getToken(appId, "HCM");
                    Util.print("get huawei token sucess immediately: " + token);
                    PushManage.onHuaweiPushInit(token);
                } catch (ApiException e) {
                    Util.print("get huawei token exception, " + e);
                }
            }
        }.start();

    }

}
