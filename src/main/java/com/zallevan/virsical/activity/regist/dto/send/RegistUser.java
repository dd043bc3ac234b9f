package com.zallevan.virsical.activity.regist.dto.send;

import java.io.Serializable;

public class RegistUser implements Serializable {
    private String token;
    private String password;
    private String entName;
    private String userName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
