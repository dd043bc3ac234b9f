/*
 * Picks a vendor push service for the device and forwards the token that service returns to the
 * app server. initPushByPlatForm starts MIUI or EMUI registration. The vendor code later calls
 * onMiPushInit or onHuaweiPushInit, and each of these hands its token to loginDevToken along with
 * its own pushType label.
 */
package com.zallevan.virsical.push;

import android.content.Context;

import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.push.huawei.HuaweiPushManage;
import com.zallevan.virsical.push.miui.MiPushManage;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.util.OSUtil;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.Map;

public class PushManage {
    /**
     * Sent as pushType so the server can tell which vendor issued the token: "mipush" for MIUI
     * tokens and "hmspush" for EMUI tokens.
     */
    private final static String DEVICE_BRAND_MIUI = "mipush";
    private final static String DEVICE_BRAND_HUAWEI = "hmspush";

    /**
     * 根据平台去决定执行哪种推送
     *
     * @param context
     */
    public static void initPushByPlatForm(Context context) {
        // MIUI is checked first, so a device that matches both goes to MI Push. A device that
        // matches neither registers for no push at all.
        if (OSUtil.isMIUI()) {
            Util.print("当前为小米手机，准备初始化小米推送");
            MiPushManage.initMiPush(context.getApplicationContext());
        } else if (OSUtil.isEMUI()) {
            Util.print("当前为华为手机，准备初始化华为推送");
            HuaweiPushManage.getInstance(context).init();
        }
    }

    /**
     * 小米推送注册回调
     *
     * @param regId 注册后的ID
     */
    public static void onMiPushInit(String regId) {
        Util.print("小米推送注册的regId:" + regId);
        loginDevToken(DEVICE_BRAND_MIUI, regId);
    }


    /**
     * 华为推送注册回调
     *
     * @param token 注册后的token
     */
    public static void onHuaweiPushInit(String token) {
        Util.print("华为推送注册的token:" + token);
        loginDevToken(DEVICE_BRAND_HUAWEI, token);
    }

    /**
     * 登录设备的token
     *
     * @param pushType    推送类型
     * @param deviceToken 设备推送的token
     */
    private static void loginDevToken(String pushType, String deviceToken) {
        // No listener is passed, so nothing here reacts to the server's reply or to a failed
        // request.
        ObjectNetworkHelper helper = new ObjectNetworkHelper(null);
        Map<String, String> paramsRequest = new HashMap<>();
        paramsRequest.put("deviceToken", deviceToken);
        paramsRequest.put("deviceType", "android");
        paramsRequest.put("pushType", pushType);
        String url = PrefName.getServerUrl() + "/vclient/devToken/save";
        helper.sendPostRequest(url, paramsRequest, null);
    }

    public static void logoffDevToken() {

    }

}
