/*
 * Shows the outcome of registration and returns a result that tells RegistPasswordActivity whether
 * to request auto-login. The isNewDomain extra picks the visible tips, the button label and the
 * action put on the result. The back key is consumed and the toolbar back button hidden, so the
 * finish button is the in-screen way to leave.
 */
package com.zallevan.virsical.activity.regist;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_regist_success)
public class RegistSuccessActivity extends BaseActivity {

    public static final String ACTION_AUTO_LOGIN = "action_auto_login";

    private boolean isNewDomain = false;

    private TextView tip1;
    private TextView tip2;
    private TextView tip3;
    private Button finishBt;

    public static void start(Activity context, boolean isNewDomain, int requestCode){
        Intent intent = new Intent(context, RegistSuccessActivity_.class);
        intent.putExtra("isNewDomain", isNewDomain);
        context.startActivityForResult(intent, requestCode);
    }

    @AfterViews
    void initViews(){
        findViews();
        initToolbar();
        // A missing extra defaults to true, giving the new-domain variant.
        isNewDomain = getIntent().getBooleanExtra("isNewDomain", true);
        initByIsNewDomain();
    }

    private void initToolbar(){
        toolbar_left_btn.setVisibility(View.GONE);
        toolbar_title_tv.setText(getString(R.string.regist_success_activity_title));
    }

    private void findViews(){
        tip1 = (TextView) findViewById(R.id.tip1);
        tip2 = (TextView) findViewById(R.id.tip2);
        tip3 = (TextView) findViewById(R.id.tip3);
        finishBt = (Button) findViewById(R.id.finish_button);
    }

    private void initByIsNewDomain(){
        // tip1 and tip2 show for a new domain, tip3 otherwise.
        tip1.setVisibility(isNewDomain ? View.VISIBLE : View.GONE);
        tip2.setVisibility(isNewDomain ? View.VISIBLE : View.GONE);
        tip3.setVisibility(isNewDomain ? View.GONE : View.VISIBLE);
        finishBt.setText(isNewDomain ? R.string.regist_password_success_bt : R.string.regist_password_success_bt2);
        finishBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only the new-domain result carries ACTION_AUTO_LOGIN. Both variants return
                // RESULT_OK, so RegistPasswordActivity forwards either and closes.
                if (isNewDomain) {
                    intent.setAction(ACTION_AUTO_LOGIN);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
    
    /**
     * Returning true for the back key keeps the screen from closing without the result set by the
     * finish button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
