/*
 * Renders an app-template message as smiley-parsed text and wires its gestures. A long press opens
 * a text option menu inherited from BaseContentView, the history version when isHistoryMode() is
 * true. A tap launches the message's app back key.
 */
package com.zallevan.virsical.view.message.content.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.activity.pubacount.MessageWebDetailActivity;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.AppUtil;
import com.zallevan.virsical.util.SmileyParser;
import com.zallevan.virsical.util.StringUtil;

/**
 * 应用模板消息
 *
 */
public abstract class BaseExtAppView extends BaseContentView {

    public BaseExtAppView(Context context) {
        super(context);
    }

    public BaseExtAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseExtAppView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMsg(final MessageAdapter adapter, final MessageVO msg) {
        // super.setMsg runs first so the base view is bound before this view's text and listeners.
        // A null msg leaves the text view and its listeners as they were.
        super.setMsg(adapter, msg);
        if (msg != null) {
            TextView contentTv = (TextView) findViewById(R.id.content_tv);
            String content = msg.getMessage().getContent();
            // Smiley images are sized to the TextView's current text size.
            CharSequence charSequence = SmileyParser.replace(content, contentTv.getTextSize());
            contentTv.setText(charSequence);
            contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (isHistoryMode())
                        popupTextOptionDialogHistory(msg);
                    else
                        popupTextOptionDialog(msg);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for the same gesture.
                    return true;
                }
            });
            contentTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appBackKey = msg.getAppBackKey();
                    // When the key fails isNotBlank nothing happens. A key starting with "http",
                    // which includes "https", opens MessageWebDetailActivity; any other key goes
                    // to AppUtil as a schema.
                    if (StringUtil.isNotBlank(appBackKey)) {
                        if (appBackKey.startsWith("http")) {// 以http开头的，是网页
                            MessageWebDetailActivity.startExtApp(getActivity(), msg);
                        } else {
                            AppUtil.startActivityBySchema(getContext(), appBackKey);
                        }
                    }

                }
            });
        }
    }
}
