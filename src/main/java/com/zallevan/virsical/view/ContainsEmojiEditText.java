package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Edit text that does not accept emoji.
 */
public class ContainsEmojiEditText extends NoEmojiEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
