/*
 * Lock screen that asks for the saved unlock pattern. The stored pattern is read once in onCreate,
 * and each finished drawing is compared with it; a match calls finishSuccess, which removes the
 * background start time and closes this screen. Each wrong or invalid drawing uses one of five
 * tries, and the last one clears the stored pattern and logs the user off. The forgot link opens a
 * menu with fingerprint login when FingerHelper allows it, the account password, or switching
 * account, and the back key asks before it exits the app.
 */
package com.zallevan.virsical.activity.pattern;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syveza.locus.LocusPassWordView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.LoginActivity;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VSelectDialog;

public class PatternLoginActivity extends BasePatternActivity {

    private static final int MAX_ERROR_TIMES = 5;// 最大错误次数
    /**
     * Starts at MAX_ERROR_TIMES and is set again only when the screen is created anew.
     */
    private int errorCount;// 剩余错误次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorCount = MAX_ERROR_TIMES;
        // null2blank turns a missing stored pattern into a blank string, so the equals call below
        // has a non-null receiver; a pattern changed after this point is not seen until the screen
        // is created again.
        final String passwd = StringUtil.null2blank(PatternUtil.getInstance().getPassword(this));
        setComplateCallback(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                boolean success = passwd.equals(mPassword);
                if (success) {
                    finishSuccess();
                } else {
                    onEnterError();
                }
            }

            private void onEnterError() {
                errorCount--;
                // With five tries, wrong drawings leave 4, 3, 2 and 1, and that count is shown in
                // the red error; the fifth brings it to 0 and takes this branch instead.
                if (errorCount == 0) {
                    // 退出登录
                    PatternUtil.getInstance().clearPasswd(PatternLoginActivity.this);
                    Util.sendToast(R.string.pattern_password_error_to_logoff);
                    finishCancel();
                } else {
                    setError(getString(R.string.pattern_password_error, errorCount));
                    // Clears the wrong drawing so the next attempt starts on an empty grid.
                    resetView();
                }
            }

            // An error reported by the pattern view uses up a try just like a wrong pattern.
            @Override
            public void onError() {
                onEnterError();
            }
        });
        enableForgotView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectDailog();
            }
        });
        // After an error is shown and the next touch hides it, this blue prompt does not come
        // back; the tip view stays hidden until the next error.
        setTip(getString(R.string.pattern_login_tip), getResources().getColor(R.color.text_blue));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The entries depend on FingerHelper.isFingerEnable, which is checked again on click to map
     * the index. With fingerprint on, which 1 opens the password dialog; without it, which 0 does.
     * Any higher index leads to the logout confirmation.
     */
    private void popupSelectDailog() {
        String[] selects;
        // 因为返回的是根据索引，所以需要做两次判断
        if (FingerHelper.INSTANCE.isFingerEnable()) {
            selects = new String[]{
                    getString(R.string.login_type_by_finger),
                    getString(R.string.login_type_password),
                    getString(R.string.switch_account)};
        } else {
            selects = new String[]{
                    getString(R.string.login_type_password),
                    getString(R.string.switch_account)};
        }

        new VSelectDialog.Builder(this)
                .setItems(selects, null, new VSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (FingerHelper.INSTANCE.isFingerEnable()) {
                            switch (which) {
                                case 0:
                                    startFingerLogin();
                                    break;
                                case 1:
                                    popupPasswdDialog();
                                    break;
                                default:
                                    logoutDialog();
                                    break;
                            }
                        } else {
                            switch (which) {
                                case 0:
                                    popupPasswdDialog();
                                    break;
                                default:
                                    logoutDialog();
                                    break;
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Same check as on the fingerprint screen: the typed text is compared with the stored account
     * password. A match closes the dialog and unlocks; a mismatch shows a toast, empties the field
     * and keeps the dialog open.
     */
    protected void popupPasswdDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.alert_verify_passwd, null);
        ((TextView) layout.findViewById(R.id.title_tv)).setText(R.string.pattern_skip_title);
        layout.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefName.getCurrUserPasswd().equals(((EditText) layout.findViewById(R.id.passwd_et)).getText().toString())) {
                    alertDialog.dismiss();
                    finishSuccess();
                } else {
                    Util.sendToast(R.string.pattern_input_passwd_error);
                    ((EditText) layout.findViewById(R.id.passwd_et)).setText("");
                }
            }
        });
        alertDialog.setView(layout);
        Util.showKeyboard(layout.findViewById(R.id.passwd_et), this);
        alertDialog.show();
    }

    private void startFingerLogin() {
        // Opens the fingerprint screen with no transition and finishes this one, so back from
        // there does not return here.
        startActivity(new Intent(this, FingerLoginActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
            // Back is consumed here and never finishes the screen directly; leaving takes the exit
            // dialog.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Neither back nor a touch outside closes this dialog; yes runs finishCancel, no only
     * dismisses it.
     */
    private void logoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.switch_account_alert));
        builder.setPositiveButton(getString(R.string.exit_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishCancel();
            }
        });
        builder.setNegativeButton(getString(R.string.exit_no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.exit_app));
        builder.setPositiveButton(getString(R.string.exit_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The background start time is removed before the app exits.
                BaseActivityWithPattern.removeBgStartTime(PatternLoginActivity.this);
                LoginActivity.exit(PatternLoginActivity.this);
            }
        });
        builder.setNegativeButton(getString(R.string.exit_no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * 验证成功完成操作
     */
    private void finishSuccess() {
        Util.print("手势认证成功，清除计数");
        // 证明身份信息正确，清除启动时间
        BaseActivityWithPattern.removeBgStartTime(this);
        // overridePendingTransition applies to this finish, so it has to come right after it.
        finish();
        // 关闭淡入淡出动画
        overridePendingTransition(0, 0);
    }

    /**
     * 清除全部信息，回到登录页面
     */
    private void finishCancel() {
        // 清除后台启动时间
        BaseActivityWithPattern.removeBgStartTime(this);
        // 登出和重新加载
        LogOff.startLogoff(this);
        LogOff.reLogin(this, "");
    }
}
