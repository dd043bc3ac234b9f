package com.zallevan.virsical.activity.regist.dto.send;

public class SendVerifyCode {
    private String tempToken;
    private String mobile;
    private String imgCode;

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }
}
