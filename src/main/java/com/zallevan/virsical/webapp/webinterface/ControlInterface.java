/*
 * Runs the page's configuration handshake and hands the signed-in user's details to script. config
 * stores the debug flag and client credentials and starts authorization. On success it keeps the
 * returned AuthorParam and sets the shared config flag before calling configReady, and login later
 * depends on that stored AuthorParam.
 */
package com.zallevan.virsical.webapp.webinterface;

import android.webkit.JavascriptInterface;

import com.zallevan.virsical.activity.author.AuthorHelper;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.AuthorParam;
import com.zallevan.virsical.protocol.result.AuthorUserInfo;
import com.zallevan.virsical.protocol.result.H5AuthorInfo;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.BaseWebView;

/**
 * 系统开放相关功能
 * 
 */
public class ControlInterface extends BaseInterface {
    private static final String CONFIG_READY_FUNCTION_NAME = "configReady";
    private static final String CONFIG_ERROR_FUNCTION_NAME = "configError";
    private static final String LOGIN_RESULT_FUNCTION_NAME = "loginResult";

    private boolean             mDebug                     = false;
    private String              mClientId                  = null;
    private String              mClientSecret              = null;
    private AuthorHelper        authorHelper;
    private AuthorParam         mAuthorParam;

    public ControlInterface(BaseActivity activity, BaseWebView baseWebView) {
        super(activity, baseWebView);
    }

    /**
     * Not gated by the config flag, since this is the call that sets it; each call creates a new
     * AuthorHelper and overwrites the earlier credentials.
     */
    @JavascriptInterface
    public void config(boolean debug, String clientId, String clientSecret) {
        Util.print(debug + "-" + clientId);
        setDebugMode(debug);
        mDebug = debug;
        mClientId = clientId;
        mClientSecret = clientSecret;
        authorHelper = new AuthorHelper();
        authorHelper.author(mActivity, new AuthorHelper.OnAuthorListener() {

            @Override
            public void onSuccess(AuthorParam aParam) {
                mAuthorParam = aParam;
                configSuccess();
            }

            @Override
            public void onFailed(int errorCode) {
                // The helper's errorCode is not passed on; the page always receives "203" in the
                // fourth argument of configError.
                configError("203");
            }
        }, mClientId, mClientSecret);
    }

    private void configSuccess() {
        setHadConfig();
        // Called with no arguments, so the page runs javascript:configReady().
        callJs(CONFIG_READY_FUNCTION_NAME);
    }

    private void configError(String errorMessage) {
        callJs(CONFIG_ERROR_FUNCTION_NAME, "1", "", "", errorMessage, "");
    }

    @JavascriptInterface
    public void login() {
        // Needs the shared flag and also this instance's AuthorParam with a user and token. If
        // config succeeded on another instance, mAuthorParam here is still null and the call
        // answers 201.
        if (isHadConfig() && mAuthorParam != null && mAuthorParam.getUser() != null && mAuthorParam.getToken() != null) {
            AuthorUserInfo user = mAuthorParam.getUser();
            // The JSON bundles the user fields with the saved token from PrefName and the access
            // token from the authorization result.
            loginSuccess(JSONUtils.toJsonString(new H5AuthorInfo(user.getUserId(), user.getUserName(),
                    user.getTokenSn(), user.getUserPhoto(), user.getDomain(), user.getLang(), PrefName.getToken(),
                    mAuthorParam.getToken().getAccess_token())));
        } else {
            loginFail(201, "");
        }
    }

    private void loginSuccess(String userInfoJson) {
        callJs(LOGIN_RESULT_FUNCTION_NAME, "0", userInfoJson, "0", "");
    }

    private void loginFail(int errorCode, String errorMessage) {
        callJs(LOGIN_RESULT_FUNCTION_NAME, "1", "", errorCode + "", errorMessage);
    }

    @Override
    public String jsModeName() {
        return "control";
    }
}
