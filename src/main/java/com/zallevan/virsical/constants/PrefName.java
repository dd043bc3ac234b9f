package com.zallevan.virsical.constants;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.PreferencesUtils;

/**
 * Values of the signed-in account kept in SharedPreferences; the login writes them.
 */
public class PrefName {
    private static final String KEY_SERVER_URL = "serverurl";
    private static final String KEY_TOKEN = "currenttoken";
    private static final String KEY_TOKEN_ID = "tokenid";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_USER_NAME = "username";
    private static final String KEY_USER_PHOTO = "userphotoweb";
    private static final String KEY_USER_MAIL = "useremail";
    private static final String KEY_USER_PASSWD = "userpasswd";
    private static final String KEY_LAST_DOMAIN = "lastdomain";
    private static final String KEY_MSG_AES_KEY = "WAFER_MESSAGE_KEY";
    private static final String KEY_DOWNLOAD_ALERT = "downloadalert";
    private static final String KEY_CONTACTS_VERSION = "contactsversion";

    private static final String DEFAULT_PREF_NAME = "virsical_";
    private static String prefName = DEFAULT_PREF_NAME;

    public static String getPrefName() {
        return prefName;
    }

    public static void resetPrefName() {
        prefName = DEFAULT_PREF_NAME;
    }

    private static String get(String key) {
        return PreferencesUtils.getString(BaseApplication.getContext(), key, "");
    }

    private static void put(String key, String value) {
        PreferencesUtils.putString(BaseApplication.getContext(), key, value);
    }

    public static void setServerUrl(String value) {
        put(KEY_SERVER_URL, value);
    }

    public static String getServerUrl() {
        return get(KEY_SERVER_URL);
    }

    public static void setToken(String value) {
        put(KEY_TOKEN, value);
    }

    public static String getToken() {
        return get(KEY_TOKEN);
    }

    /**
     * Below 0 when no one is signed in.
     */
    public static int getTokenId() {
        return PreferencesUtils.getInt(BaseApplication.getContext(), KEY_TOKEN_ID, -1);
    }

    public static void setTokenId(int tokenId) {
        PreferencesUtils.putInt(BaseApplication.getContext(), KEY_TOKEN_ID, tokenId);
    }

    public static void setCurrUserId(String value) {
        put(KEY_USER_ID, value);
    }

    public static String getCurrUserId() {
        return get(KEY_USER_ID);
    }

    public static void setCurrUserName(String value) {
        put(KEY_USER_NAME, value);
    }

    public static String getCurrUserName() {
        return get(KEY_USER_NAME);
    }

    public static void setCurrUserPhoto(String value) {
        put(KEY_USER_PHOTO, value);
    }

    public static String getCurrUserPhoto() {
        return get(KEY_USER_PHOTO);
    }

    public static void setCurrMail(String value) {
        put(KEY_USER_MAIL, value);
    }

    public static String getCurrMail() {
        return get(KEY_USER_MAIL);
    }

    public static String getCurrUserPasswd() {
        return get(KEY_USER_PASSWD);
    }

    public static void setCurrUserPasswd(String passwd) {
        put(KEY_USER_PASSWD, passwd);
    }

    public static String getCurrPasswd() {
        return getCurrUserPasswd();
    }

    public static void setLastDomain(String value) {
        put(KEY_LAST_DOMAIN, value);
    }

    public static String getLastDomain() {
        return get(KEY_LAST_DOMAIN);
    }

    /**
     * The message key that the server's address list hands out (ServerUrlCache stores it).
     */
    public static String getMsgAesKey() {
        return get(KEY_MSG_AES_KEY);
    }

    /**
     * Whether to ask before loading files over the mobile network.
     */
    public static boolean getDownloadAlert() {
        return PreferencesUtils.getBoolean(BaseApplication.getContext(), KEY_DOWNLOAD_ALERT, true);
    }

    public static void setDownloadAlert(boolean alert) {
        PreferencesUtils.putBoolean(BaseApplication.getContext(), KEY_DOWNLOAD_ALERT, alert);
    }

    public static long getContactsVersion() {
        return PreferencesUtils.getLong(BaseApplication.getContext(), KEY_CONTACTS_VERSION, 0L);
    }

    public static void saveContactVersion(long version) {
        PreferencesUtils.putLong(BaseApplication.getContext(), KEY_CONTACTS_VERSION, version);
    }

    public static void clearContactVersion() {
        PreferencesUtils.getPref(BaseApplication.getContext()).edit().remove(KEY_CONTACTS_VERSION).commit();
    }
}
