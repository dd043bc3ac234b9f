/*
 * Outgoing lottery vote message view whose behaviour all comes from BaseLotteryView; it only names
 * the send-side layout to inflate.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseLotteryView;

/**
 * 抽奖投票消息视图
 */
public class SendLotteryView extends BaseLotteryView {

	public SendLotteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SendLotteryView(Context context) {
		super(context);
	}

	public SendLotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Called by the base class to choose the layout; no bubble drawable is overridden.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.message_view_send_lottery;
	}

}
