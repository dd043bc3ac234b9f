/*
 * Builds a multi-line input dialog with the same flow as the single-line one: the constructor
 * inflates and wires the view, chained setters fill in texts and listeners, and show displays it.
 * The dialog it creates and returns is a VInputDialog holding the multi-line layout, while
 * confirmation goes through this class's own OnSetListener. Confirm hands the entered text to that
 * listener to decide whether to close; cancel always closes and reports through the builder's
 * cancel listener.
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
 * App内部多行输入弹窗
 */
public class VMultiInputDialog extends Dialog {

    public VMultiInputDialog(@NonNull Context context) {
        super(context);
    }

    public VMultiInputDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public VMultiInputDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Gets the full text on confirm; true closes the dialog, and false leaves it open with the
     * text intact.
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
        /**
         * Typed as VInputDialog, so create returns that class even though the view comes from this
         * builder's layout.
         */
        protected VInputDialog dialog;
        protected Context mContext;
        protected OnSetListener onSetListener;
        /**
         * Invoked only by the cancel button, since it is never set on the dialog itself; a back
         * press or an outside touch closes the dialog without it.
         */
        private DialogInterface.OnCancelListener onCancelListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
            dialog = new VInputDialog(mContext);
            init();
        }

        protected void init() {
            // The layout field is assigned inside createContentView, and the title setters depend
            // on that; this local variable shadows it.
            RelativeLayout layout = createContentView();
            // Has to precede setContentView, because Android refuses feature requests after
            // content is set.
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

                    // Read after the positive listener has run, so any change it makes to the
                    // field is included; without an OnSetListener, confirm always closes.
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

                    // The dialog is dismissed before either listener is called.
                    dialog.dismiss();

                    if (nativeBtnListener != null) {
                        nativeBtnListener.onClick(view);
                    }

                    if (onCancelListener != null) {
                        onCancelListener.onCancel(dialog);
                    }
                }
            });

            // A touch outside or a back press cancels the dialog directly, bypassing both the
            // cancel button handler and onCancelListener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            dialog.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Opens the keyboard for the text field on each show, including repeated shows
                    // of the same instance.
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
            // Null or blank messages are skipped, so the description keeps its layout visibility.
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
         * No new dialog is made here; repeated calls hand back the one built in the constructor.
         */
        public VInputDialog create() {
            return dialog;
        }

        public void show() {
            dialog.show();
        }

        /**
         * Inflates the multi-line layout, which must provide the same view ids as the single-line
         * one, since init looks them all up.
         */
        protected RelativeLayout createContentView() {
            layout = (RelativeLayout) ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.v_multi_input_dialog, null);
            return layout;
        }

        /**
         * Ignores blank text; otherwise places the cursor after the last character, so "hello"
         * gives selection 5.
         */
        public Builder setContent(String name) {
            if (StringUtil.isNotBlank(name)) {
                contentEt.setText(name);
                contentEt.setSelection(name.length());
            }
            return this;
        }

        /**
         * Accepts android.text.InputType flags and overrides the type from the layout.
         */
        public Builder setInputType(int input) {
            contentEt.setInputType(input);
            return this;
        }
    }

}
