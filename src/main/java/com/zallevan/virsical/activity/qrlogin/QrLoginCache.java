/*
 * Remembers which client type is signed in via QR code, and its session id. Both are static
 * fields, loaded from preferences when the class is first used and written back on each change.
 * QRLoginedActivity reads the type to pick its text.
 */
package com.zallevan.virsical.activity.qrlogin;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

/**
 * @desc pc自动登录缓存
 */
public class QrLoginCache {

  private static final String PREF_PC_LOGIN_STATUS = "pref_pc_login_status";
  private static final String PREF_PC_LOGIN_SESSION = "pref_pc_login_session";
  public static LoginClientType loginStatus = LoginClientType.none;
  public static String lastSessionId;

  static {
    String status = PreferencesUtils.getString(BaseApplication.getContext(), PREF_PC_LOGIN_STATUS);
    // A blank stored value keeps the default none.
    if (StringUtil.isNotBlank(status)) {
      loginStatus = LoginClientType.valueOf(status);
    }
    lastSessionId = PreferencesUtils.getString(BaseApplication.getContext(), PREF_PC_LOGIN_SESSION);
  }

  public static LoginClientType getLoginStatus() {
    return loginStatus;
  }

  /**
   * Updates the in-memory fields first, then stores both values so the next load restores them.
   */
  public static void setLoginStatus(LoginClientType status, String sessionId) {
    Util.print("保存pc登录状态：" + status.toString() + "|" + sessionId);
    loginStatus = status;
    lastSessionId = sessionId;
    // 持久化
    PreferencesUtils.putString(BaseApplication.getContext(), PREF_PC_LOGIN_SESSION, lastSessionId);
    PreferencesUtils.putString(BaseApplication.getContext(), PREF_PC_LOGIN_STATUS, status.toString());
  }

  public synchronized static void clearLoginStatus(String sessionId) {
    // Only the stored session can clear itself: with "abc" stored, clearLoginStatus("xyz") just
    // logs and leaves everything as it is.
    if (StringUtil.null2blank(lastSessionId).equals(sessionId)) {
      // 注销登陆状态
      loginStatus = LoginClientType.none;
      lastSessionId = "";
      PreferencesUtils.putString(BaseApplication.getContext(), PREF_PC_LOGIN_SESSION, lastSessionId);
      // Stores the name "none" rather than an empty value, so the next load parses it back to
      // none.
      PreferencesUtils.putString(BaseApplication.getContext(), PREF_PC_LOGIN_STATUS, loginStatus.toString());
      Util.print("pc二维码登录标记已取消");
    } else {
      Util.print("注销的pc的sessionId与当前sessionId不同，不处理：" + sessionId + "|" + lastSessionId);
    }
  }
}
