/*
 * Runs the authorization sequence for a requesting client and reports the outcome through
 * OnAuthorListener. author stores the caller's activity, listener and credentials, then requests a
 * token from /oauth/token. On success, the stored session token decides whether the user must log
 * in first. With a session, or after a login that returns a token, returnData builds the user info
 * from saved preferences, pairs it with the token info from the first request, and calls
 * onSuccess. Request failures report 101, and a cancelled login reports 1.
 */
package com.zallevan.virsical.activity.author;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.AuthorParam;
import com.zallevan.virsical.protocol.result.AuthorTokenInfo;
import com.zallevan.virsical.protocol.result.AuthorUserInfo;
import com.zallevan.virsical.protocol.result.AuthorUserInfoResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AuthorHelper {

    /**
     * Set by the token response and read by returnData, which is reached only through getUserId or
     * the login result that getUserId triggers, so this field is set by then.
     */
    private AuthorTokenInfo authorTokenInfo;
    /**
     * The login screen is started with this code, and onActivityResult recognises its result by
     * the same code.
     */
    private static final int REQUEST_CODE_LOGIN = 10;
    private OnAuthorListener mOnAuthorListener;
    private Activity mActivity;
    private ProgressDialog progress;
    private String secret;
    private String clientId;

    /**
     * Each call overwrites the stored activity, listener and credentials, so the latest caller
     * receives the callbacks.
     */
    public void author(Activity activity, OnAuthorListener onAuthorListener, String clientId, String secret) {
        this.mActivity = activity;
        this.secret = secret;
        this.clientId = clientId;
        this.mOnAuthorListener = onAuthorListener;
        getAuthorToken();
    }

    /**
     * 通过clientId和secret请求token
     */
    private void getAuthorToken() {
        RequestListener requestListener = new RequestListener<JSONObject>() {

            @Override
            public void success(JSONObject data) {

                // A blank body only shows a toast; the listener is not called.
                if (StringUtil.isNotBlank(data.toString())) {
                    authorTokenInfo = JSONUtils.fromJson(data.toString(),
                            AuthorTokenInfo.class);
                    getUserId();
                } else {

                    ToastUtils.sendErrorVToast(R.string.author_get_access_info_error);
                }
            }

            public void onError(String errCode, String error) {

                // A network or server error reports code 101 to the listener.
                ToastUtils.sendErrorVToast(R.string.author_get_access_info_error);
                if (mOnAuthorListener != null) {
                    mOnAuthorListener.onFailed(101);
                }
            }
        };
        ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
        helper.setRequestListener(requestListener);
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // The token request sends the client's secret and id with an implicit grant and read
        // scope.
        values.add(new BasicNameValuePair("client_secret", secret));
        values.add(new BasicNameValuePair("client_id", clientId));
        values.add(new BasicNameValuePair("grant_type", "implicit"));
        values.add(new BasicNameValuePair("scope", "read"));
        helper.sendGETRequest(PrefName.getServerUrl() + "/oauth/token", values, this);
    }

    private void getUserId() {
        // With no stored session token, the login screen is shown first; otherwise the stored user
        // is returned at once.
        if (StringUtil.isBlank(PrefName.getToken())) {
            launchLogin();
        } else {
            returnData();
        }
    }

    private void launchLogin() {
        Intent i = new Intent(mActivity, LoginActivity_.class);
        i.setAction("isAuthorLogin");
        // The result returns to mActivity, which must forward it to onActivityResult here.
        mActivity.startActivityForResult(i, REQUEST_CODE_LOGIN);
    }


    /**
     * 拿userid
     */
    @SuppressWarnings("unused")
    private void getUserRequest(String accessToken) {
        RequestListener requestListener = new RequestListener<JSONObject>() {

            @Override
            public void success(JSONObject data) {

                if (data != null) {
                    AuthorUserInfoResult result = JSONUtils.fromJson(data.toString(),
                            AuthorUserInfoResult.class);
                    AuthorUserInfo userInfo = result.getData().getResObj();
                    AuthorParam mAuthorParam = new AuthorParam();
                    mAuthorParam.setUser(userInfo);
                    mAuthorParam.setToken(authorTokenInfo);
                    JSONUtils.toJsonString(mAuthorParam);
                } else {

                    ToastUtils.sendErrorVToast(R.string.author_get_access_info_error);
                    if (mOnAuthorListener != null) {
                        mOnAuthorListener.onFailed(101);
                    }
                }
                dismissProgress();
            }

            public void onError(String errCode, String error) {

                ToastUtils.sendErrorVToast(R.string.author_get_access_info_error);
                dismissProgress();
                if (mOnAuthorListener != null) {
                    mOnAuthorListener.onFailed(101);
                }
            }
        };
        ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
        helper.setRequestListener(requestListener);
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("access_token", authorTokenInfo.getAccess_token()));
        values.add(new BasicNameValuePair("token", PrefName.getToken()));
        helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/oauth/me", values, this);
        showProgress();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result for the login request, such as the user backing out, reports 1, the
        // same code as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGIN && mOnAuthorListener != null) {
                mOnAuthorListener.onFailed(1);
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // The returned token is only checked for presence; returnData reads the user and
                // token id from preferences, not from this extra.
                String token = data.getStringExtra("token");
                if (StringUtil.isNotBlank(token)) {
                    returnData();
                } else {
                    ToastUtils.sendErrorVToast(R.string.author_get_access_info_error);
                    if (mOnAuthorListener != null) {
                        mOnAuthorListener.onFailed(101);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void returnData() {
        String userId = PrefName.getCurrUserId();
        String userName = PrefName.getCurrUserName();
        // Concatenating with an empty string turns the stored token id into text.
        String token = PrefName.getTokenId() + "";
        String headerUrl = PrefName.getCurrUserPhoto();
        String domain = PrefName.getLastDomain();
        String lang = LanguageSetting.getCurrLangStr();
        AuthorUserInfo userInfo = new AuthorUserInfo(userId, userName, token,
                headerUrl, domain, lang);
        AuthorParam mAuthorParam = new AuthorParam();
        mAuthorParam.setUser(userInfo);
        mAuthorParam.setToken(authorTokenInfo);
        if (mOnAuthorListener != null) {
            mOnAuthorListener.onSuccess(mAuthorParam);
        }
    }


    private void showProgress() {

        // The dialog is created once and reused, while its message and key listener are set again
        // on each show.
        if (progress == null) {
            progress = new ProgressDialog(mActivity);
        }
        progress.setMessage(mActivity.getString(R.string.author_get_access_info_progress));
        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                // Pressing back on key-down reports 1 but returns false, so the dialog still
                // handles the key itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mOnAuthorListener != null) {
                        mOnAuthorListener.onFailed(1);
                    }
                }
                return false;
            }
        });
        // The dialog is not shown on an activity that is already finishing.
        if (!mActivity.isFinishing()) {
            progress.show();
        }
    }

    private void dismissProgress() {

        // Requires showProgress to have run first, since progress stays null until then.
        progress.dismiss();
    }

    /**
     * onSuccess receives the user and token info; onFailed receives a code, 1 for a cancel and 101
     * for a request failure.
     */
    public static interface OnAuthorListener {
        public void onSuccess(AuthorParam authorParam);

        public void onFailed(int i);
    }

}
