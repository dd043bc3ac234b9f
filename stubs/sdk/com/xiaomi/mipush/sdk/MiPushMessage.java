// Stand-in for Xiaomi push's MiPushMessage: one pushed message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String content;

    MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
