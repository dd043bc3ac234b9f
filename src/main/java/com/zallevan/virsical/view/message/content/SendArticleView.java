/*
 * View for a sent article message that adds only the three constructors, so its layout and content
 * binding all come from BaseArticleView.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.view.message.content.base.BaseArticleView;

/**
 * 发送文章view
 */
public class SendArticleView extends BaseArticleView {
    public SendArticleView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public SendArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public SendArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
