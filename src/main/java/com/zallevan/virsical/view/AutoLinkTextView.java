/*
 * TextView that sets Linkify.ALL as its auto-link mask in every constructor, so web addresses,
 * email addresses, phone numbers and map addresses in any text it is given become links.
 * addLinkListener can wrap the entire current text in one clickable span, and that span's onClick
 * does nothing.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoLinkTextView extends TextView {

	public AutoLinkTextView(Context context) {
		super(context);
		init();
	}

	public AutoLinkTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoLinkTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setAutoLinkMask(Linkify.ALL);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}

	protected void addLinkListener() {
		CharSequence text = this.getText();
		// The span is added only when the stored text is Spannable; plain text is left unchanged.
		if (text instanceof Spannable) {
			Spannable mText = (Spannable) text;
			MyURLSpan myURLSpan = new MyURLSpan("dd");
			// INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span, while text
			// appended at the end stays outside it.
			mText.setSpan(myURLSpan, 0, mText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

	public class MyURLSpan extends ClickableSpan {
		private String url;

		public MyURLSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
		}
	}

	/**
	 * 点击电话后回调
	 */
	public interface OnClickNumber {
		void onClick(CharSequence number);
	}
}
