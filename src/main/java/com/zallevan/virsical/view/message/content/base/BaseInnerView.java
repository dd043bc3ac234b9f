/*
 * Abstract BaseView subclass that only passes the three standard view constructors through to
 * BaseView and adds no behaviour.
 */
package com.zallevan.virsical.view.message.content.base;

import android.content.Context;
import android.util.AttributeSet;

public abstract class BaseInnerView extends BaseView {
    public BaseInnerView(Context context) {
        super(context);
    }

    public BaseInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseInnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
