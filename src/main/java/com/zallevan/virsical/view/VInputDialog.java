/*
 * Builds a single-line input dialog. The Builder creates the dialog and inflates and wires its
 * view in the constructor; chained setters then fill in the title, message, button labels, initial
 * text and listeners before show. The confirm button reads the typed text and lets an
 * OnSetListener decide whether the dialog closes, while the cancel button always closes it and
 * reports through the builder's own cancel listener. The keyboard is opened for the text field
 * each time the dialog is shown.
 */
package com.zallevan.virsical.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

/**
 * App内部输入弹窗
 */
public class VInputDialog extends Dialog {

    public VInputDialog(@NonNull Context context) {
        super(context);
    }

    public VInputDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public VInputDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Receives the confirmed text; returning true closes the dialog, and returning false keeps it
     * open, for example so invalid input can be corrected.
     */
    public interface OnSetListener {
        boolean onSet(String newName);
    }


    public static class Builder {

        protected RelativeLayout layout = null;
        protected Button postBtn;
        protected Button negativeBtn;
        protected EditText contentEt;
        protected TextView desTv;
        protected View.OnClickListener postBtnListener;
        protected View.OnClickListener nativeBtnListener;
        protected VInputDialog dialog;
        protected Context mContext;
        protected OnSetListener onSetListener;
        /**
         * Called only from the cancel button; it is not registered on the dialog, so a back press
         * or an outside touch cancels without reaching it.
         */
        private DialogInterface.OnCancelListener onCancelListener;

        /**
         * The dialog and its views exist once the constructor returns, so every setter may be
         * called right away and in any order.
         */
        public Builder(Context mContext) {
            this.mContext = mContext;
            dialog = new VInputDialog(mContext);
            init();
        }

        protected void init() {
            // createContentView also stores the view in the layout field, which the setTitle
            // methods read; this local copy shadows that field.
            RelativeLayout layout = createContentView();
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tras_parent_sharp));

            postBtn = (Button) dialog.findViewById(R.id.confirm);
            negativeBtn = (Button) dialog.findViewById(R.id.cancel);

            contentEt = (EditText) dialog.findViewById(R.id.content_et);
            desTv = (TextView) dialog.findViewById(R.id.des_tv);
            postBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (postBtnListener != null) {
                        postBtnListener.onClick(view);
                    }

                    // The text is read after the positive listener runs, so that listener can
                    // still change the field; with no OnSetListener, every confirm closes the
                    // dialog.
                    String newName = contentEt.getText().toString();
                    if (onSetListener == null) {
                        dialog.dismiss();
                    } else if (onSetListener.onSet(newName)) {
                        dialog.dismiss();
                    }
                }
            });
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog closes before either listener runs, so both see an already
                    // dismissed dialog.
                    dialog.dismiss();

                    if (nativeBtnListener != null) {
                        nativeBtnListener.onClick(view);
                    }

                    if (onCancelListener != null) {
                        onCancelListener.onCancel(dialog);
                    }
                }
            });

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            dialog.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Runs on every show, so reopening the same dialog brings the keyboard up
                    // again for the text field.
                    Util.showKeyboard(contentEt, mContext);
                }
            });
        }


        public Builder setTitle(String title) {
            ((TextView) layout.findViewById(R.id.title_tv))
                    .setText(title);
            return this;
        }

        public Builder setTitle(@StringRes int titleId) {
            setTitle(mContext.getString(titleId));
            return this;
        }

        public Builder setMessage(String message) {
            // A null or blank message changes nothing, leaving the description view as the layout
            // defines it.
            if (StringUtil.isNotBlank(message)) {
                desTv.setText(message);
                desTv.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            setMessage(mContext.getString(messageId));
            return this;
        }


        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            postBtn.setText(text);
            postBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            negativeBtn.setText(text);
            nativeBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, View.OnClickListener listener) {
            postBtn.setText(textId);
            postBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, View.OnClickListener listener) {
            negativeBtn.setText(textId);
            nativeBtnListener = listener;
            return this;
        }

        public Builder setOnSetListener(OnSetListener onSetListener) {
            this.onSetListener = onSetListener;
            return this;
        }

        public Builder setVDialogOnCancelListener(@Nullable OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * Returns the dialog built in the constructor rather than a new one, so each call yields
         * the same instance.
         */
        public VInputDialog create() {
            return dialog;
        }

        public void show() {
            dialog.show();
        }

        protected RelativeLayout createContentView() {
            layout = (RelativeLayout) ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.v_input_dialog, null);
            return layout;
        }

        /**
         * Blank names are ignored; otherwise the cursor is moved to the end, so for "abc" the
         * selection index is 3.
         */
        public Builder setContent(String name) {
            if (StringUtil.isNotBlank(name)) {
                contentEt.setText(name);
                contentEt.setSelection(name.length());
            }
            return this;
        }

        /**
         * Takes android.text.InputType flags, replacing whatever type the layout set.
         */
        public Builder setInputType(int input) {
            contentEt.setInputType(input);
            return this;
        }
    }

}
