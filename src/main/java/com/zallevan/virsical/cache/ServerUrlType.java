/*
 * Names service endpoints by preference key and resolves each one to the value stored under that
 * key, falling back to a fixed portal address when nothing usable is saved.
 */
package com.zallevan.virsical.cache;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;

public enum ServerUrlType {
    /**
     * PORTAL
     */
    PORTAL("SOP"),
    /**
     * FILE
     */
    FILE("STO"),
    /**
     * CLOUDMANAGER
     */
    CLOUDMANAGER("COM"),
    /**
     * WORKMONMENT
     */
    WORKMONMENT("SWH"),
    /**
     * WORKSPACE
     */
    WORKSPACE("SWS"),
    /**
     * PUBLIC
     */
    PUBLIC("SPS"),
    /**
     * TASKSIGN
     */
    TASKSIGN("SNS"),
    /**
     * MEETING
     */
    MEETING("SMT"),
    /**
     * MEETING4
     */
    MEETING4("SMT4"),
    /**
     * AUCTION
     */
    AUCTION("OAT"),
    /**
     * EXAMINE
     */
    EXAMINE("OTT"),
    /**
     * WFERMSGKEY
     */
    WFERMSGKEY("WAFER_MESSAGE_KEY"),
    /**
     * CASS
     */
    CASS("CAAS_SERVER_ADDR"),
    /**
     * ATTENDANCE
     */
    ATTENDANCE("SAM"),
    /**
     * PROCESSAPPROVAL
     */
    PROCESSAPPROVAL("SPA"),
    /**
     * BILL
     */
    BILL("BILL_SERVER_ADDR"),
    /**
     * RESTFUL
     */
    RESTFUL("RESTFUL_MINA_SERVER_ADDR"),
    /**
     * USEMANUAL
     */
    USEMANUAL("NOVICE_GUIDE"),
    /**
     * change pwd
     */
    CHANGEPWD("CHANGE_PASSWORD"),
    /**
     * DOC
     */
    DOC("DOC"),
    /**
     * AFER
     */
    AFER("SAFE_PRODUCTION"),
    /**
     * EMAIL
     */
    EMAIL("MAIL"),
    /**
     * ENC_ON
     */
    ENC_ON("WAFER_ENC_ON"),
    /**
     * mina srver addr
     */
    MINA_SERVER("MINA_SERVER_ADDR"),
    /**
     * mina port
     */
    MINA_PORT("MINA_SERVER_PORT"),
    /**
     * WKF
     */
    WKF("WKF");

    /**
     * The key is the preference name that ServerUrlCache writes from each sid, so it must equal
     * the sid the server sends for that service.
     */
    ServerUrlType(String key) {
        this.key = key;
    }





    public String getKey() {
         
        return key;
    }

    private String key;

    public String getUrl() {
         
        return getProUrl(key);
    }

    /**
     * Reads the preference stored under this key, and when StringUtil does not judge the value to
     * be non-blank, replaces it with the portal default. Every constant gets that same fallback,
     * including non-address ones such as MINA_PORT. Example: with nothing stored under SMT,
     * MEETING.getUrl() returns the portal address.
     */
    private String getProUrl(String key) {
        String value = PreferencesUtils.getString(BaseApplication.getContext(), key);
        if (!StringUtil.isNotBlank(value)) {
            value = "https://portal.example";
        }
         
        return value;
    }

}
