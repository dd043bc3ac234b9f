package com.zallevan.virsical.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji (surrogate pairs and symbol code points) from typed text.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isEmoji(c)) {
                if (sb == null) {
                    sb = new StringBuilder(source.subSequence(start, i));
                }
            } else if (sb != null) {
                sb.append(c);
            }
        }
        return sb == null ? null : sb.toString();
    }

    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c) || (c >= 0x2100 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x200D || c == 0x20E3;
    }
}
