package com.zallevan.virsical.activity.regist.dto.result;

public class GetTempTokenResult {
    private String data;

    public String getData() {
        return data;
    }
}
