/*
 * Hands a share message to another app through AppUtil.launchActivityForResult with request code
 * 0. The Message overload turns the message into JSON and delegates to the String overload. If
 * that conversion or the launch throws, the stack trace is printed and the call returns normally.
 */
package com.zallevan.virsical.activity.author;

import android.content.Context;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.util.AppUtil;
import com.zallevan.virsical.util.JSONUtils;

/**
 * 分享sharemessage
 */
public class OpenShareMessage {
    public static void shareMessage(Context context, String url, String appId, String clientId,
                                    Message shareMessage) {

        try {
            String shareMessageJson = JSONUtils.toJsonString(shareMessage);
            shareMessage(context, url, appId, clientId, shareMessageJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareMessage(Context context, String url, String appId, String clientId,
                                    String shareMessageJson) {
        // The JSON string, url and appId are passed on unchanged, together with clientId.
        AppUtil.launchActivityForResult(context, 0, clientId,
                shareMessageJson, url, appId);
    }

}
