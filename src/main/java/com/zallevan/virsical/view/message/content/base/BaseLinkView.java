/*
 * Shows a message whose text is a link as a preview card with title, description and image. setMsg
 * stores the two views in fields and tags the card with the user message id. It asks
 * UrlMessageLoader for the link info and renders the returned value at once through showUrlInfo.
 * The loader's callback renders again only if the card still carries the same id. A null message
 * or blank text stops binding after super.setMsg.
 */
package com.zallevan.virsical.view.message.content.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.activity.pubacount.MessageWebDetailActivity;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.message.UrlMessageLoader;
import com.zallevan.virsical.model.UrlMessageResult;
import com.zallevan.virsical.util.StringUtil;

/**
 * 链接消息
 */
public abstract class BaseLinkView extends BaseContentView {
    /**
     * Kept as fields so showUrlInfo and the loader callback reach the views of the latest bind.
     */
    private RelativeLayout urlLayout;

    private TextView contentTv;

    public BaseLinkView(Context context) {
        super(context);
    }

    public BaseLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMsg(MessageAdapter adapter, final MessageVO msg) {
        super.setMsg(adapter, msg);

        if (msg == null || StringUtil.isBlank(msg.getMessage().getContent())) {
            return;
        }

        urlLayout = findViewById(R.id.url_msg_layout);
        contentTv = findViewById(R.id.content_tv);

        contentTv.setText(msg.getMessage().getContent());

        // This tag lets a late callback tell whether the view has since been bound to another
        // message.
        urlLayout.setTag(msg.getMessage().getUserMsgId());
        UrlMessageResult.UrlInfo urlInfo = UrlMessageLoader.loadUrlInfo(msg.getMessage().getContent(), new UrlMessageLoader.OnGetUrlInfo() {
            @Override
            public void onGet(UrlMessageResult.UrlInfo urlInfo) {
                try {
                    // 是否是当前的消息
                    if (!msg.getMessage().getUserMsgId().equals(urlLayout.getTag())) {
                        return;
                    }
                } catch (Exception ignore) {
                }
                showUrlInfo(urlInfo, msg);
            }
        });
        // A null result still renders, since showUrlInfo supplies defaults for every slot.
        showUrlInfo(urlInfo, msg);
    }

    /**
     * Each slot falls back on its own. A blank title gives the default title string, a blank
     * description gives the message text itself, and a missing image gives the web icon, which is
     * also the error image. Every call shows the card and hides the plain text view.
     */
    private void showUrlInfo(UrlMessageResult.UrlInfo urlInfo, final MessageVO msg) {
        urlLayout.setVisibility(View.VISIBLE);
        contentTv.setVisibility(View.GONE);
        TextView titleTv = findViewById(R.id.url_title_tv);
        TextView desTv = findViewById(R.id.url_message_tv);
        ImageView imageIv = findViewById(R.id.url_image_iv);

        if (urlInfo != null && !StringUtil.isBlank(urlInfo.getTitle())) {
            titleTv.setText(urlInfo.getTitle());
        } else {
            titleTv.setText(R.string.url_msg_default_title);
        }

        if (urlInfo != null && !StringUtil.isBlank(urlInfo.getDes())) {
            desTv.setText(urlInfo.getDes());
        } else {
            desTv.setText(msg.getMessage().getContent());
        }

        if (urlInfo != null && !StringUtil.isBlank(urlInfo.getImg())) {
            Picasso.get()
                    .load(urlInfo.getImg())
                    .error(R.drawable.icon_web)
                    .into(imageIv);
        } else {
            imageIv.setImageResource(R.drawable.icon_web);
        }

        // Listeners are reattached on each render so they capture the message shown; a tap opens
        // the link detail screen.
        urlLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageWebDetailActivity.startLink(getActivity(), msg);
            }
        });

        urlLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Text-type dialogs are used outside secret mode; returning true keeps a tap from
                // following the long press.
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
                return true;
            }
        });
    }
}
