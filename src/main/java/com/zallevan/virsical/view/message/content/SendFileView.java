/*
 * View for a sent file message. BaseFileView does the work, and this class only picks the
 * send-side file layout.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseFileView;

/**
 * 发送文件view
 */
public class SendFileView extends BaseFileView {

    public SendFileView(Context context) {
        super(context);
    }

    public SendFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Used by BaseFileView as the layout for this sent file view.
        return R.layout.message_view_send_file;
    }
}
