/*
 * Shows one text message full screen with its smileys replaced, lets long text scroll, and closes
 * when the outer layout is tapped.
 */
package com.zallevan.virsical.activity.message;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.SmileyParser;

/**
 * 查看文本消息内容
 *
 */
public class TextContentActivity extends BaseActivityWithPattern {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_content);

        TextView contentText = findViewById(R.id.message_text_content_view);
        // The text arrives as the intent's action string, not as an extra. SmileyParser also
        // receives the view's current text size.
        SpannableStringBuilder stringBuilder = SmileyParser.replace(
                getIntent().getAction(), contentText.getTextSize());

        // Needed so text longer than the view can be scrolled inside the TextView.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentText.setText(stringBuilder);
        findViewById(R.id.message_text_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击外层布局关闭页面
                finish();
            }
        });
    }

}
