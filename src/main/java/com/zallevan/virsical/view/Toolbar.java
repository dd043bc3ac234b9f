package com.zallevan.virsical.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

/**
 * Title bar of a screen: return button, title (text or image), a text button and two image
 * buttons on the right, and an unread counter beside the return button.
 */
public class Toolbar extends RelativeLayout {

    public TextView rightBt;
    private TextView titleTv;
    private ImageView titleIv;
    private ImageView returnBt;
    private ImageView rightImageBt;
    private ImageView rightImage2Bt;
    private TextView unreadTv;

    public Toolbar(Context context) {
        super(context);
        init(null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        titleTv = (TextView) findViewById(R.id.toolbar_title);
        titleIv = (ImageView) findViewById(R.id.toolbar_title_iv);
        returnBt = (ImageView) findViewById(R.id.toolbar_return_bt);
        rightBt = (TextView) findViewById(R.id.toolbar_right_text_bt);
        rightImageBt = (ImageView) findViewById(R.id.toolbar_right_image_bt);
        rightImage2Bt = (ImageView) findViewById(R.id.toolbar_right_image2_bt);
        unreadTv = (TextView) findViewById(R.id.toolbar_unread_tv);
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.layout_toolbar;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
        titleTv.setVisibility(VISIBLE);
        titleIv.setVisibility(GONE);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void showImageTitle(@DrawableRes int drawableRes) {
        titleIv.setImageResource(drawableRes);
        titleIv.setVisibility(VISIBLE);
        titleTv.setVisibility(GONE);
    }

    public void setOnReturnClickListener(OnClickListener listener) {
        returnBt.setOnClickListener(listener);
    }

    public void showReturnImageBt(boolean show) {
        returnBt.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRightTextBt(boolean show) {
        rightBt.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightBtText(String text) {
        rightBt.setText(text);
    }

    public void setRightBtClick(OnClickListener listener) {
        rightBt.setOnClickListener(listener);
    }

    public void setRightTextBtEnable(boolean enable) {
        rightBt.setEnabled(enable);
    }

    public void showRightImageBt(boolean show) {
        rightImageBt.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightImageSrc(@DrawableRes int imageRes) {
        rightImageBt.setImageResource(imageRes);
    }

    public void setRightImageBtClick(OnClickListener listener) {
        rightImageBt.setOnClickListener(listener);
    }

    public void showRightImage2Bt(boolean show) {
        rightImage2Bt.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightImage2Src(@DrawableRes int imageRes) {
        rightImage2Bt.setImageResource(imageRes);
    }

    public void setRightImage2BtClick(OnClickListener listener) {
        rightImage2Bt.setOnClickListener(listener);
    }

    /**
     * Shows the count beside the return button; 0 or less hides it.
     */
    public void setUnreadCount(long count) {
        if (count > 0) {
            unreadTv.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadTv.setVisibility(VISIBLE);
        } else {
            unreadTv.setVisibility(GONE);
        }
    }
}
