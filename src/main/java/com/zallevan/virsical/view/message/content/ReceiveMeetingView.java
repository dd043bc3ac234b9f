/*
 * View for a received meeting message. All behaviour comes from BaseMeetingView, and this class
 * only selects message_view_receive_meeting as the layout.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseMeetingView;

/**
 * 接收会议view
 */
public class ReceiveMeetingView extends BaseMeetingView {
    public ReceiveMeetingView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public ReceiveMeetingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public ReceiveMeetingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_view_receive_meeting;
    }
}
