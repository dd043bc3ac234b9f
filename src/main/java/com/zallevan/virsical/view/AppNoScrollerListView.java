package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List view that shows all its rows inside a scrolling parent.
 */
public class AppNoScrollerListView extends NoScrollListView {

    public AppNoScrollerListView(Context context) {
        super(context);
    }

    public AppNoScrollerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppNoScrollerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
