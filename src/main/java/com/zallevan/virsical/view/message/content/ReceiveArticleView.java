/*
 * View for a received article message that adds only the three constructors, so its layout and
 * content binding all come from BaseArticleView.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.view.message.content.base.BaseArticleView;

/**
 * 接收文章view
 */
public class ReceiveArticleView extends BaseArticleView {
    public ReceiveArticleView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public ReceiveArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public ReceiveArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
