/*
 * Outgoing voice message view that leaves all binding to BaseVoiceView and only names the
 * send-side layout to inflate.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseVoiceView;

/**
 * 发送语音消息
 */
public class SendVoiceView extends BaseVoiceView {

    public SendVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendVoiceView(Context context) {
        super(context);
    }

    public SendVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The only override; no bubble drawable is supplied, unlike the image, location and video
     * views.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.message_view_send_voice;
    }

}
