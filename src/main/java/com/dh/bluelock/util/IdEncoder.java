package com.dh.bluelock.util;

import java.security.MessageDigest;

/**
 * 设备id的MD5摘要（32位十六进制）
 */
final class IdEncoder {
    private IdEncoder() {
    }

    static String encode(String deviceId) {
        try {
            return FrameCodec.bytesToHex(MessageDigest.getInstance("MD5").digest(deviceId.getBytes()));
        } catch (Exception e) {
            return deviceId;
        }
    }
}
