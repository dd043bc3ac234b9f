/*
 * Single-instance confirmation dialog for deletion: dialog() builds and shows a centered,
 * full-width dialog from the delete layout, and only the confirm button reports back, handing the
 * caller's object and tag to Dialogcallback unchanged. Context and the current Dialog are kept in
 * enum fields, so each call replaces the previous ones and dismiss() acts on whichever dialog was
 * shown last.
 */
package com.zallevan.virsical.approve.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zallevan.virsical.R;

public enum DeleteDialog {
    INSTANCE;
    private Context context;
    private Dialog dialog;
    private TextView tv_cancle;
    private TextView tv_sure;

    public void dialog(final int tag, Context context, final Object obj, final Dialogcallback dialogcallback) {
        this.context = context;
        dialog = new Dialog(this.context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_delete);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        // The context must be an Activity; any other Context fails this cast before the dialog is
        // shown.
        Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高

        layoutParams.x = 0;
        int gitHeight = (int) this.context.getResources().getDimension(R.dimen.title_height);
        layoutParams.y = gitHeight;
        layoutParams.alpha = 0.95f;
        layoutParams.width = display.getWidth();

        tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Dismissed first, so the callback runs with the dialog already closed; obj and
                // tag are the same values given to dialog().
                dialogcallback.dialogdo(obj, tag);

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface Dialogcallback {
        void dialogdo(Object object, int tag);
    }
}
