/*
 * A ScrollView that never scrolls by itself to reveal a child rectangle; only user drags or
 * explicit scroll calls move it.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StaticScrollView extends ScrollView {

    public StaticScrollView(Context context) {
        super(context);
    }

    public StaticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Prevents automatic scrolling to a focused child
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // The zero delta applies to every focus change and every child rectangle request.
        return 0;
    }
}
