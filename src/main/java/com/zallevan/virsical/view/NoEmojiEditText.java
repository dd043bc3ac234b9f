/*
 * Edit text that adds an EmojiFilter to the input filters it already has, so filters set in XML,
 * such as a length limit, keep working.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * 禁止输入Emoji的输入框
 */
public class NoEmojiEditText extends AppCompatEditText {

    public NoEmojiEditText(Context context) {
        super(context);
        init();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] filters = getFilters();
        if (filters == null || filters.length == 0) {
            setFilters(new InputFilter[]{new EmojiFilter()});
        } else {
            // Copies the existing filters into an array one longer and puts EmojiFilter last. For
            // example, a single length filter becomes [length filter, EmojiFilter].
            InputFilter[] newFilter = new InputFilter[filters.length + 1];
            for (int i = 0; i < filters.length; i++) {
                newFilter[i] = filters[i];
            }
            newFilter[filters.length] = new EmojiFilter();
            setFilters(newFilter);
        }
    }
}
