/*
 * View for a received vote message. BaseVoteView does the work, and this class only picks the
 * received-side vote layout.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseVoteView;

/**
 * 接收调查问卷view
 */
public class ReceiveVoteView extends BaseVoteView {

    public ReceiveVoteView(Context context) {
        super(context);
    }

    public ReceiveVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_view_receive_vote;
    }
}
