/*
 * View for a received lottery message. All behaviour comes from BaseLotteryView, and this class
 * only selects message_view_receive_lottery as the layout.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseLotteryView;

/**
 * 接收抽奖view
 */
public class ReceiveLotteryView extends BaseLotteryView {
    public ReceiveLotteryView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public ReceiveLotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public ReceiveLotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_view_receive_lottery;
    }


}
