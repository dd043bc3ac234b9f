package com.zallevan.virsical.activity.personal.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

/**
 * 通过手机短信验证码重置密码
 */
@EActivity(R.layout.activity_set_pd_by_phone)
public class SetPdByPhoneActivity extends BaseActivity {
    private EditText phoneEt;
    private EditText codeEt;
    private EditText newPasswordEt;
    private EditText confirmPasswordEt;
    private Button sendCodeBtn;

    void initViews() {
        phoneEt = (EditText) findViewById(R.id.phone_et);
        codeEt = (EditText) findViewById(R.id.code_et);
        newPasswordEt = (EditText) findViewById(R.id.new_password_et);
        confirmPasswordEt = (EditText) findViewById(R.id.confirm_password_et);
        sendCodeBtn = (Button) findViewById(R.id.send_code_btn);
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        setToolbarTitle(R.string.reset_new_password);
        showToolbarRightBtn(R.string.btn_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void sendCode() {
        String phone = phoneEt.getText().toString().trim();
        if (StringUtil.isBlank(phone)) {
            phoneEt.setError(getString(R.string.phone_null_error));
            return;
        }
        sendCodeBtn.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("userId", phone);
        post(AppSession.RESET_SEND_CODE, params, new RequestListener<JSONObject>() {
            @Override
            public void success(JSONObject resObj) {
                sendCodeBtn.setEnabled(true);
                ToastUtils.sendSuccessVToast(R.string.sending_SMS);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                sendCodeBtn.setEnabled(true);
                ToastUtils.sendErrorVToast(errorMsg);
            }
        });
    }

    private void resetPassword() {
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String password = newPasswordEt.getText().toString();
        if (StringUtil.isBlank(phone)) {
            phoneEt.setError(getString(R.string.phone_null_error));
            return;
        }
        if (StringUtil.isBlank(code)) {
            codeEt.setError(getString(R.string.code_null_error));
            return;
        }
        try {
            PasswordChecker.getInstance().checkNewPassword(password);
        } catch (PasswordChecker.PasswordInvalidException e) {
            newPasswordEt.setError(e.getMessage());
            return;
        }
        if (!password.equals(confirmPasswordEt.getText().toString())) {
            confirmPasswordEt.setError(getString(R.string.personal_diffrence_password));
            return;
        }
        showProgBar(R.string.reset_passwd_progress);
        Map<String, String> params = new HashMap<>();
        params.put("userId", phone);
        params.put("code", code);
        params.put("password", password);
        post(AppSession.RESET_PD, params, new RequestListener<JSONObject>() {
            @Override
            public void success(JSONObject resObj) {
                hideProgBar();
                ToastUtils.sendSuccessVToast(R.string.reset_passwd_success);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideProgBar();
                ToastUtils.sendErrorVToast(errorMsg);
            }
        });
    }

    private void post(String path, Map<String, String> params, RequestListener<JSONObject> listener) {
        ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
        helper.setRequestListener(listener);
        helper.sendPostRequestNoToken(PrefName.getServerUrl() + path, params, this);
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
