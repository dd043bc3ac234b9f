/*
 * GZIP compression and decompression between byte arrays and strings, done fully in memory. The
 * string methods convert with the given charset, UTF-8 by default, and delegate to the byte
 * methods. The string methods and uncompressToByte return null for null or empty input.
 */
package com.zallevan.virsical.mina.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP 压缩解压缩
 */
public class GZIPUtil {
    /**
     * Charset used by the one-argument string overloads.
     */
    public static String DEFAULT_ENCODING = "UTF-8";

    public static byte[] compressFromByte(byte[] srcbyte) throws IOException {
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream();

            // 使用默认缓冲区大小创建新的输出流
            gzip = new GZIPOutputStream(out);
            // An IOException from this write is printed and not rethrown, so the caller gets
            // whatever bytes were produced.
            gzip.write(srcbyte);// 使用指定的 byte 数组将字节写入此输出流。注意，调用 write 并不能保证将数据压缩至目标输出流。必须使用 finish() 或 close() 来完成压缩并释放所有系统资源。

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                if (gzip != null) {
                    // Closing the GZIP stream finishes compression and writes the trailer before
                    // toByteArray is read, so the result is a complete GZIP stream; closing a
                    // ByteArrayOutputStream keeps its contents.
                    gzip.close();// 关闭输出流
                }

            } finally {
                if (out != null) {
                    out.close();// 关闭输出流
                }
            }

        }
        return out.toByteArray();

    }

    public static byte[] compressFromString(String srcstr, String encoding) throws IOException {
        byte[] srcbyte = null;
        // Checked before encoding, so an empty string yields null rather than a GZIP header for no
        // data.
        if (srcstr == null || srcstr.length() == 0) {
            return null;
        }
        srcbyte = srcstr.getBytes(encoding);
        return compressFromByte(srcbyte);

    }

    public static byte[] compressFromString(String srcstr) throws IOException {
        return compressFromString(srcstr, DEFAULT_ENCODING);
    }


    public static byte[] uncompressToByte(byte[] compressedstr) throws IOException {
        GZIPInputStream gzip = null;
        byte[] buffer = new byte[256];
        int n = 0;
        ByteArrayOutputStream out = null;
        ByteArrayInputStream byteIn = null;
        if (compressedstr == null || compressedstr.length == 0) {
            return null;
        }

        try {
            out = new ByteArrayOutputStream();
            byteIn = new ByteArrayInputStream(compressedstr);
            //使用默认缓冲区大小创建新的输入流
            gzip = new GZIPInputStream(byteIn);
            // Reads in 256-byte chunks until read returns -1. Read errors, such as from a corrupt
            // stream, reach the caller, unlike errors during compression.
            while ((n = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } finally {

            // The nested finally blocks make each close run even if an earlier close throws.
            try {
                if (gzip != null) {
                    gzip.close();
                }
            } finally {
                try {
                    if (byteIn != null) {
                        byteIn.close();
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
        }
        return out.toByteArray();

    }


    public static String uncompressToString(byte[] compressedstr, String encoding) throws IOException {
        byte[] bt = uncompressToByte(compressedstr);
        // A null from uncompressToByte, which means the input was null or empty, is returned as
        // null without decoding.
        if (bt == null) {
            return null;
        }
        return new String(bt, encoding);
    }

    public static String uncompressToString(byte[] compressedstr) throws IOException {
        return uncompressToString(compressedstr, DEFAULT_ENCODING);
    }

}
