package com.zallevan.virsical.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with Base64 text; the key's UTF-8 bytes are padded or cut to 128 bits.
 * On failure Encrypt returns the text unchanged and Decrypt returns "".
 */
public class AESUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /** The message key the chat code encrypts with. */
    private static final String DEFAULT_KEY = "YOUR_AES_KEY_16B";

    private static SecretKeySpec key(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 16), "AES");
    }

    public static String Encrypt(String text) {
        return Encrypt(text, DEFAULT_KEY);
    }

    public static String Encrypt(String text, String key) {
        if (text == null || key == null) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(key));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Util.print("AES encrypt failed: " + e.getMessage());
            return text;
        }
    }

    public static String Decrypt(String text) {
        return Decrypt(text, DEFAULT_KEY);
    }

    public static String Decrypt(String text, String key) {
        if (StringUtil.isBlank(text) || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(key));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            Util.print("AES decrypt failed: " + e.getMessage());
            return "";
        }
    }
}
