/*
 * Renders the sender's avatar in a message row and makes it clickable. In a secret chat activity
 * every avatar is a fixed placeholder drawable; otherwise a non-blank icon from the sender icon
 * cache is preferred over the contact record's photo. The click handler picks one target per
 * message: the app link's back key, the detail screen for the sender id "v3rbv3", or the contact
 * detail screen when the sender is a cached contact; any other tap does nothing.
 */
package com.zallevan.virsical.view.message.content.inner;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;
import com.zallevan.virsical.contacts.activity.SmartXiaoVDetialActivity_;
import com.zallevan.virsical.message.MessageSenderIconCache;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.AppUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.view.message.content.base.BaseInnerView;

/**
 * 头像
 * <p/>
 */
public class MessagePhotoView extends BaseInnerView {
    public MessagePhotoView(Context context) {
        super(context);
    }

    public MessagePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageView photoView;

    @Override
    public void setMsg(MessageAdapter paradigm, MessageVO msg) {
        photoView = (ImageView) findViewById(R.id.photo);
        // Secret chats hide the real avatar, but the click listener below is still installed in
        // both cases.
        if (getActivity().isSecretActivity()) {
            showSecret();
        } else {
            show(msg.getMessage());
        }
        setListener(msg);
    }

    private void setListener(final MessageVO msg) {
        // Setting a listener replaces the one from a previous bind, so a recycled row opens the
        // target of the message it currently shows.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // App-link messages jump to their back key only when it is non-blank and the
                // sender is not "v3rbv3"; that sender is excluded here so it always reaches its
                // own screen in the next branch.
                if (msg.getContentType() == ContentType.APPLINK && StringUtil.isNotBlank(msg.getAppBackKey()) && !"v3rbv3".equals(msg.getMessage().getSenderId())) {
                    AppUtil.startActivityBySchema(getContext(), msg.getAppBackKey());
                } else if ("v3rbv3".equals(msg.getMessage().getSenderId())) {
                    Intent toCon = new Intent(getActivity(), SmartXiaoVDetialActivity_.class);
                    getActivity().startActivity(toCon);
                } else if (ContactsCacheManager.getInstance().getContactById(msg.getMessage().getSenderId()) != null) {
                    ContactDetialActivity.start(getActivity(), msg.getMessage().getSenderId());
                }
            }
        });
    }

    private void show(Message message) {
        // A non-blank cached icon wins; otherwise the photo comes from the cached contact, which
        // can be null for senders not in the contact cache.
        String newIcon = MessageSenderIconCache.getNewIconById(message);
        if (StringUtil.isNotBlank(newIcon)) {
            PicassoUtil.displayPhoto(photoView, newIcon);
        } else {
            PicassoUtil.displayPhoto(photoView, ContactsCacheManager.getInstance().getContactById(message.getSenderId()));
        }
    }

    private void showSecret() {
        PicassoUtil.displayDrawable(photoView, R.drawable.chat_head);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_item_photo;
    }
}
