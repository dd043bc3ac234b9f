/*
 * Lets the user approve or decline another app's request for this user's identity and reports the
 * answer to that app by broadcast. initViews reads the requesting client id and secret from the
 * intent and shows the app's local icon and label. It then asks the server for the registered
 * app's logo, name and brief. Accepting hands off to AuthorHelper, which may open a login screen
 * whose result this activity forwards. Refusing, cancelling or any failure sends an error code
 * instead, and both reply methods finish the activity.
 */
package com.zallevan.virsical.activity.author;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.CurrUserUtil;
import com.zallevan.virsical.activity.author.result.VerifyAppInfoResult;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.AuthorParam;
import com.zallevan.virsical.protocol.result.AuthorTokenInfo;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.AppUtil;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@EActivity(R.layout.activity_author)
public class AuthorActivity extends BaseActivityWithPattern implements
        View.OnClickListener {
    private AuthorHelper authorHelper;
    private static final int REQUEST_CODE_LOGIN = 10;
    private ProgressDialog progress;
    private AuthorParam mAuthorParam;
    private String clientId;
    private String secret;
    private AuthorTokenInfo authorTokenInfo;

    @AfterViews
    void initViews() {
        // The client id arrives in EXTRA_TITLE and also serves as the requesting app's package
        // name, used both for its local icon and as the broadcast target.
        clientId = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        if (StringUtil.isBlank(clientId)) {
            Util.print("package name is null");
            finish();
            return;
        }
        // The secret arrives in EXTRA_EMAIL; if either value is blank, the activity ends without
        // sending any reply broadcast.
        secret = getIntent().getStringExtra(Intent.EXTRA_EMAIL);
        if (StringUtil.isBlank(secret)) {
            Util.print("secret is null");
            finish();
            return;
        }
        initLayout(clientId);
        initToolBar();
        checkAndGetAppName();

        authorHelper = new AuthorHelper();

    }

    private void checkAndGetAppName() {
        RequestListener requestListener = new RequestListener<JSONObject>() {

            @Override
            public void success(JSONObject data) {
                // The server response is parsed into VerifyAppInfoResult, and the app details are
                // read from its data's resObj.
                VerifyAppInfoResult r = JSONUtils.fromJson(data.toString(),
                        VerifyAppInfoResult.class);
                VerifyAppInfoResult.AppInfoResult.AppInfoData appInfo = r.getData()
                        .getResObj();
                updateAppInfo(appInfo);
            }

            public void onError(String errCode, String error) {
                Util.sendToast(AuthorActivity.this, getString(R.string.author_get_access_info_error));
                // If the app cannot be verified, the reply carries code 200 and the screen closes
                // before the user can choose.
                replayError(200);
            }
        };
        ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
        helper.setRequestListener(requestListener);
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("clientId", clientId));
        helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/app/checkback", values, this);

    }

    protected void updateAppInfo(VerifyAppInfoResult.AppInfoResult.AppInfoData appInfo) {
        // When no app record comes back, the local icon and label set by initLayout stay in place.
        if (appInfo == null) {
            return;
        }
        ImageView logo = (ImageView) findViewById(R.id.app_ic_iv);
        CurrUserUtil.getInstance().setUserPhoto(appInfo.getAppLogo(),
                logo);
        TextView des_tv = (TextView) findViewById(R.id.des_title_tv);
        // The server's brief replaces the local label that initLayout put into des_title_tv, and
        // the app name goes into the des_tv view.
        des_tv.setText(appInfo.getAppBrief());
        TextView title_tv = (TextView) findViewById(R.id.des_tv);
        title_tv.setText(appInfo.getAppName());
    }

    private void initLayout(String packageName) {
        Drawable logo = AppUtil.getAppLogo(packageName);
        // 获取程序名称
        String appName = AppUtil.getAppName(packageName);
        ImageView logoIv = (ImageView) findViewById(R.id.app_ic_iv);
        logoIv.setImageDrawable(logo);
        TextView desTv = (TextView) findViewById(R.id.des_title_tv);
        desTv.setText(appName);
        findViewById(R.id.accept_bt).setOnClickListener(this);
        findViewById(R.id.refuse_bt).setOnClickListener(this);
    }

    /**
     * 界面管理
     */
    private void initToolBar() {
        toolbar_title_tv.setText(getString(R.string.author_activity_title));
        toolbar_left_btn.setVisibility(View.VISIBLE);
        toolbar_right_btn.setText(R.string.author_cancel);
        toolbar_right_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept_bt:
                authorAccept();
                break;
            case R.id.refuse_bt:
                // Codes sent to the client are 2 when the user refuses and 1 for the toolbar
                // cancel; the helper adds 1 for a cancelled login and 101 for request failures.
                replayError(2);
                break;
            case R.id.toolbar_right_btn:
                replayError(1);
                break;
            default:
                break;
        }

    }

    private void authorAccept() {
        showProgBar(R.string.author_get_access_info_progress);
        authorHelper.author(AuthorActivity.this, new AuthorHelper.OnAuthorListener() {

            @Override
            public void onSuccess(AuthorParam authorParam) {

                hideProgBar();
                mAuthorParam = authorParam;
                if (authorParam != null) {
                    // Only the user part of the result is serialized to JSON; the AuthorTokenInfo
                    // in authorParam is left out of the broadcast.
                    replayAuthorInfo(JSONUtils.toJsonString(authorParam.getUser()));
                }
            }

            @Override
            public void onFailed(int i) {

                hideProgBar();
                replayError(i);
            }

        }, clientId, secret);
    }

    /**
     * 回复授权用户信息
     *
     * @param back
     */
    @SuppressLint("InlinedApi")
    private void replayAuthorInfo(String back) {
        Intent i = new Intent(AuthorNoUiActivity.HELPER_AUTHOR_ACTION);
        // setPackage limits delivery to receivers in the client's own package.
        i.setPackage(clientId);
        // A result of 0 marks success, while replayError sends its non-zero code through the same
        // extra.
        i.putExtra(Intent.EXTRA_RETURN_RESULT, 0);
        i.putExtra(Intent.EXTRA_TEXT, back);
        i.putExtra(Intent.EXTRA_REFERRER, clientId);
        sendBroadcast(i);
        // the user info carries the token, so it is not logged
        Util.print("replay author info");
        finish();
    }

    /**
     * 回复取消授权
     *
     * @param errorCode
     *            >0 error
     */
    @SuppressLint("InlinedApi")
    private void replayError(int errorCode) {
        Intent intent = new Intent(AuthorNoUiActivity.HELPER_AUTHOR_ACTION);
        intent.setPackage(clientId);
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, errorCode);
        intent.putExtra(Intent.EXTRA_REFERRER, clientId);
        sendBroadcast(intent);
        Util.print("replay author error: " + errorCode);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper starts the login screen from this activity, so the login result arrives here
        // and must be passed on for the authorization to finish.
        authorHelper.onActivityResult(requestCode, resultCode, data);
    }

}
