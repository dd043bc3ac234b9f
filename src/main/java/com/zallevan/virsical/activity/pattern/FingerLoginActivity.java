/*
 * Lock screen that unlocks with a fingerprint. onStart raises enableFinger and calls startFinger,
 * which starts an authentication and schedules itself to run again after 20 seconds. onPause
 * lowers the flag and cancels the pending timer, and onStop cancels the current authentication. A
 * matched fingerprint, or the account password typed into the dialog, calls finishSuccess, which
 * removes the background start time and closes this screen. The "more" menu also offers the
 * pattern screen or logging out, and the back key asks before it exits the app.
 */
package com.zallevan.virsical.activity.pattern;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.LoginActivity;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VSelectDialog;

import java.util.Timer;
import java.util.TimerTask;

public class FingerLoginActivity extends BaseActivity {

    private static final int MAX_ERROR_TIMES = 5;// 最大错误次数
    private int errorCount;// 剩余错误次数
    /**
     * Cancels the most recently started authentication; each initFingerPrint replaces it with a
     * new one.
     */
    private CancellationSignal signal;
    private FingerprintManagerCompat fingerprintManager;
    /**
     * Holds the latest single-shot timer; each run of startFinger creates a new Timer and
     * overwrites this field.
     */
    private Timer fingerTimer;

    private View.OnClickListener onClickMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupSelectDailog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_login);
        errorCount = MAX_ERROR_TIMES;
        findViewById(R.id.base_pattern_forgot_tv).setOnClickListener(onClickMoreListener);
        PicassoUtil.displayPhoto((ImageView) findViewById(R.id.base_pattern_logo_iv), PrefName.getCurrUserPhoto());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag must be true before startFinger runs, because startFinger does nothing while it
        // is false.
        enableFinger = true;
        startFinger();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag also stops a timer task that has already fired, because startFinger
        // checks it before it schedules again.
        enableFinger = false;
        if (fingerTimer != null) {
            fingerTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // the sensor stops while the screen is away; onStart authenticates again
        if (signal != null) {
            signal.cancel();
        }
    }

    /**
     * The menu entries depend on whether a pattern is set. With a pattern the list is pattern,
     * password, switch account, so which 1 means password. Without one the list is password,
     * switch account, so which 0 means password. Any index past those goes to the logout
     * confirmation.
     */
    private void popupSelectDailog() {
        String[] selects;
        // 因为返回的是根据索引，所以需要做两次判断
        if (PatternUtil.getInstance().needShowPattern(this)) {
            selects = new String[]{
                    getString(R.string.login_type_by_pattern),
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
                        if (PatternUtil.getInstance().needShowPattern(FingerLoginActivity.this)) {
                            switch (which) {
                                case 0:
                                    startPatternLogin();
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

    private void startPatternLogin() {
        startActivity(new Intent(this, PatternLoginActivity.class));
        // 关闭切换动画
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Checks the account password typed into a dialog. If it matches the stored password, the
     * dialog closes and finishSuccess runs. If not, a toast is shown, the field is emptied and the
     * dialog stays open for another try.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
            // Back is not passed on, so it never finishes this screen by itself; only the exit
            // dialog leaves.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The dialog can't be cancelled or closed by a touch outside it, so the user has to pick one
     * of the two buttons; yes runs finishCancel.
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
                BaseActivityWithPattern.removeBgStartTime(FingerLoginActivity.this);
                LoginActivity.exit(FingerLoginActivity.this);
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
        // overridePendingTransition applies to the finish just before it, so it has to come after
        // that call.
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

    /**
     * True from onStart until onPause; startFinger only authenticates and reschedules while it is
     * set.
     */
    private boolean enableFinger = false;

    /**
     * Example: started at 0 s, it authenticates at 0 s, 20 s, 40 s and so on until onPause clears
     * enableFinger and cancels the timer.
     */
    private void startFinger() {
        if (enableFinger) {
            initFingerPrint();

            // 每20秒重新发起一次指纹认证
            fingerTimer = new Timer();
            fingerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the Timer's own background thread, not the main thread,
                    // so this call and the authentication it starts run off the UI thread.
                    startFinger();
                }
            }, 20000);
        }
    }

    protected void initFingerPrint() {
        Util.print("初始化指纹...");
        // Each attempt gets a new signal, since a CancellationSignal stays cancelled once cancel
        // has been called.
        signal = new CancellationSignal();

        fingerprintManager = FingerprintManagerCompat.from(this);

        // No crypto object and flags 0 are passed, so a success only reports that an enrolled
        // fingerprint matched; the final null leaves the callback handler to the library's
        // default.
        fingerprintManager.authenticate(null, 0, signal, new FingerprintManagerCompat
                .AuthenticationCallback() {

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat
                                                          .AuthenticationResult result) {
                Util.print("指纹认证成功");
                // The only callback that leaves the screen; the other three only log.
                finishSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that doesn't match does not end the attempt; the sensor keeps
                // listening.
                Util.print("指纹认失败");
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence
                    helpString) {
                Util.print("指纹认证帮助");
            }

            @Override
            public void onAuthenticationError(int errMsgId,
                                              CharSequence errString) {
                // An error ends this attempt; the next one comes from the 20-second timer or the
                // next onStart.
                Util.print("指纹认证错误");
            }
        }, null);
    }
}
