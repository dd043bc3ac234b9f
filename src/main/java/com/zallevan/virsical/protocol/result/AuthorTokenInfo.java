package com.zallevan.virsical.protocol.result;

/**
 * OAuth token reply of /oauth/token.
 */
public class AuthorTokenInfo {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
