/*
 * View for a received file message. BaseFileView does the work, and this class only picks the
 * received-side file layout.
 */
package com.zallevan.virsical.view.message.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.content.base.BaseFileView;

/**
 * 接收文件view
 */
public class ReceiveFileView extends BaseFileView {

    public ReceiveFileView(Context context) {
        super(context);
    }

    public ReceiveFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Used by BaseFileView as the layout for this received file view.
        return R.layout.message_view_receive_file;
    }
}
