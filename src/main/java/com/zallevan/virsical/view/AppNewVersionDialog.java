/*
 * Builds an update dialog with no title, a title text, a scrollable message, a confirm button and
 * a close button. The Builder constructs and wires the dialog in its constructor. The setters then
 * fill in text and listeners, and create or show return or display that same instance.
 */
package com.zallevan.virsical.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

public class AppNewVersionDialog extends Dialog {

    public AppNewVersionDialog(Context context) {
        super(context);
    }

    public AppNewVersionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AppNewVersionDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    // Builder构造器
    public static class Builder {
        protected Button postBtn;

        protected RelativeLayout layout = null;

        protected Context mContext;
        protected AppNewVersionDialog dialog;

        /**
         * Called after the confirm button has dismissed the dialog; when null, confirm only
         * dismisses.
         */
        protected View.OnClickListener postBtnListener;

        public Builder(Context context) {
            mContext = context;
            dialog = new AppNewVersionDialog(mContext);

            init();
        }

        protected void init() {
            RelativeLayout v = createContentView();

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(v);
            dialog.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tras_parent_sharp));

            postBtn = (Button)dialog.findViewById(R.id.confirm);

            postBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if(postBtnListener != null) {
                        postBtnListener.onClick(v);
                    }
                }
            });
            // The close button dismisses without calling any listener.
            dialog.findViewById(R.id.close_ibtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // A tap outside never closes the dialog. The back key does, unless setIsForce(true)
            // turns cancelling off.
            dialog.setCanceledOnTouchOutside(false) ;
            dialog.setCancelable(true);
        }

        /** 是否强制更新, 默认否*/
        public void setIsForce(boolean isForce) {
            // A forced update hides the close button and disables cancelling, leaving the confirm
            // button to dismiss the dialog; passing false restores both. Returns void, so it
            // cannot be chained.
            dialog.findViewById(R.id.close_ibtn).setVisibility(isForce ? View.GONE : View.VISIBLE);
            dialog.setCancelable(!isForce);
        }

        public Builder setTitle(String title) {
            TextView tv = (TextView)layout.findViewById(R.id.title_tv);
            tv.setText(title);
            return this;
        }

        public Builder setMessage(String message) {
            TextView tv = (TextView)layout.findViewById(R.id.content_tv);
            tv.setText(message);
            // Lets long text scroll within the TextView's bounds.
            tv.setMovementMethod(new ScrollingMovementMethod());
            return this;
        }

        public Builder setPositiveButton(String title , View.OnClickListener listener) {
            postBtn.setText(title);
            this.postBtnListener = listener;
            return this;
        }


        /**
         * Returns the dialog built in the constructor; calling this again gives the same instance,
         * not a new one.
         */
        public AppNewVersionDialog create() {
            return dialog;
        }

        public void show() {
            dialog.show();
        }

        /**
         * Inflates app_new_version_dialog with no parent and keeps the result in layout, which
         * setTitle and setMessage search.
         */
        protected RelativeLayout createContentView() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 實例化自定義的layout作為 Dialog 的 View
            layout = (RelativeLayout) inflater.inflate(R.layout.app_new_version_dialog, null);
            return layout;
        }
    }

}
