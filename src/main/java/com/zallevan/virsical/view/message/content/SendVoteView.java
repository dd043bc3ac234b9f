/*
 * Outgoing vote message view that leaves all binding to BaseVoteView and only names the send-side
 * layout to inflate.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseVoteView;

/**
 * 投票消息视图
 */
public class SendVoteView extends BaseVoteView {

    public SendVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendVoteView(Context context) {
        super(context);
    }

    public SendVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The only override; the three constructors just forward to the base class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.message_view_send_vote;
    }

}
