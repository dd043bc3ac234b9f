/*
 * Makes ClickableSpan links in a TextView fire only on a short tap. ACTION_DOWN on a link selects
 * its text and records the time; ACTION_UP on a link fires its onClick only if less than
 * CLICK_DELAY milliseconds have passed. For example, a press released after 300 ms clicks, while
 * one held for 700 ms does nothing. Touches that miss a link clear the selection and go to the
 * parent method.
 */
package com.zallevan.virsical.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementClickMethod extends LinkMovementMethod {
    private static final long CLICK_DELAY = 500 ;
    /**
     * Time of the last ACTION_DOWN on a link, shared by every TextView that uses the single shared
     * instance.
     */
    private long lastClickTime ;
    private static LinkMovementClickMethod sInstance;
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point into text-layout coordinates by removing padding and adding
            // scroll, so the line and character offset match what is drawn.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Uses the span under the current touch point, so on ACTION_UP this is the link under
            // the finger at release.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP ) {
                    //按下到抬起的间隔小于CLICK_DELAY时才触发点击，长按不触发
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        link[0].onClick(widget);
                    }
                }else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis() ;
                }
                // Consuming both down and up on a link keeps the parent method from acting on
                // them.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
    /**
     * Lazily creates one shared instance on first use.
     */
    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod() ;
        }
        return sInstance ;
    }
}
