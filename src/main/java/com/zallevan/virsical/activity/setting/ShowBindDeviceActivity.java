/*
 * Asks the server whether this device is bound and routes the user by the answer. If it is not
 * bound, the bind screen opens and this one closes. If it is bound to another device, a warning
 * shows and this screen closes. If it is bound here, the bind code is shown and the loading layer
 * is hidden. The check starts once the views are bound. The unbind button opens the unbind flow
 * for a result, and a successful unbind closes this screen too.
 */
package com.zallevan.virsical.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.dto.BindStatusResult;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_show_bind_device)
public class ShowBindDeviceActivity extends BaseActivityWithPattern {

    /**
     * Request code sent to the unbind screen; onActivityResult compares it before closing this
     * screen.
     */
    private static final int REQUEST_CODE_DEBIND_DEVICE = 10;

    @ViewById(R.id.loading_bind_layout)
    protected RelativeLayout loadBindLayout;
    @ViewById(R.id.show_bind_layout)
    protected LinearLayout showBindLayout;

    @ViewById(R.id.bind_code_tv)
    protected TextView bindCodeTv;

    @Click(R.id.de_bind_button)
    protected void startDebind() {
        // Started for a result so that onActivityResult can finish this screen once the unbind
        // succeeds.
        BindDeviceActivity.startDeBind(this, REQUEST_CODE_DEBIND_DEVICE);
    }

    @AfterViews
    protected void init() {
        // Runs after the views are injected, so bindCodeTv and loadBindLayout are set before any
        // server reply reaches showBindInfo.
        setToolbarTitle(R.string.personal_safety);
        getStatus();
    }

    private void getStatus() {
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<BindStatusResult>() {

            @Override
            public void success(@NonNull BindStatusResult res) {
                // Codes are 0 for unbound, 1 for this device and -1 for another device; any other
                // value hits default, leaving the loading layer showing and the screen open.
                switch (res.getResObj()) {
                    case BindStatusResult.BIND_NONE:
                        BindDeviceActivity.startBind(ShowBindDeviceActivity.this);
                        // Finishing after the bind screen starts keeps the back button from
                        // returning to an unresolved status screen.
                        finish();
                        break;
                    case BindStatusResult.BIND_THIS:
                        showBindInfo();
                        break;
                    case BindStatusResult.BIND_OTHER:
                        ToastUtils.sendWarningVToast(R.string.personal_bind_other_bind_str);
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String resultNo, String errorStr) {
                // With no status to show, any request error shows its message and closes the
                // screen.
                ToastUtils.sendErrorVToast(errorStr);
                finish();
            }
        });
        List params = new ArrayList<>();
        // The same sign string is later shown as the bind code, so the server checks exactly the
        // identifier the user sees.
        params.add(new BasicNameValuePair("deviceId", PlatformUtil.getSignString()));
        helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/device/checkBindState", params, this);
    }

    private void showBindInfo() {
        bindCodeTv.setText(getString(R.string.personal_bind_str, PlatformUtil.getSignString()));
        // Only the loading layer is hidden here; showBindLayout keeps whatever visibility the
        // layout gives it.
        loadBindLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values must match, so a cancelled unbind or a result for another request keeps the
        // screen open.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_DEBIND_DEVICE == requestCode) {
            finish();
        }
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
