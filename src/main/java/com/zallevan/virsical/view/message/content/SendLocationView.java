/*
 * Outgoing location message view: BaseLocationView does the binding, while this subclass returns
 * the send-side layout and bubble drawable ids the base class requests.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseLocationView;

/**
 * 发送位置消息
 */
public class SendLocationView extends BaseLocationView {

    public SendLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendLocationView(Context context) {
        super(context);
    }

    public SendLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_view_send_location;
    }

    /**
     * Bubble background resource, the same one the outgoing image and video views return, so all
     * three share a look.
     */
    @Override
    @DrawableRes
    protected int getMsgSharp() {
        return R.drawable.btn_me;
    }

}
