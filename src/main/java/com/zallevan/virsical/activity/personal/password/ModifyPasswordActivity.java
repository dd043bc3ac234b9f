package com.zallevan.virsical.activity.personal.password;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.PasswordStrengthView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 修改密码
 */
@EActivity(R.layout.activity_modify_password)
public class ModifyPasswordActivity extends BaseActivityWithPattern {

    @ViewById
    EditText origin_password_et;
    @ViewById
    EditText new_password_et;
    @ViewById
    EditText confirm_password_et;
    @ViewById
    PasswordStrengthView password_strength_view;

    @AfterViews
    void initViews() {
        setToolbarTitle(R.string.personal_modify_password);
        showToolbarRightBtn(R.string.btn_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
        showStrength(PasswordChecker.getInstance().update(new PasswordChecker.OnPolicyResult() {
            @Override
            public void showStrength(boolean echoStrength) {
                ModifyPasswordActivity.this.showStrength(echoStrength);
            }
        }));
        new_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                password_strength_view.setPassword(s.toString());
            }
        });
    }

    private void showStrength(boolean echoStrength) {
        password_strength_view.setVisibility(echoStrength ? View.VISIBLE : View.GONE);
    }

    private void modifyPassword() {
        final String originPassword = origin_password_et.getText().toString();
        final String newPassword = new_password_et.getText().toString();
        try {
            PasswordChecker.getInstance().check(originPassword, newPassword, confirm_password_et.getText().toString());
        } catch (PasswordChecker.PasswordInvalidException e) {
            ToastUtils.sendErrorVToast(e.getMessage());
            return;
        }
        showProgBar(R.string.progress_saving);
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", originPassword);
        params.put("newPassword", newPassword);
        new ObjectNetworkHelper(new RequestListener<BaseResult>() {
            @Override
            public void success(@NonNull BaseResult result) {
                hideProgBar();
                PrefName.setCurrUserPasswd(newPassword);
                ToastUtils.sendSuccessVToast(R.string.modify_password_success);
                onPasswordModified();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideProgBar();
                ToastUtils.sendErrorVToast(errorMsg);
            }
        }).sendPostRequest(PrefName.getServerUrl() + AppSession.CHANGE_PASSWORD, params, this);
    }

    protected void onPasswordModified() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
