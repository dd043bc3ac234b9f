/*
 * A TextView that reports itself as focused at all times, so a marquee-ellipsized text keeps
 * scrolling even while other views hold real focus.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewMarquee extends TextView {

    public TextViewMarquee(Context context) {
        super(context);
    }

    public TextViewMarquee(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewMarquee(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        // Only this query is overridden; actual focus handling is unchanged.
        return true;
    }
}
