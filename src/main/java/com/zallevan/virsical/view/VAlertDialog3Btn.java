/*
 * Builds a three-button alert dialog on top of the two-button builder. The subclass swaps in a
 * layout that holds an extra middle button, wires that button during init, and exposes
 * setThirdButton to label it and attach its handler.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;

/**
 * App内部三按钮消息弹窗
 */
public class VAlertDialog3Btn extends VAlertDialog {

    public VAlertDialog3Btn(@NonNull Context context) {
        super(context);
    }

    public VAlertDialog3Btn(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public VAlertDialog3Btn(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static class Builder extends VAlertDialog.Builder {

        protected View.OnClickListener middleBtnListener;
        protected Button middleBtn;

        public Builder(Context mContext) {
            super(mContext);
        }

        /**
         * Runs the parent setup first, because the middle button is looked up in layout, which
         * must already hold the inflated three-button view. A middle click dismisses the dialog
         * before calling any handler.
         */
        protected void init() {
            super.init();

            middleBtn = (Button) layout.findViewById(R.id.middle);
            middleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (middleBtnListener != null) {
                        middleBtnListener.onClick(view);
                    }
                }
            });
        }

        /**
         * Overridden only to return this subclass type, so a chain that sets the title can still
         * reach setThirdButton.
         */
        public Builder setTitle(int titleId) {
            super.setTitle(titleId);
            return this;
        }

        public Builder setThirdButton(String text, View.OnClickListener listener) {
            middleBtn.setText(text);
            this.middleBtnListener = listener;
            return this;
        }

        /**
         * Supplies the layout that contains the R.id.middle button that init looks up.
         */
        protected RelativeLayout createContentView() {
            layout = (RelativeLayout) ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.v_alert_dialog_3_btn, null);
            return layout;
        }

    }
}
