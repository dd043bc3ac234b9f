/*
 * Shows a tip message as plain text: after the base class binds the message, setMsg copies its
 * content into content_tv.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.view.message.content.base.BaseContentView;

/**
 * 提示文字消息 View
 */
public class TipTextView extends BaseContentView {

	public TipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TipTextView(Context context) {
		super(context);
	}

	public TipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.message_view_tip;
	}

	@Override
	public void setMsg(MessageAdapter adapter, MessageVO msg) {
		super.setMsg(adapter, msg);
		// A null message stops after the base binding, so the text view keeps whatever it showed
		// before.
		if (msg == null) {
			return;
		}
		TextView contentTv = (TextView) findViewById(R.id.content_tv);
		contentTv.setText(msg.getMessage().getContent());
	}
}
