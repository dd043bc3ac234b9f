/*
 * Pairs a long message id with a voice URL string. Both start at 0 and null, and the setters store
 * them as given.
 */
package com.zallevan.virsical.protocol.send;

public class GetVoiceToText {
    private long userMsgId;
    private String voiceUrl;

    public long getUserMsgId() {
        return userMsgId;
    }

    public void setUserMsgId(long userMsgId) {
        this.userMsgId = userMsgId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
