/*
 * Builds a title-less dialog from the v_alert_dialog layout with a message and two buttons, all
 * wired up as soon as the Builder is created. The Builder's setters write straight into the
 * inflated views and return the Builder for chaining, and show then displays the dialog. Each
 * button dismisses the dialog before calling the listener stored for it. The dialog can be
 * cancelled with back or by touching outside it.
 */
package com.zallevan.virsical.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;

public class VAlertDialog extends Dialog {
    public VAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public VAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public VAlertDialog(Context context) {
        super(context);
    }


    public static class Builder {
        protected Context mContext;
        protected VAlertDialog dialog;
        protected RelativeLayout layout = null;

        protected Button postBtn, negativeBtn;
        protected TextView desTv;
        protected View.OnClickListener postBtnListener, nativeBtnListener;

        /**
         * The dialog and its views exist once the constructor returns, so the setters may be
         * called in any order, before or after show.
         */
        public Builder(Context context) {
            this.mContext = context;
            dialog = new VAlertDialog(context);
            init();
        }

        /**
         * requestWindowFeature must come before setContentView, as the platform rejects it
         * afterwards.
         */
        protected void init() {
            // This local shadows the field. The field itself is assigned inside createContentView
            // and read by setTitle, so an override of createContentView must keep that assignment.
            RelativeLayout layout = createContentView();

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(layout);

            dialog.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tras_parent_sharp));


            postBtn = (Button) dialog.findViewById(R.id.confirm);
            negativeBtn = (Button) dialog.findViewById(R.id.cancel);
            desTv = (TextView) dialog.findViewById(R.id.des_tv);

            // Dismissal happens first, so the listener runs with the dialog already closing; with
            // no listener set, the button only dismisses.
            postBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (null != postBtnListener) {
                        postBtnListener.onClick(v);
                    }
                }
            });

            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (null != nativeBtnListener) {
                        nativeBtnListener.onClick(v);
                    }
                }
            });


            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

        }

        public Builder setTitle(String title) {
            // Looks up title_tv through the layout field on every call.
            TextView tv = (TextView) layout.findViewById(R.id.title_tv);
            tv.setText(title);
            return this;
        }

        public Builder setTitle(int resId) {
            setTitle(mContext.getString(resId));
            return this;
        }


        public Builder setMessage(String message) {
            // A blank message is ignored, leaving earlier text and visibility as they were; des_tv
            // is made visible only here.
            if (StringUtil.isNotBlank(message)) {
                desTv.setText(message);
                desTv.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            setMessage(mContext.getString(resId));
            return this;
        }

        /**
         * The listener is stored rather than attached; the wrapper set in init calls it after
         * dismissing.
         */
        public Builder setPositiveButton(String message, View.OnClickListener listener) {
            postBtn.setText(message);
            this.postBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String message, View.OnClickListener listener) {
            negativeBtn.setText(message);
            this.nativeBtnListener = listener;
            return this;
        }


        /**
         * str is a string resource id, resolved by TextView.setText.
         */
        public Builder setPositiveButton(@StringRes int str, View.OnClickListener listener) {
            postBtn.setText(str);
            this.postBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int str, View.OnClickListener listener) {
            negativeBtn.setText(str);
            this.nativeBtnListener = listener;
            return this;
        }

        public void show() {
            dialog.show();
        }

        /**
         * Inflates the dialog's content layout.
         *
         * @return the inflated root layout
         */
        protected RelativeLayout createContentView() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout) inflater.inflate(
                    R.layout.v_alert_dialog, null);

            return layout;
        }
    }
}
