package com.zallevan.virsical.protocol.result;

/**
 * The signed-in user handed to an authorised third-party app.
 */
public class AuthorUserInfo {

    private String userId;
    private String userName;
    private String tokenSn;
    private String userPhoto;
    private String domain;
    private String lang;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTokenSn() {
        return tokenSn;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getDomain() {
        return domain;
    }

    public String getLang() {
        return lang;
    }

    public AuthorUserInfo(String userId, String userName, String tokenSn, String userPhoto, String domain, String lang) {
        this.userId = userId;
        this.userName = userName;
        this.tokenSn = tokenSn;
        this.userPhoto = userPhoto;
        this.domain = domain;
        this.lang = lang;
    }
}
