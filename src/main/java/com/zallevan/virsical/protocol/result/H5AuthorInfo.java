package com.zallevan.virsical.protocol.result;

/**
 * Login data passed as JSON to a web app.
 */
public class H5AuthorInfo {

    private String userId;
    private String userName;
    private String tokenSn;
    private String userPhoto;
    private String domain;
    private String lang;
    private String token;
    private String access_token;

    public H5AuthorInfo(String userId, String userName, String tokenSn, String userPhoto, String domain, String lang,
                        String token, String access_token) {
        this.userId = userId;
        this.userName = userName;
        this.tokenSn = tokenSn;
        this.userPhoto = userPhoto;
        this.domain = domain;
        this.lang = lang;
        this.token = token;
        this.access_token = access_token;
    }
}
