/*
 * Builds pop-up dialogs through one enum instance. Each method creates its own Dialog with
 * R.style.dialog, sets gravity, a y offset of the title_height dimension, 0.95 alpha and a width
 * taken from the display, then wires its rows or buttons to the matching callback interface and
 * shows it. Nothing is kept between calls, and every method casts its context to Activity, so
 * callers must pass one.
 */
package com.zallevan.virsical.approve.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.bean.Permission;

public enum FeedDialog {
    INSTANCE;

    /**
     * board decides whether the feed row is shown; only that row's visibility is changed here.
     * Both rows dismiss the dialog before calling back.
     */
    public void dialog(boolean board, Context context, final Dialogcallback dialogcallback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_logdetail_dialog_feed, null);
        RelativeLayout fileDialogFeed=(RelativeLayout) view.findViewById(R.id.file_dialog_feed);
        if (board){
             fileDialogFeed.setVisibility(View.VISIBLE);
        }else {
            fileDialogFeed.setVisibility(View.GONE);
        }
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 获取屏幕宽、高
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        layoutParams.x = 0;
        int gitHeight = (int) context.getResources().getDimension(R.dimen.title_height);
        layoutParams.y = gitHeight;
        layoutParams.alpha = 0.95f;
        // Unlike the other dialogs this one is 95 percent of the display width, so 1080 pixels
        // give 1026.
        layoutParams.width = (int) (display.getWidth()*0.95);
        // Looked up again through the dialog, this is the same view as fileDialogFeed, so when
        // board hid it the row gets no clicks.
        dialog.findViewById(R.id.file_dialog_feed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogcallback.feed();
            }
        });
        dialog.findViewById(R.id.file_dialog_copy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogcallback.copy();
            }
        });
        dialog.show();
    }

    /**
     * Single-input dialog: confirm passes the EditText's current text, possibly empty, to
     * DahuiCallback.sure and then dismisses; cancel dismisses with no callback.
     */
    public void dialogDaHui(Context context, final DahuiCallback dahuiCallback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.activity_approve_dialog_dahui);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高

        layoutParams.x = 0;
        int gitHeight = (int) context.getResources().getDimension(R.dimen.title_height);
        layoutParams.y = gitHeight;
        layoutParams.alpha = 0.95f;
        layoutParams.width = display.getWidth();
        // Kept as a final local so the confirm listener reads the text at click time, not at build
        // time.
        final EditText et_dahui = (EditText) dialog.findViewById(R.id.et_dahui);
        dialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dahuiCallback.sure(et_dahui.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Same flow as dialogDaHui on the mail layout, which must also contain et_dahui, tv_sure and
     * tv_cancle; the typed text goes to SendMailCallback.sure.
     */
    public void sendMailDialog(Context context, final SendMailCallback dahuiCallback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.activity_docment_dialog_mail);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高

        layoutParams.x = 0;
        int gitHeight = (int) context.getResources().getDimension(R.dimen.title_height);
        layoutParams.y = gitHeight;
        layoutParams.alpha = 0.95f;
        layoutParams.width = display.getWidth();
        final EditText et_dahui = (EditText) dialog.findViewById(R.id.et_dahui);
        dialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dahuiCallback.sure(et_dahui.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Bottom-aligned list of actions whose rows are shown or hidden from
     * permission.getPermission() and type; each row then calls its own MoreCallback method before
     * dismissing.
     */
    public void dialogMore(Permission permission, Context context, int type, final MoreCallback moreCallback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.activity_approve_detail_more);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高

        layoutParams.x = 0;
        int gitHeight = (int) context.getResources().getDimension(R.dimen.title_height);
        layoutParams.y = gitHeight;
        layoutParams.alpha = 0.95f;
        layoutParams.width = display.getWidth();
        LinearLayout linCuiban = (LinearLayout) dialog.findViewById(R.id.lin_cuiban);
        LinearLayout linEdit = (LinearLayout) dialog.findViewById(R.id.lin_edit);
        LinearLayout linZhuanfa = (LinearLayout) dialog.findViewById(R.id.lin_zhuanfa);
        LinearLayout linDelete = (LinearLayout) dialog.findViewById(R.id.lin_delete);
        LinearLayout linFlods = (LinearLayout) dialog.findViewById(R.id.lin_flods);

        // Only the values 1 and 4 change visibility; any other value leaves every row as the
        // layout defines it.
        if (permission.getPermission() == 1) {
            linEdit.setVisibility(View.GONE);
            linZhuanfa.setVisibility(View.GONE);
            // With value 1, the cuiban row is shown unless type is 3, in which case it keeps its
            // layout visibility; edit and zhuanfa are hidden, and the flods row follows isDelete.
            if (type != 3) {
                linCuiban.setVisibility(View.VISIBLE);
            }
            if (permission.isDelete()) {
                linFlods.setVisibility(View.VISIBLE);
            } else {
                linFlods.setVisibility(View.GONE);
            }
        } else if (permission.getPermission() == 4) {
            linZhuanfa.setVisibility(View.VISIBLE);
            linCuiban.setVisibility(View.GONE);
            if (permission.isEdit()) {
                linEdit.setVisibility(View.VISIBLE);
            } else {
                linEdit.setVisibility(View.GONE);
            }
            if (permission.isDelete()) {
                linDelete.setVisibility(View.VISIBLE);
            }
            linFlods.setVisibility(View.VISIBLE);

        }

        dialog.findViewById(R.id.lin_edit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreCallback.edit();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.lin_cuiban).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreCallback.cuiban();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.lin_zhuanfa).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreCallback.zhuanfa();
                dialog.dismiss();
            }


        });
        dialog.findViewById(R.id.lin_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreCallback.delete();
                dialog.dismiss();
            }
        });
        // Uses the linFlods reference found above; the other rows are looked up again by id and
        // reach the same views.
        linFlods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreCallback.fold();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * feed and copy are called after the dialog is already dismissed.
     */
    public interface Dialogcallback {
        void feed();
        void copy();
    }
    /**
     * Receives the typed text from sendMailDialog, possibly empty.
     */
    public interface SendMailCallback{
        void sure(String content);
    }

    public interface DahuiCallback {
        void sure(String content);
    }

    /**
     * One method per row of dialogMore; each is called before that dialog is dismissed.
     */
    public interface MoreCallback {

        void fold();

        void delete();

        void zhuanfa();

        void cuiban();

        void edit();
    }
}
