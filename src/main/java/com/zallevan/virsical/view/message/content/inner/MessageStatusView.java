/*
 * Shows the delivery state of a sent message: a progress area with a percentage while sending, a
 * failure icon that resends on tap, and after success a read receipt whose form depends on the
 * message type. setMsg caches the message and binds every child view before calling showStatus, so
 * showStatus and showProgress rely on setMsg having run first. Group messages show an unread count
 * that opens the unread list when tapped; one-to-one messages show sent or read, and in a secret
 * chat a read message also shows the deletion countdown from SecretMsgManager. Each status branch
 * sets the failure icon, progress area and result text together, so a recycled row keeps no state
 * from its previous message.
 */
package com.zallevan.virsical.view.message.content.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.message.MsgSendStatus;
import com.zallevan.virsical.view.message.content.base.BaseInnerView;

/**
 * 消息状态
 * <p>
 */
public class MessageStatusView extends BaseInnerView {

    public MessageStatusView(Context context) {
        super(context);
    }

    public MessageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ProgressBar progressBar;
    private TextView progressTv;
    private ImageView failedView;
    private TextView resultView;
    private RelativeLayout progressly;

    private MessageVO mMessageVO;

    @Override
    public void setMsg(MessageAdapter paradigm, MessageVO msg) {
        this.mMessageVO = msg;
        failedView = (ImageView) findViewById(R.id.failed_iv);
        resultView = (TextView) findViewById(R.id.result_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressTv = (TextView) findViewById(R.id.progress_tv);
        progressly = (RelativeLayout) findViewById(R.id.progress_rl);

        showStatus(msg);
    }

    /**
     * 显示进度
     *
     * @param progress
     */
    @Override
    public void showProgress(int progress) {
        // Values outside 0 to 100 hide the percent text, e.g. -1 clears the label.
        if (progress < 0 || progress > 100) {
            progressTv.setVisibility(GONE);
        } else {
            progressTv.setVisibility(VISIBLE);
            // Capped at 99, so an input of 100 still shows 99%; the finished state is shown by
            // showStatus instead.
            progressTv.setText(Math.min(progress, 99) + "%");
        }
    }

    /**
     * 显示消息状态
     */
    public void showStatus(final MessageVO msg) {
        if (msg == null) {
            return;
        }
        // equals is called on the constant, so a null send status matches no branch and falls to
        // the last one, which hides everything.
        if (MsgSendStatus.SENDING.equals(msg.getSendStatus())) {
            failedView.setVisibility(GONE);
            progressly.setVisibility(VISIBLE);
            resultView.setVisibility(GONE);
        } else if (MsgSendStatus.SUCCESS.equals(msg.getSendStatus())) {
            // Type 61 takes the group branch and 10 the one-to-one branch; any other successful
            // type hides all three views.
            if (msg.getMessage().getMsgType_() == 61) {
                //群组消息
                showGroupMsgReadStatus(msg);
            } else if (msg.getMessage().getMsgType_() == 10) {
                //一对一消息
                showPrivateMsgReadStatus(msg);
            } else {
                failedView.setVisibility(GONE);
                progressly.setVisibility(GONE);
                resultView.setVisibility(GONE);
            }
        } else if (MsgSendStatus.FAILED.equals(msg.getSendStatus())) {
            failedView.setVisibility(VISIBLE);
            progressly.setVisibility(GONE);
            resultView.setVisibility(GONE);
            // The listener captures the msg of this call, so a tap resends the message the row
            // showed when it was last bound.
            failedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendMsg(msg);
                }
            });
        } else {
            failedView.setVisibility(GONE);
            progressly.setVisibility(GONE);
            resultView.setVisibility(GONE);
        }
    }

    private void showGroupMsgReadStatus(final MessageVO msg) {
        failedView.setVisibility(GONE);
        progressly.setVisibility(GONE);
        resultView.setVisibility(VISIBLE);
        int count = msg.getMessage().getGunread();//未读数量
        // Zero or a negative count reads as all read in grey; e.g. 3 shows the unread count text
        // in blue.
        if (count <= 0) {
            resultView.setText(R.string.message_status_group_all_read);
            resultView.setTextColor(getResources().getColor(R.color.text_color_light_gary));
        } else {
            resultView.setText(getContext().getString(R.string.message_status_group_not_read_count, count));
            resultView.setTextColor(getResources().getColor(R.color.common_color_blue));
        }
        // Tapping opens the unread list in both cases, including when everyone has read the
        // message.
        resultView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().showUnReadList(msg);
            }
        });
    }

    private void showPrivateMsgReadStatus(MessageVO msg) {
        // State 1 shows sent in blue, 2 shows read in grey, and any other value hides the status.
        if (msg.getMsgState() == 1) {
            failedView.setVisibility(GONE);
            progressly.setVisibility(GONE);
            resultView.setVisibility(VISIBLE);

            resultView.setText(R.string.message_status_send_success);
            resultView.setTextColor(getResources().getColor(R.color.common_color_blue));
        } else if (msg.getMsgState() == 2) {
            failedView.setVisibility(GONE);
            progressly.setVisibility(GONE);
            resultView.setVisibility(VISIBLE);

            resultView.setTextColor(getResources().getColor(R.color.text_color_light_gary));

            // In a secret chat the read label is written by the timer instead, with the seconds
            // left appended.
            if (getActivity().isSecretActivity()) {
                showSecretHadRead();
            } else {
                resultView.setText(R.string.message_status_had_read);
            }
        } else {
            failedView.setVisibility(GONE);
            progressly.setVisibility(GONE);
            resultView.setVisibility(GONE);
        }
    }


    private void showSecretHadRead() {
        if (mMessageVO != null) {
            // Joins the countdown already running for this id if there is one, so reopening the
            // chat shows the time left rather than a fresh 30 seconds.
            final int remainderTime = SecretMsgManager.startTimer(mMessageVO.getUserMsgId(), new SecretMsgManager.OnTimerListener() {
                @Override
                public void onChange(long msgId, int remainderSec) {
                    // Ticks for another message are dropped, since this row may have been rebound
                    // after the timer started.
                    if (msgId != mMessageVO.getUserMsgId()) {
                        return;
                    }
                    showReadWithDelTime(resultView, remainderSec);
                }

                @Override
                public void onFinish(final long msgId) {
                    BaseApplication.doInMain(new Runnable() {
                        @Override
                        public void run() {
                            deleteSecretMsgById(msgId);
                        }
                    });
                }
            });
            showReadWithDelTime(resultView, remainderTime);
        }
    }

    private void showReadWithDelTime(final TextView textView, final int remainderSec) {
        BaseApplication.doInMain(new Runnable() {
            @Override
            public void run() {
                // E.g. 7 seconds left shows the read string, a space, then 7".
                textView.setText(getContext().getString(R.string.message_status_had_read) + " " + remainderSec + "\"");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_item_status;
    }
}
