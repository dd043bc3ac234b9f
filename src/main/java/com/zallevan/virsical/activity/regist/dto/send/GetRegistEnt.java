package com.zallevan.virsical.activity.regist.dto.send;

public class GetRegistEnt {
    private String key;

    public void setKey(String key) {
        this.key = key;
    }
}
