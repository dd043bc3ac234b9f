/*
 * Enumerates message content kinds and maps a string name to one of them.
 */
package com.zallevan.virsical.model;

public enum ContentType {
    TEXT_PLAIN,
    TEXT_CYBER_AES,
    PIC,
    VIDEO,
    ANNEX,//文件
    WAV, //语音
    APPLINK,
    LOCATION,
    ANCHOR,//锚点
    TIP,//卡片
    ACTION,//deeplink
    ARTICLE,//头条
    VOTE,//投票
    LOTTERY,//抽奖
    REVOKE,//撤回
    OTHER;//其他

    /**
     * Compares each constant's name to the argument exactly and case-sensitively. Unknown,
     * differently cased or null input yields OTHER, so "PIC" gives PIC but "pic" gives OTHER.
     */
    public static ContentType getType(String type) {
        for (ContentType contentType : ContentType.values()) {
            if (contentType.toString().equals(type)) {
                return contentType;
            }
        }
        return OTHER;
    }
}
