/*
 * Outgoing text message view: BaseTextView handles binding and this subclass supplies only the
 * send-side layout id.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseTextView;

/**
 * 发送文字消息 View
 */
public class SendTextView extends BaseTextView {

    public SendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendTextView(Context context) {
        super(context);
    }

    public SendTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout resource is the only thing that sets this view apart from BaseTextView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.message_view_send_text;
    }

}
