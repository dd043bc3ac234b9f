/*
 * Binds a lottery message as a card with its title, a count and a formatted draw time, each placed
 * into a string resource. A tap routes by sender, keyed by lottery id: the user who sent it opens
 * the host screen, and others open the detail screen.
 */
package com.zallevan.virsical.view.message.content.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.message.lottery.LotteryDetailActivity;
import com.zallevan.virsical.message.lottery.LotteryHostActivity;
import com.zallevan.virsical.util.TimeUtil;

public abstract class BaseLotteryView extends BaseContentView {
    public BaseLotteryView(Context context) {
        super(context);
    }

    public BaseLotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMsg(MessageAdapter adapter, final MessageVO msg) {
        super.setMsg(adapter, msg);
        // With a null message the widgets keep their previous content; only super.setMsg has run.
        if (null == msg) {
            return;
        }
        TextView titleTv = findViewById(R.id.title_tv);
        TextView countTv = findViewById(R.id.count_tv);
        TextView timeTv = findViewById(R.id.timeTv);
        RelativeLayout fileLayout = findViewById(R.id.file_layout);

        titleTv.setText(msg.getLotteryTitle());
        countTv.setText(getContext().getString(R.string.msg_lottery_count_str, msg.getLotteryCount()));
        timeTv.setText(getContext().getString(R.string.msg_lottery_date_str, TimeUtil.getDateTimeZh(msg.getLotteryTime())));
        setListener(fileLayout, msg);
    }

    /**
     * Set on each bind, replacing earlier listeners so they capture the current message.
     */
    private void setListener(View view, final MessageVO msg) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msg.isSelfSend()) {
                    LotteryHostActivity.start(getActivity(), msg.getLotteryId());
                } else {
                    LotteryDetailActivity.start(getActivity(), msg.getLotteryId());
                }
            }
        });

        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press branches only on canBeRevoke, between the secret option dialogs
                // with and without revoke. It returns true so no tap follows.
                if (canBeRevoke()) {
                    popupSecretOptionDialogWithRevoke(msg);
                } else {
                    popupSecretOptionDialog(msg);
                }
                return true;
            }
        });

    }
}
