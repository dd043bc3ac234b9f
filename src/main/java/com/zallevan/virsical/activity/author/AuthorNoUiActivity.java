/*
 * Runs an authorization for another app without showing any screen. onCreate reads clientId and
 * secret from the launching URI's query, hands them to an AuthorHelper, and waits for its
 * callback. On success, the user in the returned AuthorParam is turned into JSON and broadcast to
 * the package named by clientId. On failure, the error code is broadcast instead, and either reply
 * finishes the activity. onActivityResult passes every result on to the same helper, so any screen
 * the helper starts reports back through this activity.
 */
package com.zallevan.virsical.activity.author;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zallevan.virsical.model.AuthorParam;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.Util;

/**
 * 第三方应用授权的交互界面
 */
public class AuthorNoUiActivity extends Activity {

    public static final String HELPER_AUTHOR_ACTION = "com.zallevan.officehelper.Author";
    private AuthorHelper authorHelper;
    private String clientId;
    private String secret;
    private AuthorParam mAuthorParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消动画
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        Uri intentUri = intent.getData();
        // Without URI data no helper is created and nothing is sent, so the activity just stays
        // open.
        if (intentUri != null) {
            clientId = intentUri.getQueryParameter("clientId");
            secret = intentUri.getQueryParameter("secret");
            Util.print("launchApp author for " + clientId);
            authorHelper = new AuthorHelper();
            authorHelper.author(this, new AuthorHelper.OnAuthorListener() {
                @Override
                public void onSuccess(AuthorParam authorParam) {
                    //授权成功，返回用户信息
                    mAuthorParam = authorParam;
                    // With a null param nothing is broadcast and finish is not reached from this
                    // callback.
                    if (authorParam != null) {
                        String userStr = JSONUtils.toJsonString(authorParam.getUser());
                        replayAuthorInfo(userStr);
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    //授权失败，返回错误码
                    replayError(errorCode);
                }
            }, clientId, secret);
        }
    }

    /**
     * 回复授权信息
     *
     * @param data 授权信息
     */
    @SuppressLint("InlinedApi")
    private void replayAuthorInfo(String data) {
        Intent intent = new Intent();
        // setPackage limits delivery to the app whose package equals clientId. A result of 0
        // matches ErrorCode.SUCCESSFUL.
        intent.setPackage(clientId);
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, 0);
        intent.putExtra(Intent.EXTRA_TEXT, data);
        intent.setAction(HELPER_AUTHOR_ACTION);
        intent.putExtra(Intent.EXTRA_REFERRER, clientId);
        sendBroadcast(intent);
        Util.print("replay author info: " + data);
        finish();
    }


    /**
     * 回复错误信息
     *
     * @param errorCode 错误码
     */
    @SuppressLint("InlinedApi")
    private void replayError(int errorCode) {
        Intent intent = new Intent();
        intent.setPackage(clientId);
        // Error replies carry only the code, with no EXTRA_TEXT, so the receiver tells the two
        // outcomes apart by EXTRA_RETURN_RESULT.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, errorCode);
        intent.setAction(HELPER_AUTHOR_ACTION);
        intent.putExtra(Intent.EXTRA_REFERRER, clientId);
        sendBroadcast(intent);
        Util.print("replay author error: " + errorCode);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // authorHelper is assigned only in onCreate's URI branch.
        authorHelper.onActivityResult(requestCode, resultCode, data);
    }
}
