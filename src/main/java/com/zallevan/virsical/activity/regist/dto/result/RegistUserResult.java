package com.zallevan.virsical.activity.regist.dto.result;

public class RegistUserResult {
    private int data;

    public int getData() {
        return data;
    }
}
