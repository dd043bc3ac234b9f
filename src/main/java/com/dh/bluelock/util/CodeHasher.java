package com.dh.bluelock.util;

import java.util.zip.CRC32;

/**
 * 帧内容的校验散列，结果为不超过7位的十六进制串
 */
final class CodeHasher {
    private CodeHasher() {
    }

    static String hash(String source) {
        CRC32 crc = new CRC32();
        crc.update(source.getBytes());
        return Long.toHexString(crc.getValue() & 0xFFFFFFFL);
    }
}
