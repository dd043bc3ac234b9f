/*
 * Outgoing video message view: BaseVideoView does the binding, and this subclass returns the
 * send-side layout id and the bubble drawable id the base class asks for.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseVideoView;

/**
 * 视频消息
 */
public class SendVideoView extends BaseVideoView {

    public SendVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendVideoView(Context context) {
        super(context);
    }

    public SendVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_view_send_video;
    }

    /**
     * Same bubble drawable as the outgoing image and location views return.
     */
    @Override
    @DrawableRes
    protected int getMsgSharp() {
        return R.drawable.btn_me;
    }

}
