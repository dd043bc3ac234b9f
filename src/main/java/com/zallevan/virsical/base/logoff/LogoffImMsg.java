package com.zallevan.virsical.base.logoff;

/**
 * Login-state message pushed over the IM channel: 1 PC login, 2 password changed, 3 kicked off,
 * 6 PC logout.
 */
public class LogoffImMsg {
    private int type;
    private int tokenSn;
    private String content;
    private String deviceId;
    private String deviceType;
    private String sessionId;

    public int getType() {
        return type;
    }

    public int getTokenSn() {
        return tokenSn;
    }

    public String getContent() {
        return content;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getSessionId() {
        return sessionId;
    }
}
