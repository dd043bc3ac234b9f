/*
 * View for a received video message that gives BaseVideoView its received-side layout and the
 * btn_other drawable for getMsgSharp.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseVideoView;

/**
 * 接收视频view
 */
public class ReceiveVideoView extends BaseVideoView {
    public ReceiveVideoView(Context context) {
        super(context);
    }

    public ReceiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    protected int getLayoutId() {
        return R.layout.message_view_receive_video;
    }

    @Override
    @DrawableRes
    protected int getMsgSharp() {
        // Same drawable resource as the received image and location views.
        return R.drawable.btn_other;
    }
}
