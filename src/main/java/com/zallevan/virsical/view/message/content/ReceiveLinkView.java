/*
 * View for a received link message. BaseLinkView does the work, and this class only picks the
 * received-side link layout.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseLinkView;

/**
 * 接收链接view
 */
public class ReceiveLinkView extends BaseLinkView {
    public ReceiveLinkView(Context context) {
        super(context);
    }

    public ReceiveLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Used by BaseLinkView as the layout for this received link view.
        return R.layout.message_view_receive_link;
    }
}
