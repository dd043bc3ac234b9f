/*
 * Sends a password-reset request for the account typed in a single text field, which uses the mail
 * value as the user id. The request starts from the toolbar send button or the keyboard Done
 * action. A progress dialog stays up until the server replies. Success sets RESULT_OK and
 * finishes, which also makes ResetPasswdActivity close; back on the dialog or toolbar finishes
 * with RESULT_CANCELED.
 */
package com.zallevan.virsical.activity.personal.password;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

@EActivity(R.layout.activity_reset_pd_by_mail)
public class ResetPdByMailActivity extends BaseActivity {
    private EditText mailEditText;
    /**
     * Replaced by a new dialog on each send; the callbacks dismiss whichever dialog was shown
     * last.
     */
    private ProgressDialog progressDialog;

    private DialogInterface.OnClickListener successDialogOk = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            setResult(RESULT_OK);
            finish();
        }
    };

    private DialogInterface.OnKeyListener progressDialogKey = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back on the progress dialog cancels the whole screen. Returning false still lets the
            // dialog handle the key itself.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setResult(RESULT_CANCELED);
                finish();
            }
            return false;
        }
    };

    private TextView.OnEditorActionListener onEnterPress = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
            // Only the Done action sends; other editor actions fall through to default handling.
            if (i == EditorInfo.IME_ACTION_DONE) {
                resetPasswd();
                return true;
            }
            return false;
        }
    };

    @AfterViews
    void initViews() {
        mailEditText = (EditText) findViewById(R.id.reset_paswd_by_mail_value_et);
        mailEditText.setOnEditorActionListener(onEnterPress);
        initToolBar();
    }

    @Override
    protected void onToolbarReturnClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void initToolBar() {
        setToolbarTitle(getString(R.string.title_activity_reset_pd_by_mail));
        showToolbarRightBtn(R.string.btn_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPasswd();
            }
        });
    }

    /**
     * 找回密码
     */
    protected void resetPasswd() {
        String mailValueStr = mailEditText.getText().toString();
        // Only an exactly empty string is rejected; whitespace-only input is sent as is.
        if ("".equals(mailValueStr)) {
            mailEditText.setError(getString(R.string.mail_null_error));
        } else {
            showProgress();
            // The server reply decides the outcome. On error the screen stays open, so the user
            // can correct the value and send again.
            RequestListener requestResult = new RequestListener<JSONObject>() {
                @Override
                public void success(JSONObject resObj) {
                    progressDialog.dismiss();
                    ToastUtils.sendSuccessVToast(R.string.reset_passwd_by_mail_success);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(String errorCode, final String errorMsg) {
                    progressDialog.dismiss();
                    ToastUtils.sendErrorVToast(errorMsg);
                }
            };
            try {
                String url = PrefName.getServerUrl() + "/vclient/password/sendResetInfoByMail";
                Map<String, String> params = new HashMap<>();
                // The typed mail value is sent under the userId key.
                params.put("userId", mailValueStr);
                ReverseRegisterNetworkHelper mNetworkHelper = new ReverseRegisterNetworkHelper();
                mNetworkHelper.setRequestListener(requestResult);
                // Sent without a token, since the user is not logged in while resetting a
                // password.
                mNetworkHelper.sendPostRequestNoToken(url, params, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.reset_passwd_progress));
        progressDialog.setOnKeyListener(progressDialogKey);
        progressDialog.show();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
