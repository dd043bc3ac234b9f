/*
 * Base view for public-account article messages: setMsg fills a preview image, title and summary
 * from the message, and tapping the article card opens MessageWebDetailActivity. Any layout a
 * subclass returns must contain msg_iv, title_tv, sub_tv and public_message_layout, because setMsg
 * looks all four up.
 */
package com.zallevan.virsical.view.message.content.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.activity.pubacount.MessageWebDetailActivity;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;

/**
 * 公众号文章消息
 */
public abstract class BaseArticleView extends BaseContentView {

	public BaseArticleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseArticleView(Context context) {
		super(context);
	}

	public BaseArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setMsg(MessageAdapter adapter, final MessageVO msg) {
		super.setMsg(adapter, msg);
		if (msg == null) {
			return;
		}

		ImageView imageView = (ImageView) findViewById(R.id.msg_iv);
		TextView textView = (TextView) findViewById(R.id.title_tv);
		TextView textSubView = (TextView) findViewById(R.id.sub_tv);
		LinearLayout publicMessageLayout = (LinearLayout) findViewById(R.id.public_message_layout);

		// A blank preview picture URL hides the image; otherwise msg_pic_default serves as both
		// the placeholder and the error image while PicassoUtil loads the picture.
		if (StringUtil.isBlank(msg.getArticleContentPicPre())) {
			imageView.setVisibility(GONE);
		} else {
			imageView.setVisibility(VISIBLE);
			Drawable drawable = getResources().getDrawable(R.drawable.msg_pic_default);
			PicassoUtil.displayImageOriginalSize(imageView, msg.getArticleContentPicPre(), drawable, drawable);
		}

		textView.setText(msg.getArticleTitle());
		textSubView.setText(msg.getArticleContentPre());

		publicMessageLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context is cast to Activity, so this view must be created with an activity
				// context.
				MessageWebDetailActivity.startPublic((Activity) getContext(), msg);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		// Default layout, which subclasses can replace by overriding this method.
		return R.layout.message_item_public;
	}
}
