/*
 * View for a received image message that gives BaseImageView its received-side layout and its
 * getMsgSharp drawable.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseImageView;

/**
 * 接收图片view
 */
public class ReceiveImageView extends BaseImageView {

    public ReceiveImageView(Context context) {
        super(context);
    }

    public ReceiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    protected int getLayoutId() {
        return R.layout.message_view_receive_image;
    }

    @Override
    @DrawableRes
    protected int getMsgSharp() {
        // Returns the btn_other drawable resource. The location and video receive views return the
        // same one.
        return R.drawable.btn_other;
    }
}
