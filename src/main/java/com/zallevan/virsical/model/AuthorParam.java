/*
 * Pairs a token object with a user object as one authorization parameter. Both start null and are
 * set independently through plain setters.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.AuthorTokenInfo;
import com.zallevan.virsical.protocol.result.AuthorUserInfo;

/**
 * 授权参数
 */
public class AuthorParam {
    // Token 信息
    private AuthorTokenInfo token;
    // User 信息
    private AuthorUserInfo user;

    public AuthorTokenInfo getToken() {
        return token;
    }

    public void setToken(AuthorTokenInfo token) {
        this.token = token;
    }

    public AuthorUserInfo getUser() {
        return user;
    }

    public void setUser(AuthorUserInfo user) {
        this.user = user;
    }
}
