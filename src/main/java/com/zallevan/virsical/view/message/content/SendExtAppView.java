/*
 * View for a sent extension-app message that supplies only its layout id to BaseExtAppView.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseExtAppView;

/**
 * 发送扩展应用view
 */
public class SendExtAppView extends BaseExtAppView {
    public SendExtAppView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public SendExtAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public SendExtAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    protected int getLayoutId() {
        // Shares the send text layout rather than a layout of its own, as ReceiveExtAppView does
        // with the received text layout.
        return R.layout.message_view_send_text;
    }
}
