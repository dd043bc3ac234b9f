/*
 * Confirms a login requested by a scanned QR code. The scanned text arrives as an intent extra,
 * and its query parameters give a session id, a client type and an optional server address. init
 * runs once the views are bound, checks the parsed values and closes the screen with a toast on
 * any failure; otherwise it shows a description of the client. sendLogin sends the session id to
 * the app's configured server, and if that fails the approve button is replaced by a re-scan
 * button.
 */
package com.zallevan.virsical.activity.qrlogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.scanner.view.CaptureActivity;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_qrlogin)
public class QRLoginActivity extends BaseActivityWithPattern {

  /**
   * Intent extra key written by start and read by init.
   */
  private static final String EXT_STRING_URL = "ext_string_url";
  /**
   * Never null once initParams has run, because unknown or missing types become other.
   */
  private LoginClientType clientType;// 登录设备
  private String uuid;// 基础信息
  private String domain;// 服务器地址
  @ViewById(R.id.logo_iv)
  ImageView iconIv;
  @ViewById(R.id.des_tv)
  TextView desTv;
  @ViewById(R.id.error_des_tv)
  TextView errorDesTv;
  @ViewById(R.id.send_login_btn)
  Button loginBtn;
  @ViewById(R.id.re_login_btn)
  Button reLoginBtn;

  /**
   * Launches the subclass QRLoginActivity_, which binds the views and then calls init.
   */
  public static void start(Activity activity, String url) {
    activity.startActivity(
        new Intent(activity, QRLoginActivity_.class).putExtra(EXT_STRING_URL, url));
  }

  @AfterViews
  void init() {
    String url = getIntent().getStringExtra(EXT_STRING_URL);
    Util.print("二维码信息：" + url);
    // Checked before parsing, so a missing extra ends the screen with a toast instead of reaching
    // Uri.parse.
    if (StringUtil.isBlank(url)) {
      Util.sendToast(R.string.pc_auth_uuid_is_null);
      finish();
      return;
    }
    initParams(url);
    // A code without a Domain parameter skips the server check; only a code that names a different
    // server is rejected here.
    if (StringUtil.isNotBlank(domain) && !isSameServer(domain)) {
      Util.sendToast(R.string.pc_auth_server_is_different);
      finish();
      return;
    }
    if (StringUtil.isBlank(uuid)) {
      Util.sendToast(R.string.pc_auth_uuid_is_null);
      finish();
      return;
    }
    initDes();
  }

  private boolean isSameServer(String domain) {
    String tempLocalServerUrl = PrefName.getServerUrl();
    if (!tempLocalServerUrl.endsWith("/")) {
      tempLocalServerUrl += "/";
    }
    if (!domain.endsWith("/")) {
      domain += "/";
    }
    return tempLocalServerUrl.toLowerCase().equals(domain.toLowerCase());
  }

  /**
   * The icon is the same for every type and only the text changes; none falls through to default
   * and gets the other text.
   */
  private void initDes() {
    int dseId;
    switch (clientType) {
      case WEB:
        dseId = R.string.web_auth_des;
        break;
      case WinClient:
      case pc:
        dseId = R.string.pc_auth_des;
        break;
      case MacClient:
      case mac:
        dseId = R.string.mac_auth_des;
        break;
      case other:
      default:
        dseId = R.string.other_auth_des;
        break;
    }
    iconIv.setImageResource(R.drawable.login_ico_pc);
    desTv.setText(dseId);
  }

  @Click(R.id.close_login_btn)
  void closeLogin() {
    finish();
  }

  @Click(R.id.cancel_login_btn)
  void cancelLogin() {
    finish();
  }

  /**
   * Sends the user back to the scanner to read a fresh code, and finishes this screen so it is not
   * left behind the scanner.
   */
  @Click(R.id.re_login_btn)
  void reLogin() {
    startActivity(new Intent(this, CaptureActivity.class));
    finish();
  }

  @Click(R.id.send_login_btn)
  void sendLogin() {
    ObjectNetworkHelper helper = new ObjectNetworkHelper(
        new RequestListener<BaseResult>() {
          @Override
          public void success(@NonNull BaseResult result) {
            Util.print("授权pc登录成功");
            finish();
          }

          @Override
          public void onError(String errorCode, String errorMsg) {
            String errorDes = errorMsg;
            if (StringUtil.isBlank(errorMsg)) {
              errorDes = getString(R.string.auth_error_des);
            }
            showError(errorDes);
          }
        });
    List<NameValuePair> parameters = new ArrayList<>();
    parameters.add(new BasicNameValuePair("sessionId", uuid));
    // The request goes to the locally stored server address, not to domain; when domain was given,
    // init has already made sure the two match.
    helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/login/pcAuthByMobile", parameters,
        QRLoginActivity.this);
  }

  /**
   * Leaves the screen open in an error state: the message is shown, approve is hidden and re-scan
   * is offered.
   */
  private void showError(String errorDes) {
    errorDesTv.setVisibility(View.VISIBLE);
    errorDesTv.setText(errorDes);
    loginBtn.setVisibility(View.GONE);
    reLoginBtn.setVisibility(View.VISIBLE);
  }

  public static final String LOGIN_URL = "virsical://login";
  public static final String LOGIN_URL_UUID_PARAM = "uuid";
  public static final String LOGIN_URL_TYPE_PARAM = "clientType";
  /**
   * getQueryParameter matches keys exactly, so the code must spell this key with a capital D.
   */
  public static final String LOGIN_URL_DOMAIN_PARAM = "Domain";

  public static boolean isLogin(String content) {
    return content.startsWith(LOGIN_URL);
  }

  private void initParams(String urlStr) {
    Uri url = Uri.parse(urlStr);
    uuid = url.getQueryParameter(LOGIN_URL_UUID_PARAM);
    String clientTypeStr = url.getQueryParameter(LOGIN_URL_TYPE_PARAM);
    domain = url.getQueryParameter(LOGIN_URL_DOMAIN_PARAM);
    try {
      // Enum.valueOf is case-sensitive and throws on null or an unknown name, so both "web" and a
      // missing clientType fall back to other.
      clientType = LoginClientType.valueOf(clientTypeStr);
    } catch (Exception e) {
      clientType = LoginClientType.other;
    }
  }
}
