/*
 * Shows the revoke notice of a message. When the user sent the message and it kept a non-blank
 * source text, the view offers a re-edit action that hands that source to reEditMsg. Inside a
 * secret activity it also starts a timer keyed by the message's user id, and when the timer
 * finishes it deletes the message on the main thread.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.view.message.content.base.BaseContentView;
import com.zallevan.virsical.view.message.content.inner.SecretMsgManager;

/**
 * 撤销view
 */
public class RevokeTextView extends BaseContentView {
    public RevokeTextView(Context context) {
        super(context);
    }

    public RevokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RevokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMsg(MessageAdapter adapter, final MessageVO msg) {
        // The base class binds the message first. The lookups below then fill in this view's own
        // widgets.
        super.setMsg(adapter, msg);

        TextView contentTv = (TextView) findViewById(R.id.content_tv);
        final TextView editTv = (TextView) findViewById(R.id.edit_tv);

        if (msg != null) {
            contentTv.setText(msg.getMessage().getContent());

            // 消息有source（可用于编辑的文本）且是自己发的，才显示重新编辑
            if (StringUtil.isNotBlank(msg.getMessage().getSource())
                    && msg.isSelfSend()) {
                // Re-editing gives reEditMsg the stored source text, not the displayed content.
                editTv.setVisibility(VISIBLE);
                editTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reEditMsg(msg.getMessage().getSource());
                    }
                });
            } else {
                // Visibility is set explicitly in every branch, so a view bound again after
                // showing the edit action does not keep it.
                editTv.setVisibility(GONE);
            }
        } else {
            editTv.setVisibility(GONE);
        }

        // 计时删除
        if (msg != null && getActivity().isSecretActivity()) {
            // The timer is started only in a secret activity and only for a non-null message.
            SecretMsgManager.startTimer(msg.getUserMsgId(), new SecretMsgManager.OnTimerListener() {
                @Override
                public void onChange(long msgId, int time) {
                    // nothing
                }

                @Override
                public void onFinish(final long msgId) {
                    // Deleting changes the displayed messages, so the work is posted to the main
                    // thread instead of running in the timer callback.
                    BaseApplication.doInMain(new Runnable() {
                        @Override
                        public void run() {
                            deleteSecretMsgById(msgId);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_view_revoke;
    }
}
