/*
 * Shows the status of a received message: an unread dot for voice messages not yet played, and in
 * a secret chat a countdown until the message is deleted. setMsg stores the message, binds the two
 * child views and calls showTimer. The countdown lives in SecretMsgManager keyed by user message
 * id, so rebinding the same message joins the running timer instead of restarting it. Timer
 * updates are posted to the main thread before the text view is changed.
 */
package com.zallevan.virsical.view.message.content.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.view.message.content.base.BaseInnerView;

/**
 * 接收方语音状态
 * <p>
 */
public class MessageRecStatusView extends BaseInnerView {

    public MessageRecStatusView(Context context) {
        super(context);
    }

    public MessageRecStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageRecStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView resultView;
    private ImageView wavUnreadIv;
    private MessageVO mMessageVO;

    @Override
    public void setMsg(MessageAdapter paradigm, MessageVO msg) {
        this.mMessageVO = msg;
        resultView = (TextView) findViewById(R.id.result_tv);
        wavUnreadIv = (ImageView) findViewById(R.id.unread_iv);
        showTimer(msg);
    }

    public void showTimer(MessageVO msg) {
        // A null message, or one not marked as received, leaves both views as they were.
        if (msg == null) {
            return;
        }
        if (!msg.isRecMsg()) {
            return;
        }
        if (msg.getContentType() == ContentType.WAV) {
            // A played voice message drops the unread dot and, in a secret chat, starts or joins
            // the delete countdown; an unplayed one hides the countdown text, so deletion begins
            // only after playback.
            if (msg.isWavHadPlay()) {
                wavUnreadIv.setVisibility(View.GONE);

                if (getActivity().isSecretActivity()) {
                    showSecretHadRead();
                }
            } else {
                wavUnreadIv.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);
            }

        } else {
            // Received messages that are not voice count as read once shown, so in a secret chat
            // their countdown starts right away.
            wavUnreadIv.setVisibility(View.GONE);
            if (getActivity().isSecretActivity()) {
                showSecretHadRead();
            }
        }
    }

    private void showSecretHadRead() {
        resultView.setVisibility(VISIBLE);
        if (mMessageVO != null) {
            // Returns the seconds left now, e.g. 30 for a new timer or fewer when one already runs
            // for this id; the listener given here replaces any earlier one for that id.
            int remainerTime = SecretMsgManager.startTimer(mMessageVO.getUserMsgId(), new SecretMsgManager.OnTimerListener() {
                @Override
                public void onChange(long msgId, int remainderSec) {
                    // mMessageVO changes when this view is rebound, so ticks for a different
                    // message id are dropped.
                    if (msgId != mMessageVO.getUserMsgId()) {
                        return;
                    }
                    showDelTime(resultView, remainderSec);
                }

                @Override
                public void onFinish(final long msgId) {
                    // Deletion is posted to the main thread.
                    BaseApplication.doInMain(new Runnable() {
                        @Override
                        public void run() {
                            deleteSecretMsgById(msgId);
                        }
                    });
                }
            });
            showDelTime(resultView, remainerTime);
        }
    }

    private void showDelTime(final TextView textView, final int remainderSec) {
        BaseApplication.doInMain(new Runnable() {
            @Override
            public void run() {
                // Seconds followed by a double quote, e.g. 12 shows as 12".
                textView.setText(remainderSec + "\"");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_receive_timer;
    }
}
