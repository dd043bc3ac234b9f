/*
 * First-time pattern setup screen built on PatternModifyActivity's flow, with the skip option
 * shown. It marks the pattern as set up on creation, and when the pattern is done, modifyComplate
 * replaces the whole task with the next screen.
 */
package com.zallevan.virsical.activity.pattern;

import android.content.Intent;
import android.os.Bundle;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.MainActivity_;
import com.zallevan.virsical.activity.personal.password.ModifyDefaultPasswordActivity_;
import com.zallevan.virsical.constants.PrefName;

public class PatternInitActivity extends PatternModifyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSkip();
        // 因为是初始化，所以可以直接设置为已初始化状态
        PatternUtil.getInstance().setPasswordHadInit(this);
    }

    /**
     * A user whose stored password equals "DEFAULT_PASSWORD" goes to the password change screen;
     * any other value leads to the main screen.
     */
    @Override
    protected void modifyComplate() {
        Intent intent = new Intent();
        // 仍在使用默认密码时先去修改密码
        intent.setClass(this, "DEFAULT_PASSWORD".equals(PrefName.getCurrUserPasswd())
                ? ModifyDefaultPasswordActivity_.class
                : MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.close_enter, R.anim.open_exit);
    }
}
