package com.zallevan.virsical.activity.regist.dto.result;

public class VerifyCodeResult {
    private String data;

    public String getData() {
        return data;
    }
}
