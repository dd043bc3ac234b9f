/*
 * An EditText that takes over paste. It reads the clipboard text, balances stray square brackets
 * at the edges, turns the text into emoticon spans at the current text size with SmileyParser, and
 * appends it. It then moves the cursor to the end. Every other context-menu action goes on to the
 * default handling.
 */
package com.zallevan.virsical.view.message;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.zallevan.virsical.util.SmileyParser;
import com.zallevan.virsical.util.Util;

public class EmoticonEditText extends AppCompatEditText {
    public EmoticonEditText(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public EmoticonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:
                String string = checkTextEmoticon(Util.getCopyNew(getContext()));
                SpannableStringBuilder stringBuilder = SmileyParser.replace(string, getTextSize());

                // The pasted text is always appended after the existing text. The current cursor
                // or selection position is not used.
                setText(getText().append(stringBuilder));
                // 修正光标位置
                setSelection(getText().length());
                // Returning true skips the default paste, which would otherwise insert the
                // clipboard text a second time.
                return true;
            case android.R.id.stopSelectingText:
                // Logs the selected text, then falls through to the default handling.
                Util.print("----------" + getText().subSequence(this.getSelectionStart(), this.getSelectionEnd()));
                break;
            default:
                break;
        }

        return super.onTextContextMenuItem(id);
    }

    /**
     * 解决剪贴板有[]而不完整的问题
     *
     * @param text 要整理的字符串
     * @return 整理后的文本
     */
    private String checkTextEmoticon(String text) {
        Util.print("要整理的粘贴的字符串:" + text);
        int openCount = 0;
        int closeCount = 0;
        // [
        char openBracket = "[".charAt(0);
        // ]
        char closeBracket = "]".charAt(0);

        // Counts every bracket in the text, not just the ones at the edges.
        for (int i = 0; i < text.length(); i ++) {
            if (openBracket == text.charAt(i)) {
                openCount++;
            }
            if (closeBracket == text.charAt(i)) {
                closeCount++;
            }
        }
        // 不包含
        if (openCount == 0 && closeCount == 0) {
            // Text without brackets is returned unchanged. This includes empty text, so the
            // charAt(0) below never sees an empty string.
            return text;
        } else {
            // 去除两边多余的
            if (text.charAt(0) == closeBracket) {
                // A leading ']' can't close anything, so it is dropped. For example, "]smile["
                // becomes "smile[" with closeCount 0.
                text = text.substring(1);
                closeCount--;
            }
            // After the leading ']' is dropped the text may be empty, as with "]", so this check
            // guards charAt. A trailing '[' can't open anything and is dropped too.
            if (!text.isEmpty() && text.charAt(text.length() - 1) == openBracket) {
                text = text.substring(0, text.length() - 1);
                openCount--;
            }
            // 符号位
            int firstOpen = text.indexOf("[");
            int firstClose = text.indexOf("]");

            // Only an imbalance of one is repaired. Larger differences fall to default and leave
            // the text as trimmed.
            switch (closeCount - openCount) {
                case -1:
                    // One extra '[' is closed at the end: "[smile" becomes "[smile]".
                    text += "]";
                    break;
                case 0:
                    // Equal counts with ']' before '[' means both edges are open. For example,
                    // "a]b[c" gives firstOpen 3 > firstClose 1, which becomes "[a]b[c]". With no
                    // brackets left, both indexes are -1 and the text is kept.
                    if (firstOpen > firstClose) {
                        text = "[" + text + "]";
                    }
                    break;
                case 1:
                    // One extra ']' is opened at the start. "abc]def[" trims to "abc]def" and
                    // becomes "[abc]def".
                    text = "[" + text;
                    break;
                default:
                    break;
            }
            return text;
        }
    }
}
