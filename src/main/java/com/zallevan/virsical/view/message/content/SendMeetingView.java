/*
 * Outgoing meeting message view that defers everything to BaseMeetingView except the layout
 * resource returned by getLayoutId.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseMeetingView;

public class SendMeetingView extends BaseMeetingView {
	public SendMeetingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SendMeetingView(Context context) {
		super(context);
	}

	public SendMeetingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The only override here; the three constructors just forward to the base class.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.message_view_send_meeting;
	}

}
