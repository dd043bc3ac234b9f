/*
 * Shows which desktop client is signed in via QR code. It also lets the user switch the phone's
 * notification mute setting held on the server, and sign that client out. init picks the text from
 * the client type kept in QrLoginCache, then asks the server for the current mute state. A tap on
 * the mute icon shows the new state at once and sends it, restoring the old state if the request
 * fails. The logout button sends a sign-out request and closes the screen on success.
 */
package com.zallevan.virsical.activity.qrlogin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@EActivity(R.layout.activity_qrlogined)
public class QRLoginedActivity extends BaseActivityWithPattern {

  /**
   * Server values for the mute state: 1 means muted, 0 means not muted.
   */
  public static final int MUTE_BY_PC_YES = 1;
  private static final int MUTE_BY_PC_NO = 0;
  @ViewById(R.id.logo_iv)
  protected ImageView iconIv;
  @ViewById(R.id.des_tv)
  protected TextView desTv;
  @ViewById(R.id.muteByPcIv)
  protected CheckableImageView muteByPcIv;
  @ViewById(R.id.phoneIv)
  protected ImageView phoneIv;

  private static final String EXT_STRING_URL = "ext_string_url";

  /**
   * Launches the subclass QRLoginedActivity_, which binds the views and then calls init.
   */
  public static void start(Activity activity, String url) {
    activity.startActivity(
        new Intent(activity, QRLoginedActivity_.class).putExtra(EXT_STRING_URL, url));
  }

  @AfterViews
  void init() {
    initDes();
    getMuteByPCStatus();
  }

  private void initDes() {
    int dseId;
    // Mac types get the Mac text; every other value, including none, gets the PC text.
    LoginClientType status = QrLoginCache.getLoginStatus();
    switch (status) {
      case MacClient:
      case mac:
        dseId = R.string.mac_had_login;
        break;
      case WEB:
      case WinClient:
      case pc:
      case other:
      default:
        dseId = R.string.pc_had_login;
        break;
    }
    iconIv.setImageResource(R.drawable.login_ico_pc);
    desTv.setText(dseId);
  }

  @Click(R.id.close_login_btn)
  void closeLogin() {
    finish();
  }

  @Click(R.id.muteByPcIv)
  protected void setMuteByPCStatus() {
    // The icon's checked state is read as the state before the tap. For example, if it is checked
    // the status is 1 and previousMuted is true; the new value 0 hides the phone icon, unchecks
    // the box and is sent as state=0, and an error restores the checked state.
    int muteByPcStatus = muteByPcIv.isChecked() ? MUTE_BY_PC_YES : MUTE_BY_PC_NO;
    Util.print("当前手机消息通知静音状态为：" + (muteByPcStatus == MUTE_BY_PC_YES));
    // Kept final so the error callback can restore it.
    final boolean previousMuted = muteByPcStatus == MUTE_BY_PC_YES;
    muteByPcStatus = muteByPcStatus == MUTE_BY_PC_YES ? MUTE_BY_PC_NO : MUTE_BY_PC_YES;
    showMuteByStatus(muteByPcStatus == MUTE_BY_PC_YES);
    // 设置移动端静音状态
    ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
    helper.setRequestListener(new RequestListener<JSONObject>() {
      @Override
      public void success(@NonNull JSONObject result) {
      }

      @Override
      public void onError(String errorCode, String errorMsg) {
        Util.sendToast(errorMsg);
        // The revert touches views, so it goes through BaseApplication.doInMain, as the update in
        // getMuteByPCStatus does.
        BaseApplication.doInMain(new Runnable() {
          @Override
          public void run() {
            showMuteByStatus(previousMuted);
          }
        });
      }
    });
    List<NameValuePair> parameters = new ArrayList<>();
    parameters.add(new BasicNameValuePair("state", muteByPcStatus + ""));
    helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/msg/muteset", parameters, QRLoginedActivity.this);
  }

  protected void getMuteByPCStatus() {
    ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
    helper.setRequestListener(new RequestListener<JSONObject>() {
      @Override
      public void success(@NonNull JSONObject result) {
        // optInt returns 0 when resObj is missing or is not a number, so such a reply shows not
        // muted.
        final int muteByPcStatus = result.optInt("resObj");
        BaseApplication.doInMain(new Runnable() {
          @Override
          public void run() {
            showMuteByStatus(muteByPcStatus == MUTE_BY_PC_YES);
          }
        });
      }

      @Override
      public void onError(String errorCode, String errorMsg) {
        Util.sendToast(errorMsg);
      }
    });
    helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/msg/muteget", null, QRLoginedActivity.this);
  }

  /**
   * The phone icon is visible exactly when muted, and the checkbox mirrors the same flag.
   */
  private void showMuteByStatus(boolean newStatus) {
    phoneIv.setVisibility(newStatus ? View.VISIBLE : View.GONE);
    muteByPcIv.setChecked(newStatus);
  }

  /**
   * Bound to the logout button. It sends a sign-out request with no parameters, finishes on
   * success and keeps the screen open with a toast on error.
   */
  @Click(R.id.send_logout_btn)
  void sendLogin() {
    ObjectNetworkHelper helper = new ObjectNetworkHelper(
        new RequestListener<BaseResult>() {
          @Override
          public void success(@NonNull BaseResult result) {
            Util.print("注销pc登录成功");
            finish();
          }

          @Override
          public void onError(String errorCode, String errorMsg) {
            Util.sendToast(errorMsg);
          }
        });
    helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/login/pcLogoutByMobile", null,
        QRLoginedActivity.this);
  }
}
