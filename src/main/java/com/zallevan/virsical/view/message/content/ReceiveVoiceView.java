/*
 * View for a received voice message. BaseVoiceView does the work, and this class only picks the
 * received-side voice layout.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseVoiceView;

/**
 * 接收语音view
 */
public class ReceiveVoiceView extends BaseVoiceView {
    public ReceiveVoiceView(Context context) {
        super(context);
    }

    public ReceiveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_view_receive_voice;
    }
}
