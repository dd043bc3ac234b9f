/*
 * View for a received location message that gives BaseLocationView its received-side layout and
 * the btn_other drawable for getMsgSharp.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseLocationView;

/**
 * 接收位置view
 */
public class ReceiveLocationView extends BaseLocationView {
    public ReceiveLocationView(Context context) {
        super(context);
    }

    public ReceiveLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    protected int getLayoutId() {
        return R.layout.message_view_receive_location;
    }

    @Override
    @DrawableRes
    protected int getMsgSharp() {
        // Same drawable resource as the received image and video views.
        return R.drawable.btn_other;
    }
}
