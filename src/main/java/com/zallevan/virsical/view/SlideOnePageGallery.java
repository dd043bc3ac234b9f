/*
 * A Gallery that turns each fling into a single left or right D-pad key press instead of a
 * speed-based scroll.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SlideOnePageGallery extends Gallery {

    public SlideOnePageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlideOnePageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideOnePageGallery(Context context) {
        super(context);
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // True when the finger moved right, meaning the end x is greater than the start x; that
        // maps to DPAD_LEFT, moving toward the previous item.
        return e2.getX() > e1.getX();
    }

    // Move exactly one item per fling by simulating a D-pad key press
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode;
        if (isScrollingLeft(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // The base onFling is never called, so no momentum scroll happens; returning true marks
        // the fling as handled.
        onKeyDown(keyCode, null);
        return true;
    }
}
