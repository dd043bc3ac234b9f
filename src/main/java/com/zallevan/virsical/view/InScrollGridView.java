package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid view that shows all its cells inside a scrolling parent.
 */
public class InScrollGridView extends NoScrollGridView {

    public InScrollGridView(Context context) {
        super(context);
    }

    public InScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
