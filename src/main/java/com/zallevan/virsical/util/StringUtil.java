package com.zallevan.virsical.util;

import android.util.Base64;
import android.util.Patterns;

import com.zallevan.virsical.constants.PrefName;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{3,20}$");
    private static final Pattern HTTP_URL = Pattern.compile("^(?i)https?://\\S+$");

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String null2blank(String str) {
        return str == null ? "" : str;
    }

    /**
     * Like null2blank, and the text "null" that a server may send also becomes "".
     */
    public static String str2blank(String str) {
        return str == null || "null".equals(str) ? "" : str;
    }

    public static String toString(String[] array) {
        return Arrays.toString(array);
    }

    /**
     * name=value pairs joined by '&', each part URL-encoded in the given charset.
     */
    public static String formatUrlParams(List<NameValuePair> params, String charset) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (NameValuePair pair : params) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(pair.getName(), charset)).append('=');
                if (pair.getValue() != null) {
                    builder.append(URLEncoder.encode(pair.getValue(), charset));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return builder.toString();
    }

    /**
     * A dialable number: digits only, optionally led by '+'.
     */
    public static boolean checkNumFormat(String number) {
        return number != null && PHONE.matcher(number).matches();
    }

    /**
     * 0: no Chinese characters, 1: only Chinese characters, 2: Chinese mixed with others.
     */
    public static int checkStringContent(String str) {
        int chinese = 0;
        for (int i = 0; i < str.length(); i++) {
            if (isChinese(str.charAt(i))) {
                chinese++;
            }
        }
        if (chinese == 0) {
            return 0;
        }
        return chinese == str.length() ? 1 : 2;
    }

    private static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /**
     * A server-relative picture path is put behind the server address; full URLs stay as they are.
     */
    public static String configPhotoUrl(String path) {
        if (isBlank(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return null2blank(path);
        }
        return PrefName.getServerUrl() + (path.startsWith("/") ? "" : "/") + path;
    }

    public static String filterHtml(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("(?s)<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
    }

    /**
     * Drops spaces, dashes and brackets from a phone number.
     */
    public static String formatPhoneNumber(String number) {
        return number == null ? "" : number.replaceAll("[\\s\\-()]", "");
    }

    public static boolean isSamePhoneNumber(String a, String b) {
        return stripCountryCode(formatPhoneNumber(a)).equals(stripCountryCode(formatPhoneNumber(b)));
    }

    private static String stripCountryCode(String number) {
        if (number.startsWith("+86")) {
            return number.substring(3);
        }
        return number.startsWith("0086") ? number.substring(4) : number;
    }

    /**
     * The first length characters, with "..." behind them when the text was cut and dots is set.
     */
    public static String getSubString(String text, int length, boolean dots) {
        if (text == null || text.length() <= length) {
            return null2blank(text);
        }
        return text.substring(0, length) + (dots ? "..." : "");
    }

    public static boolean isContainLowLetter(String str) {
        return str != null && str.matches("(?s).*[a-z].*");
    }

    public static boolean isContainUpLetter(String str) {
        return str != null && str.matches("(?s).*[A-Z].*");
    }

    public static boolean isContainNumeric(String str) {
        return str != null && str.matches("(?s).*[0-9].*");
    }

    public static boolean isContainSymbol(String str) {
        return str != null && str.matches("(?s).*[^A-Za-z0-9\\s].*");
    }

    public static boolean isEmail(String str) {
        return Util.isEmail(str);
    }

    public static boolean isHttpUrl(String str) {
        return str != null && HTTP_URL.matcher(str.trim()).matches();
    }

    /**
     * True when the whole text is one web address.
     */
    public static boolean isLink(String str) {
        return str != null && Patterns.WEB_URL.matcher(str.trim()).matches();
    }

    public static String textToBase64(String text) {
        return Base64.encodeToString(null2blank(text).getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
