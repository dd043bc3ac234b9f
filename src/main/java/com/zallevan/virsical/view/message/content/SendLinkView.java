/*
 * Outgoing link message view that relies on BaseLinkView for binding and only chooses which layout
 * resource is inflated.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseLinkView;

/**
 * 链接消息
 */
public class SendLinkView extends BaseLinkView {

    public SendLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendLinkView(Context context) {
        super(context);
    }

    public SendLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike the outgoing image, location and video views, no bubble drawable is overridden here.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.message_view_send_link;
    }

}
