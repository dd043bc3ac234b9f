/*
 * Shows the forgot-password web page. It first asks the server for init data and loads the page
 * address given in the reply, or a fixed fallback address if the request fails. Web links stay
 * inside the view, and other schemes are handed to the system.
 */
package com.zallevan.virsical.activity.personal.password;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zallevan.virsical.base.BaseWebActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.InitDataResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;

import org.json.JSONObject;

/**
 * 忘记密码界面
 */

public class ResetPasswordZHGJActivy extends BaseWebActivity {
    private static String ACCIDENT_URL = "https://mtest.portal.example/resources/forgot_passwords.htm";
    /**
     * Reads data.fortPassword from the JSON reply and loads it.
     */
    RequestListener requestResult = new RequestListener<JSONObject>() {

        @Override
        public void success(JSONObject resObj) {
            InitDataResult initDataResult = JSONUtils.fromJson(resObj.toString(), InitDataResult.class);
            String test = initDataResult.getData().getFortPassword();
            loadUrl(test);
        }

        @Override
        public void onError(String errorCode, final String errorMsg) {
            // Any request error falls back to the fixed page address, so the screen never stays
            // blank because of a failed lookup.
            loadUrl(ACCIDENT_URL);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view settings are applied before getEncrypt() starts the request, so whichever page
        // loads gets them.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        //设置  网页宽度自适应屏幕大小
        webView.getSettings().setUseWideViewPort(true);
        //设置页宽适应
        webView.getSettings().setLoadWithOverviewMode(true);
        //重写shouldOverrideUrlLoading方法，使点击链接后不使用其它的浏览器打开。
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps http and https pages in this web view.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                else {
                    // Other schemes, such as tel: or mailto:, are passed to the system as
                    // ACTION_VIEW. True is returned in every case so the web view does not try to
                    // load them itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; ignore it.
                    }
                    return true;
                }
            }
        });
        getEncrypt();

    }

    /**
     * Fires the init-data request whose reply, through requestResult, decides which page is shown.
     */
    private void getEncrypt() {
        String url = PrefName.getServerUrl() + "/helper/password/initPara";
        ReverseRegisterNetworkHelper mNetworkHelper = new ReverseRegisterNetworkHelper();
        mNetworkHelper.setRequestListener(requestResult);
        mNetworkHelper.sendGETRequest(url, null, this);
    }

    @Override
    protected String getTitleStr() {
        return "忘记密码";
    }
}
