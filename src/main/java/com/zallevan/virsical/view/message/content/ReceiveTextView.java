/*
 * View for a received text message. All behaviour comes from BaseTextView, and this class only
 * selects message_view_receive_text as its layout.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseTextView;

/**
 * 接收文字view
 */
public class ReceiveTextView extends BaseTextView {
    public ReceiveTextView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public ReceiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public ReceiveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    protected int getLayoutId() {
        // ReceiveExtAppView uses this same layout.
        return R.layout.message_view_receive_text;
    }
}
