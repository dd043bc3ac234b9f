package com.zallevan.virsical.activity.personal.password;

import android.content.Intent;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.MainActivity_;

import org.androidannotations.annotations.EActivity;

/**
 * 首次登录仍为默认密码时强制修改，改完进入主页
 */
@EActivity(R.layout.activity_modify_password)
public class ModifyDefaultPasswordActivity extends ModifyPasswordActivity {

    @Override
    protected void onPasswordModified() {
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
