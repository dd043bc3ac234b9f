/*
 * Shows the sender's name above a message row, but only for group messages; for any other message
 * the whole view is hidden. setMsg runs on each bind, looks up the name text view in this view's
 * layout and decides visibility from the message.
 */
package com.zallevan.virsical.view.message.content.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.message.MessageDataTools;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.view.message.content.base.BaseInnerView;

/**
 * 姓名
 * <p/>
 */
public class MessageNameView extends BaseInnerView {

    public MessageNameView(Context context) {
        super(context);
    }

    public MessageNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView nameView;

    @Override
    public void setMsg(MessageAdapter paradigm, MessageVO msg) {
        nameView = (TextView) findViewById(R.id.name);
        if (MessageDataTools.isGroupMsg(msg.getMessage())) {
            setVisibility(VISIBLE);
            nameView.setText(msg.getMessage().getSenderName());
        } else {
            // GONE rather than INVISIBLE, so rows of one-to-one messages take no space for the
            // name.
            setVisibility(GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_item_name;
    }
}
