/*
 * Outgoing image message view: BaseImageView does all the binding, and this subclass only supplies
 * the layout resource to inflate and the bubble drawable, both as resource ids the base class asks
 * for.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseImageView;

/**
 * 发送的图片消息
 */
public class SendImageView extends BaseImageView {

    public SendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendImageView(Context context) {
        super(context);
    }

    public SendImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_view_send_image;
    }

    /**
     * Same bubble drawable as the outgoing location and video views return.
     */
    @Override
    @DrawableRes
    protected int getMsgSharp() {
        return R.drawable.btn_me;
    }

}
