package com.zallevan.virsical.protocol.result;

public class OnlineUser {

    private String userId;

    public String getUserId() {
        return userId;
    }
}
