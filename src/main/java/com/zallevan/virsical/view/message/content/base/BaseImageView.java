/*
 * Binds an image message into a bubble-shaped thumbnail loaded with Picasso. setMsg calls
 * showImage, which sizes the bubble from the picture's aspect ratio and renders the getMsgSharp
 * drawable at that size. It then prepares cut placeholder and error bitmaps, picks the URL through
 * buildUrl and loads the image cut the same way. The view's tag holds the message's mark id, so
 * rebinding the same message can keep the current picture as placeholder. A tap opens the large
 * image and reloads the thumbnail past the memory cache.
 */
package com.zallevan.virsical.view.message.content.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.File;

public abstract class BaseImageView extends BaseContentView {
    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMsg(MessageAdapter adapter, final MessageVO msg) {
        super.setMsg(adapter, msg);
        if (msg != null) {
            final ImageView imageIv = findViewById(R.id.image_iv);
            showImage(msg, imageIv, false);

            // Secret mode is checked before history mode, and the revoke variants need
            // canBeRevoke. Returning true stops a tap from following the long press.
            imageIv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getActivity().isSecretActivity()) {
                        if (canBeRevoke()) {
                            popupSecretOptionDialogWithRevoke(msg);
                        } else {
                            popupSecretOptionDialog(msg);
                        }
                    } else if (isHistoryMode()) {
                        popupImgOptionDialogHistory(msg);
                    } else {
                        if (canBeRevoke()) {
                            popupImgOptionDialogWithRevoke(msg);
                        } else {
                            popupImgOptionDialog(msg);
                        }
                    }
                    return true;
                }
            });

            imageIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置大图
                    getActivity().showBigImage(msg);
                    // 不使用内存缓存重新加载图片
                    refreshImage(msg, (ImageView) v);
                }
            });
        }
    }

    /**
     * Same as showImage with needFresh true: the URL is invalidated in Picasso and the request
     * skips the memory cache, so the picture is fetched again instead of read from memory.
     */
    private void refreshImage(MessageVO msg, ImageView imageIv) {
        showImage(msg, imageIv, true);
    }

    /**
     * Returns {width, height} in pixels. The longer side gets the maximum size, and the shorter
     * side is scaled by the ratio but held at the minimum. With max 400 and both minimums 100, a
     * 300x600 picture has ratio 0.5 and gives {200, 400}. A 1000x100 picture has ratio 10 and
     * gives {400, 40}, raised to {400, 100}. A zero side gives a {max, max} square.
     */
    private int[] calViewSize(int picWidth, int picHeight) {
        int maxSize = getContext().getResources().getDimensionPixelSize(R.dimen.message_image_max_size);
        int minHeight = getContext().getResources().getDimensionPixelSize(R.dimen.message_min_height);
        int minWidth = getContext().getResources().getDimensionPixelSize(R.dimen.message_image_min_width);

        if (picWidth == 0 || picHeight == 0) {
            return new int[]{maxSize, maxSize};
        }

        // Float division keeps the ratio fractional; integer division would make 300/600 zero.
        float picBl = picWidth * 1.0f / picHeight;

        if (picBl < 1) {
            return new int[]{Math.max((int) (maxSize * picBl), minWidth), maxSize};
        } else {
            return new int[]{maxSize, Math.max((int) (maxSize / picBl), minHeight)};
        }
    }

    protected void showImage(MessageVO msg, ImageView imageIv, boolean needFresh) {
        int[] ints = calViewSize(msg.getPicWidth(), msg.getPicHeight());
        // Placeholder, error image and loaded picture all go through this same bitmap, so they
        // share one outline at the computed size.
        final Bitmap sharpBitmap = ImageTool.ninePngToBitmap(getMsgSharp(), ints[0], ints[1]);
        Util.print("消息图片尺寸：" + ints[0] + "|" + ints[1]);
        Drawable defDrawable = getResources().getDrawable(R.drawable.msg_pic_default);

        // If the tag already equals this mark id (null read as blank) and a drawable is present,
        // that drawable becomes the placeholder, so a rebind does not flash the default picture.
        // The comparison must come before setTag overwrites the tag.
        Bitmap initBitmap = StringUtil.null2blank(msg.getMessage().getMarkId()).equals(imageIv.getTag()) && imageIv.getDrawable() != null ?
                ImageTool.drawableToBitmapByBD(imageIv.getDrawable())
                : ImageTool.cutBySharpBitmapCrop(ImageTool.drawableToBitmapByBD(defDrawable), sharpBitmap);
        imageIv.setTag(msg.getMessage().getMarkId());

        final Bitmap errorBitmap = ImageTool.cutBySharpBitmapCrop(ImageTool
                .drawableToBitmapByBD(getResources().getDrawable(R.drawable.msg_pic_failed)), sharpBitmap);

        final String url = buildUrl(msg);

        if (needFresh) {
            PicassoUtil.Picasso().invalidate(url);
        }

        PicassoUtil.Picasso();
        RequestCreator requestCreator = Picasso.get()
                .load(url)
                .placeholder(ImageTool.bitmapToDrawable(getActivity(), initBitmap))
                .error(ImageTool.bitmapToDrawable(getActivity(), errorBitmap))
                .transform(new Transformation() {

                    @Override
                    public Bitmap transform(Bitmap source) {
                        // The result is a new bitmap, so the source is recycled after cutting; the
                        // URL as key gives each URL its own cached result.
                        Bitmap result = ImageTool.cutBySharpBitmap(source, sharpBitmap);
                        source.recycle();
                        return result;
                    }

                    @Override
                    public String key() {
                        return url;
                    }
                });
        if (needFresh) {
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
        }
        requestCreator.into(imageIv);
    }

    /**
     * Tries an existing local file first, then the preview URL, then the full picture URL, then an
     * empty string. The marker goes in as a query part: 'a.jpg?w=1' becomes
     * 'a.jpg?w=1&picInMsgView', 'a.jpg' becomes 'a.jpg?picInMsgView', and an empty source yields
     * '?picInMsgView'.
     */
    private String buildUrl(MessageVO msg) {
        String url;
        // 优先从本地缓存获取
        String localUrl = msg.getMessage().getLocalPath();
        if (StringUtil.isNotBlank(localUrl)) {
            File file = new File(localUrl);
            if (file.exists()) {
                url = "file://" + localUrl + "?picInMsgView";
                return url;
            }
        }

        String pic = msg.getPicPre();
        if (!StringUtil.isNotBlank(pic)) {
            pic = msg.getPicUrl();
            if (!StringUtil.isNotBlank(pic)) {
                pic = "";
            }
        }
        // 判断是否包含？
        if (pic.contains("?")) {
            url = pic + "&picInMsgView";
        } else {
            url = pic + "?picInMsgView";
        }
        Util.print(("消息图片url：" + url));
        return url;
    }

    @DrawableRes
    protected int getMsgSharp() {
        return R.drawable.btn_other;
    }
}
