package com.zallevan.virsical.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.helper.HelperActivity_;
import com.zallevan.virsical.activity.pattern.PatternInitActivity;
import com.zallevan.virsical.activity.personal.password.ModifyDefaultPasswordActivity_;
import com.zallevan.virsical.activity.personal.password.ResetPasswdActivity_;
import com.zallevan.virsical.activity.regist.RegistActivity;
import com.zallevan.virsical.activity.regist.RegistActivity_;
import com.zallevan.virsical.activity.regist.RegistSuccessActivity;
import com.zallevan.virsical.activity.pattern.PatternUtil;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.base.InitData;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.mina.MinaConnectionMgr;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Launcher and login screen. The server address typed here is where every request of the app
 * goes. Started for a result with ACTION_AUTHOR_LOGIN or ACTION_SHARE_LOGIN, it returns RESULT_OK
 * (with the token) instead of opening the main screen.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    public static final String ACTION_AUTHOR_LOGIN = "isAuthorLogin";
    public static final String ACTION_SHARE_LOGIN = "login.by.share.msg";
    private static final String EXT_WARNING = "ext_warning";
    private static final int REQUEST_REGIST = 1;

    @ViewById
    EditText login_server_et;
    @ViewById
    EditText login_user_et;
    @ViewById
    EditText login_password_et;
    @ViewById
    TextView login_tip_tv;

    /**
     * Closes every screen of the app and ends the process.
     */
    public static void exit(Activity activity) {
        activity.finishAffinity();
        BaseApplication.exitApp(activity);
    }

    /**
     * Opens a fresh login screen in place of the app's screens and shows the warning on it.
     */
    public static void reLogin(Activity activity, String warning) {
        activity.startActivity(new Intent(activity, LoginActivity_.class).putExtra(EXT_WARNING, warning)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    @AfterViews
    void init() {
        if (!isForResult() && StringUtil.isNotBlank(PrefName.getToken()) && PrefName.getTokenId() != -1) {
            new InitData(getApplicationContext()).startUpdate(null, false);
            startActivity(new Intent(this, MainActivity_.class));
            finish();
            return;
        }
        login_server_et.setText(PrefName.getServerUrl());
        showTip(getIntent().getStringExtra(EXT_WARNING));
        if (!PreferencesUtils.getPubBoolean("hasShowHelp", false)) {
            startActivity(new Intent(this, HelperActivity_.class));
        }
    }

    private boolean isForResult() {
        return ACTION_AUTHOR_LOGIN.equals(getIntent().getAction()) || ACTION_SHARE_LOGIN.equals(getIntent().getAction());
    }

    private void showTip(String tip) {
        login_tip_tv.setText(tip);
        login_tip_tv.setVisibility(StringUtil.isBlank(tip) ? View.GONE : View.VISIBLE);
    }

    @Click(R.id.login_regist_tv)
    void regist() {
        if (keepServerUrl()) {
            startActivityForResult(new Intent(this, RegistActivity_.class), REQUEST_REGIST);
        }
    }

    @Click(R.id.login_forgot_tv)
    void forgotPassword() {
        if (keepServerUrl()) {
            startActivity(new Intent(this, ResetPasswdActivity_.class));
        }
    }

    /**
     * Stores the typed address for the screens opened from here; false (with the tip) when none is typed.
     */
    private boolean keepServerUrl() {
        String serverUrl = getServerUrl();
        if (StringUtil.isBlank(serverUrl)) {
            showTip(getString(R.string.login_input_empty));
            return false;
        }
        PrefName.setServerUrl(serverUrl);
        return true;
    }

    @Click(R.id.login_bt)
    void login() {
        final String serverUrl = getServerUrl();
        final String userName = login_user_et.getText().toString().trim();
        final String password = login_password_et.getText().toString();
        if (StringUtil.isBlank(serverUrl) || StringUtil.isBlank(userName) || StringUtil.isBlank(password)) {
            showTip(getString(R.string.login_input_empty));
            return;
        }
        showTip(null);
        PrefName.setServerUrl(serverUrl);
        showProgBar(R.string.login_progress);

        ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
        helper.setRequestListener(new RequestListener<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                JSONObject user = json.optJSONObject("resObj");
                if (user == null || user.isNull("token") || StringUtil.isBlank(user.optString("token"))) {
                    onError("", getString(R.string.server_return_data_json));
                    return;
                }
                saveLogin(user, password);
                new InitData(LoginActivity.this).startUpdate(new InitData.InitDataCallBack() {
                    @Override
                    public void onFinish() {
                        MinaConnectionMgr.INSTANCE.onLogin();
                        hideProgBar();
                        onLoginFinish();
                    }
                }, true);
            }

            @Override
            public void onError(String type, String message) {
                hideProgBar();
                showTip(StringUtil.isBlank(message) ? getString(R.string.login_server_unreachable) : message);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        helper.sendPostRequestNoToken(serverUrl + AppSession.LOGIN, params, this);
    }

    /**
     * The address as typed, without trailing "/".
     */
    private String getServerUrl() {
        String url = login_server_et.getText().toString().trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    private void saveLogin(JSONObject user, String password) {
        // Fields sent as JSON null are dropped, so that optString gives "" for them, not "null".
        for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            if (user.isNull(keys.next())) {
                keys.remove();
            }
        }
        PrefName.setToken(user.optString("token"));
        PrefName.setTokenId(user.optInt("tokenSn", -1));
        PrefName.setCurrUserId(user.optString("userId"));
        PrefName.setCurrUserName(user.optString("userName"));
        PrefName.setCurrUserPhoto(user.optString("photo"));
        PrefName.setCurrMail(user.optString("mail"));
        PrefName.setCurrUserPasswd(password);
        PrefName.setLastDomain(user.optString("domain"));
        PreferencesUtils.putString(this, "usermoblie", user.optString("mobile"));
        PreferencesUtils.putString(this, "useripphone", user.optString("ipphone"));
        PreferencesUtils.putString(this, "entLogo", user.optString("entLogo"));
        PreferencesUtils.putString(this, "save.service.phone", user.optString("servicePhone"));
        PreferencesUtils.putString(this, "save.copy.right", user.optString("copyright"));
        PreferencesUtils.putString(this, "minaServer", user.optString("minaServer"));
        PreferencesUtils.putInt(this, "minaPort", user.optInt("minaPort", 9999));
        Util.print("登录成功：" + PrefName.getCurrUserId());
    }

    private void onLoginFinish() {
        if (isForResult()) {
            setResult(RESULT_OK, new Intent().putExtra("token", PrefName.getToken()));
            finish();
            return;
        }
        Class<?> next;
        if (PatternUtil.getInstance().isPasswordNeedInit(this)) {
            next = PatternInitActivity.class;
        } else if ("DEFAULT_PASSWORD".equals(PrefName.getCurrUserPasswd())) {
            next = ModifyDefaultPasswordActivity_.class;
        } else {
            next = MainActivity_.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGIST && resultCode == RESULT_OK && data != null
                && RegistSuccessActivity.ACTION_AUTO_LOGIN.equals(data.getAction())) {
            login_user_et.setText(data.getStringExtra(RegistActivity.REGISTED_USERID));
            login_password_et.setText(data.getStringExtra(RegistActivity.REGISTED_PASSWD));
            login();
        }
    }
}
