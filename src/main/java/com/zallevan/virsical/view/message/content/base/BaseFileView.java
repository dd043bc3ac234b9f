/*
 * Binds a file-attachment message into the content view, showing the file name, a readable size, a
 * downloaded or not-downloaded status and an icon picked from the annex URL. setMsg runs after
 * BaseContentView's own binding. A tap opens the file preview screen with
 * MessageActivity.REQUEST_CODE_PREVIEW_FILE as the request code. A long press chooses an option
 * dialog from secret mode, history mode and whether the message can be revoked.
 */
package com.zallevan.virsical.view.message.content.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.activity.message.annex.MessageFilePreviewActivity;
import com.zallevan.virsical.activity.message.file.FileIconHelper;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.File;

public abstract class BaseFileView extends BaseContentView {
    public BaseFileView(Context context) {
        super(context);
    }

    public BaseFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMsg(MessageAdapter adapter, final MessageVO msg) {
        super.setMsg(adapter, msg);
        // A null message stops binding after super.setMsg, so the widgets keep whatever a previous
        // binding put in them.
        if (null == msg) {
            return;
        }
        TextView titleTv = findViewById(R.id.title_tv);
        TextView countTv = findViewById(R.id.count_tv);
        TextView statusTv = findViewById(R.id.status_tv);
        ImageView iconIv = findViewById(R.id.icon_iv);
        RelativeLayout fileLayout = findViewById(R.id.file_layout);
        // A file counts as downloaded if the message says so or if its local path points to an
        // existing file. Either one is enough; the local file is checked first, since a file still
        // being sent has no URL to look up yet.
        boolean isLoadingOver = hasLocalFile(msg) || msg.hasDownloadAnnex();
        statusTv.setText(isLoadingOver ? R.string.file_message_loading_ok : R.string.file_message_loading_no);
        titleTv.setText(msg.getAnnexName());
        countTv.setText(Util.convertStorage(msg.getAnnexSize()));
        setListener(fileLayout, msg);
        FileIconHelper.setIcon(iconIv, msg.getAnnexUrl());
    }

    /**
     * Looks only at the local path on the inner message. A blank path gives false without touching
     * the file system. Otherwise the result is whether that path exists right now, so a deleted
     * file shows as not downloaded again at the next bind.
     */
    private boolean hasLocalFile(MessageVO msg) {
        if (null != msg) {
            if (StringUtil.isNotBlank(msg.getMessage().getLocalPath())) {
                File file = new File(msg.getMessage().getLocalPath());
                return file.exists();
            }
        }
        return false;
    }

    /**
     * Runs on every bind, replacing the earlier listeners so they capture the message now shown,
     * which matters when the view is reused for another row.
     */
    private void setListener(View view, final MessageVO msg) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the view's context to be an Activity; any other context throws
                // ClassCastException on tap.
                MessageFilePreviewActivity.start((Activity) getContext(), msg, MessageActivity.REQUEST_CODE_PREVIEW_FILE);
            }
        });

        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Secret mode is checked before history mode; outside both, the revoke variant is
                // used when canBeRevoke allows it.
                if (getActivity().isSecretActivity()) {
                    if (canBeRevoke()) {
                        popupSecretOptionDialogWithRevoke(msg);
                    } else {
                        popupSecretOptionDialog(msg);
                    }
                } else if (isHistoryMode()) {
                    popupOptionDialogHistory(msg);
                } else {
                    if (canBeRevoke()) {
                        popupOptionDialogWithRevoke(msg);
                    } else {
                        popupOptionDialog(msg);
                    }
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

    }
}
