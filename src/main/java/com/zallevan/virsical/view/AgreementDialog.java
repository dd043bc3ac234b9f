/*
 * Builds a dialog with no title, a confirm button, a cancel button and a description that ends in
 * a clickable privacy-agreement link. The Builder creates the dialog and inflates its layout in
 * its constructor, so every setter works on views that already exist and can be chained before
 * show. A button click first dismisses the dialog and then calls the listener stored at that
 * moment, so listeners set after construction still take effect.
 */
package com.zallevan.virsical.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;

public class AgreementDialog extends Dialog {

    public AgreementDialog(Context context) {
        super(context);
    }

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        protected Button postBtn;
        protected Button negativeBtn;
        protected TextView desTv;

        /**
         * Root of the inflated layout, set by createContentView; setTitle searches it for the
         * title view.
         */
        protected RelativeLayout layout = null;
        protected Context mContext;
        protected AgreementDialog dialog;

        /**
         * Read when a click happens; when one is null, the click only dismisses the dialog, or for
         * the link does nothing.
         */
        protected View.OnClickListener postBtnListener;
        protected View.OnClickListener nativeBtnListener;
        protected View.OnClickListener agreementBtnListener;


        public Builder(Context context) {
            mContext = context;
            dialog = new AgreementDialog(mContext);

            init();
        }

        protected void init() {
            RelativeLayout v = createContentView();

            // Android requires window features to be requested before content is set, so this call
            // must come before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(v);
            dialog.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tras_parent_sharp));

            // These lookups depend on setContentView having run. If an id is missing from the
            // layout, findViewById returns null and the setOnClickListener calls below throw.
            postBtn = (Button)dialog.findViewById(R.id.confirm);
            negativeBtn = (Button)dialog.findViewById(R.id.cancel);
            desTv = (TextView) dialog.findViewById(R.id.des_tv);

            setSpecialText();
            postBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (postBtnListener != null) {
                        postBtnListener.onClick(v);
                    }
                }
            });

            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (nativeBtnListener != null) {
                        nativeBtnListener.onClick(v);
                    }
                }
            });

            dialog.setCanceledOnTouchOutside(true) ;
            dialog.setCancelable(true);
        }

        private void setSpecialText() {

            desTv.setText(R.string.agreement_text);

            // The whole privacy string becomes one span, from index 0 to its length. It is
            // appended after the plain agreement text, so only the appended part responds to
            // clicks.
            SpannableString text = new SpannableString(mContext.getString(R.string.privacy_agreement_text));

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (agreementBtnListener != null) {
                        agreementBtnListener.onClick(widget);
                    }
                }

                // Keeps the default link styling from super, then removes the underline and uses
                // text_color instead of the default link colour.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);    //去除超链接的下划线
                    ds.setColor(mContext.getResources().getColor(R.color.text_color));
                }
            };
            text.setSpan(span, 0 , text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);            //设置点击事件
            desTv.append(text);
            desTv.setHighlightColor(Color.TRANSPARENT);                           //设置点击后的颜色为透明，否则会一直出现高亮

            desTv.setMovementMethod(LinkMovementMethod.getInstance());           //开始响应点击事件
        }

        /**
         * Needs a title_tv inside the inflated layout; the text is set at once, not posted.
         */
        public Builder setTitle(String title) {
            TextView tv = (TextView)layout.findViewById(R.id.title_tv);
            tv.setText(title);
            return this;
        }

        public Builder setTitle(int title) {
            setTitle(mContext.getString(title));
            return this;
        }

        /**
         * A blank message is ignored and the agreement text stays. Otherwise setText replaces the
         * whole description, including the appended clickable link.
         */
        public Builder setMessage(String message) {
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

        public Builder setPositiveButton(String title , View.OnClickListener listener) {
            postBtn.setText(title);
            this.postBtnListener = listener;
            return this;
        }

        /**
         * Sets the callback for the clickable agreement text; the span from setSpecialText calls
         * it only when it is non-null.
         */
        public Builder setTvOnClick(View.OnClickListener listener) {
            this.agreementBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String title , View.OnClickListener listener) {
            negativeBtn.setText(title);
            this.nativeBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int resId, View.OnClickListener postBtnListener) {
            postBtn.setText(resId);
            this.postBtnListener = postBtnListener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int resId, View.OnClickListener nativeBtnListener) {
            negativeBtn.setText(resId);
            this.nativeBtnListener = nativeBtnListener;
            return this;
        }

        public void show() {
            dialog.show();
        }

        /**
         * Inflating with a null parent means the root's XML layout parameters are not applied.
         */
        protected RelativeLayout createContentView() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 實例化自定義的 layout 作為 Dialog 的 View
            layout = (RelativeLayout) inflater.inflate(R.layout.v_agreement_alert_dialog, null);
            return layout;
        }
    }

}
