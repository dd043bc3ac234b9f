/*
 * Binds a text message to its TextView and adds actions on phone numbers. setMsg gets the text
 * through getContent, which decrypts AES-typed content, and runs it through SmileyParser.replace.
 * addLinkListener then lays a MyURLSpan over each "tel:" link so a tap on a number opens a
 * call/copy/add/save dialog. A long press picks one of five option dialogs by checking, in this
 * order, whether the hosting activity is a secret one, whether the view is in history mode and
 * whether the message can still be revoked.
 */
package com.zallevan.virsical.view.message.content.base;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.AESUtil;
import com.zallevan.virsical.util.PhoneUtil;
import com.zallevan.virsical.util.SmileyParser;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.LinkMovementClickMethod;
import com.zallevan.virsical.view.VSelectDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTextView extends BaseContentView {

    private List<String> telUrls;


    public BaseTextView(final Context context) {
        super(context);
    }

    public BaseTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMsg(MessageAdapter adapter, final MessageVO msg) {
        super.setMsg(adapter, msg);
        if (msg != null) {
            TextView view = (TextView) findViewById(R.id.content_tv);
            view.setText(SmileyParser.replace(getContent(msg), view.getTextSize()));
            // addLinkListener reads back the text that was just set, so it must run after setText.
            addLinkListener(view);
            view.setMovementMethod(new LinkMovementClickMethod());
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getActivity().isSecretActivity()) {
                        if (canBeRevoke()) {
                            popupSecretOptionDialogWithRevoke(msg);
                        } else {
                            popupSecretOptionDialog(msg);
                        }
                    } else if (isHistoryMode()) {
                        popupTextOptionDialogHistory(msg);
                    } else {
                        if (canBeRevoke()) {
                            popupTextOptionDialogWithRevoke(msg);
                        } else {
                            popupTextOptionDialog(msg);
                        }
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * ClickableSpan that stands in for a "tel:" link and offers actions on its number.
     */
    public class MyURLSpan extends ClickableSpan {

        private String number;

        public MyURLSpan(String url) {
            // Only built for URLs that begin with "tel:", so dropping the first four characters
            // leaves the bare number; for example "tel:12345" gives "12345".
            number = url.substring(4);
        }

        @Override
        public void onClick(View widget) {
            new VSelectDialog.Builder(getActivity()).setItems(
                    new String[]{getActivity().getString(R.string.start_call), getActivity()
                            .getString(R.string.copy_to), getActivity().getString(R.string.add_to_group), getActivity().getString(R.string.save_to_local_contacts)
                    }, null,
                    new VSelectDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int idx) {
                            // The indices follow the order of the labels above: 0 calls, 1 copies
                            // and confirms with a toast, 2 starts adding a custom contact, and 3
                            // saves the number to the device contacts.
                            switch (idx) {
                                case 0:
                                    PhoneUtil.callNumber(getActivity(), number);
                                    break;
                                case 1:
                                    Util.copy(number, getContext());
                                    ToastUtils.sendSuccessVToast(R.string.copy_doc_url_success);
                                    break;

                                case 2:
                                    getActivity().startAddCustomContacts(number);
                                    break;
                                case 3:
                                    PhoneUtil.saveContactWithMobile(getActivity(), number, 0);

                                default:
                                    break;
                            }
                        }
                    }).show();
        }

    }

    /**
     * 给tv添加Urlspan点击
     *
     * @param tv
     */
    protected void addLinkListener(TextView tv) {
        CharSequence text = tv.getText();
        // Only spannable text can carry URLSpans; plain text is left untouched.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);

            if (urlspans.length > 0) {
                // The spans are added to a copy of the text, and the copy replaces the view's text
                // only when at least one URLSpan exists. Each MyURLSpan covers the same range as
                // its tel: URLSpan, which stays in place, and non-tel spans are kept unchanged.
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // telUrls is rebuilt on every call that finds spans, so it holds only the tel:
                // URLs of the latest text.
                telUrls = new ArrayList<String>();
                for (URLSpan url : urlspans) {
                    String u = url.getURL();
                    if (u.startsWith("tel:")) {
                        telUrls.add(u);
                        MyURLSpan myUlspan = new MyURLSpan(u);
                        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end would
                        // extend it, while text inserted at its start would not.
                        style.setSpan(myUlspan, sp.getSpanStart(url),
                                sp.getSpanEnd(url),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                tv.setText(style);
            }
        }

    }

    protected String getContent(MessageVO msg) {
        if (msg == null) {
            return null;
        }
        // Only TEXT_CYBER_AES content is decrypted with AESUtil; every other type is returned as
        // stored, and a null message gives null.
        if (msg.getContentType() == ContentType.TEXT_CYBER_AES) {
            return AESUtil.Decrypt(msg.getMessage().getContent());
        } else {
            return msg.getMessage().getContent();
        }
    }

}
