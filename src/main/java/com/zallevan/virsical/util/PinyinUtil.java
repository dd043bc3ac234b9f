/*
 * Converts names to lowercase romanized strings: full pinyin, first-letter initials, or
 * per-character pinyin lengths. Characters in U+4E00–U+9FA5 are looked up through pinyin4android,
 * ASCII capitals A–Z are lowered with the default locale, and all other characters are copied
 * unchanged. getPinyLen reuses getPingYin one character at a time.
 */
package com.zallevan.virsical.util;

import com.zallevan.virsical.base.BaseApplication;

import java.util.Locale;

/**
 * pinyin Util
 *
 */
public class PinyinUtil {
    /**
     * 获取姓名全拼
     */
    public static String getPingYin(String name) {
        if (StringUtil.isBlank(name)) {
            return "";
        }
        // Spaces are stripped first, so "Li Ming" becomes "liming": 'L' and 'M' are lowered and
        // the other letters are copied as-is.
        name = name.replaceAll(" ", "");
        String firstPinyin = "";
        char[] cs = name.trim().toCharArray();
        try {
            for (int i = 0; i < cs.length; i++) {
                String strChar = Character.toString(cs[i]);
                // Each character is tested on its own, so mixed input such as Chinese plus Latin
                // letters is converted piece by piece in order.
                if (strChar.matches("[\\u4E00-\\u9FA5]+")) {
                    String pinyin = com.pinyin4android.PinyinUtil.toPinyin(BaseApplication
                                    .getContext(),
                            cs[i]);
                    firstPinyin = firstPinyin + pinyin;
                    continue;
                } else if (cs[i] >= 65 && cs[i] <= 90) {
                    firstPinyin = firstPinyin
                            + Character.toString(cs[i]).toLowerCase(
                            Locale.getDefault());
                    continue;
                } else {
                    firstPinyin = firstPinyin + Character.toString(cs[i]);
                    continue;
                }
            }
            return firstPinyin;
        } catch (Exception e) {
            // On any exception, the pinyin built so far is returned rather than an empty string.
            return firstPinyin;
        }
    }

    /**
     * 获取姓名拼音首字母简拼
     */
    public static String getSimplePinyin(String name) {
        if (StringUtil.isBlank(name)) {
            return "";
        }
        name = name.replaceAll(" ", "");
        String firstPinyin = "";
        char[] cs = name.trim().toCharArray();
        try {
            for (int i = 0; i < cs.length; i++) {
                String strChar = Character.toString(cs[i]);
                if (strChar.matches("[\\u4E00-\\u9FA5]+")) {
                    String pinyin = com.pinyin4android.PinyinUtil.toPinyin(BaseApplication
                                    .getContext(),
                            cs[i]);
                    // A Chinese character with no pinyin adds nothing to the initials instead of
                    // failing on substring.
                    if (pinyin == null || "".equals(pinyin)) {
                        continue;
                    } else {
                        firstPinyin = firstPinyin + pinyin.substring(0, 1);
                    }
                } else if (cs[i] >= 65 && cs[i] <= 90) {
                    firstPinyin = firstPinyin
                            + Character.toString(cs[i]).toLowerCase(
                            Locale.getDefault());
                } else {
                    firstPinyin = firstPinyin + Character.toString(cs[i]);
                }
            }
            return firstPinyin;
        } catch (Exception e) {
            return firstPinyin;
        }
    }

    /**
     * 根据名字获取各个字的拼音长度
     */
    public static String getPinyLen(String name) {
        if (StringUtil.isBlank(name)) {
            return "";
        }
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            // Digits are appended with no separator, so "AB" gives "11".
            strBuf.append(getPingYin(name.substring(i, i + 1)).length());
        }
        return strBuf.toString();
    }
}
