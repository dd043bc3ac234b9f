/*
 * Binds a vote notice row: after the base binding it fills the notice text from the message
 * content. It also makes the whole row open the vote detail screen for the message's target and
 * vote id.
 */
package com.zallevan.virsical.view.message.content.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.VoteActivity;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.message.MessageVO;

/**
 * 投票通知消息项绘制
 *
 */
public abstract class BaseVoteView extends BaseContentView {

    private TextView messageTv;

    public BaseVoteView(Context context) {
        super(context);
    }

    public BaseVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMsg(final MessageAdapter adapter, final MessageVO msg) {
        super.setMsg(adapter, msg);
        if (msg == null) {
            return;
        }
        // The text view is looked up on every bind; a null message returns early and leaves the
        // previous text and click listener in place.
        messageTv = findViewById(R.id.vote_message_tv);
        messageTv.setText(msg.getMessage().getContent());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VoteActivity.viewDetail(getActivity(), msg.getMessage().getTarget(), msg.getVoteId());
            }
        });
    }
}
