/*
 * Shows a system text message and, when it carries an action scheme, opens that scheme via
 * AppUtil.startActivityBySchema. setMsg picks one of three modes: the whole view is clickable,
 * regex matches become clickable spans, or the text stays plain. In a secret activity a
 * SecretMsgManager timer deletes the message when it finishes.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.AppUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.view.message.content.base.BaseContentView;
import com.zallevan.virsical.view.message.content.inner.SecretMsgManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统文字消息 View
 */
public class SystemTextView extends BaseContentView {

	public SystemTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SystemTextView(Context context) {
		super(context);
	}

	public SystemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.message_view_system;
	}

	@Override
	public void setMsg(final MessageAdapter adapter, final MessageVO msg) {
		super.setMsg(adapter, msg);
		if (msg != null) {
			TextView contentTv = (TextView) findViewById(R.id.content_tv);
			String content = msg.getMessage().getContent();
			final String scheme = msg.getActionScheme();
			// A scheme without "://" counts as no action, so the message falls through to the
			// plain-text branch.
			if (StringUtil.isNotBlank(scheme) && scheme.contains("://")) {
				final String regex = msg.getActionKey();
				// With no action key, the whole view becomes the tap target and the text stays
				// plain.
				if (StringUtil.isBlank(regex)) {
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							AppUtil.startActivityBySchema(getContext(), scheme);
						}
					});
					contentTv.setText(content);
				} else {
					SpannableStringBuilder builder = new SpannableStringBuilder(content);
					builder.clearSpans();
					// The action key is used as a regular expression; for example, key "here" over
					// "tap here or here" marks two spans, and both open the same scheme.
					Matcher matcher = Pattern.compile(regex).matcher(content);
					while (matcher.find()) {
						builder.setSpan(new ActionSchemeSpan(scheme), matcher.start(), matcher.end(),
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					contentTv.setText(builder);
					// LinkMovementMethod lets taps reach the ClickableSpans; the view-level
					// listener is cleared so only the spans react.
					contentTv.setMovementMethod(LinkMovementMethod.getInstance());
					setOnClickListener(null);
				}
			} else {
				// Clearing the listener drops any handler an earlier setMsg call left on this
				// view.
				contentTv.setText(content);
				setOnClickListener(null);
			}
		}

		if (getActivity().isSecretActivity()) {
			SecretMsgManager.startTimer(msg.getUserMsgId(), new SecretMsgManager.OnTimerListener() {
				@Override
				public void onChange(long userMsgId, int millis) {
					// nothing
				}

				@Override
				public void onFinish(final long msgId) {
					// Deletion is routed through doInMain so that it runs on the main thread.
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

	/**
	 * A span that opens its scheme on tap and is drawn in the paint's link colour without an
	 * underline.
	 */
	public class ActionSchemeSpan extends ClickableSpan {

		private String scheme;

		public ActionSchemeSpan(String scheme) {
			this.scheme = scheme;
		}

		@Override
		public void onClick(View widget) {
			AppUtil.startActivityBySchema(getContext(), scheme);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}
}
