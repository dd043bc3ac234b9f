/*
 * View for a received extension-app message that supplies only its layout id to BaseExtAppView.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseExtAppView;

/**
 * 接收扩展应用view
 */
public class ReceiveExtAppView extends BaseExtAppView {
    public ReceiveExtAppView(Context context) {
        super(context);
    }

    public ReceiveExtAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveExtAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    protected int getLayoutId() {
        // Shares the received text layout rather than a layout of its own, as SendExtAppView does
        // with the send text layout.
        return R.layout.message_view_receive_text;
    }
}
