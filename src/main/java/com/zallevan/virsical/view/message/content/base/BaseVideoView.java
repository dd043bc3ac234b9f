/*
 * Shows a video message as a shaped thumbnail with its duration, and plays the video on tap. init
 * caches the play icon, progress bar and length label, which setMsg and the download callbacks
 * later use. showImage sizes the thumbnail through calViewSize, cuts the placeholder, error image
 * and loaded bitmap to the bubble shape from getMsgSharp, and loads the URL from buildImageUrl
 * through Picasso. A tap plays the first video file found locally or in the cache, or else
 * downloads it while the progress bar replaces the play icon. A long press picks an option dialog
 * by secret activity, history mode and revocability.
 */
package com.zallevan.virsical.view.message.content.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.CacheFileUtil;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;

public abstract class BaseVideoView extends BaseContentView {

    private ImageView playIcon;
    private TextView lengthTv;
    private ProgressBar loadPb;

    public BaseVideoView(final Context context) {
        super(context);
    }

    public BaseVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        playIcon = (ImageView) findViewById(R.id.playIv);
        loadPb = (ProgressBar) findViewById(R.id.pb);
        lengthTv = (TextView) findViewById(R.id.length_tv);
    }


    @Override
    public void setMsg(MessageAdapter adapter, final MessageVO msg) {
        super.setMsg(adapter, msg);
        if (msg != null) {
            lengthTv.setText(TimeUtil.buildTimeSeconds((int) (msg.getVideoDuration())));
            // 设置图片
            ImageView imageIv = (ImageView) findViewById(R.id.image_iv);
            // refresh is false here, so a normal bind may be served from Picasso's memory cache.
            showImage(msg, imageIv, false);

            imageIv.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (getActivity().isSecretActivity()) {
                        if (canBeRevoke()) {
                            popupSecretOptionDialogWithRevoke(msg);
                        } else {
                            popupSecretOptionDialog(msg);
                        }
                    } else if (isHistoryMode()) {
                        popupVideoOptionDialogHistory(msg);
                    } else {
                        if (canBeRevoke()) {
                            popupVideoOptionDialogWithRevoke(msg);
                        } else {
                            popupVideoOptionDialog(msg);
                        }
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // start playback.
                    return true;
                }
            });

            imageIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    downloadPlayVideo(msg);

                }
            });
        }
    }

    /**
     * Tries three sources in order: the video path derived from the message's local path, the
     * message content read as the original file's path, and then the download cache. Only when all
     * three miss does it show the progress bar and wait for CacheFileUtil's callback.
     */
    private void downloadPlayVideo(final MessageVO msg) {
        // 已经下载下来的视频路径
        String name = MessageVO.getVideoLocalPath(msg.getMessage().getLocalPath());
        File local = new File(name);
        if (local.exists()) {
            Util.print("存在本地视频，直接播放:" + local.getPath());
            getActivity().playLocalVideo(name, msg.getVideoDuration());
        } else {
            final String mineLocal = msg.getMessage().getContent();
            File self = new File(mineLocal);
            if (self.exists()) {
                Util.print("找到原始视频，直接播放:" + self.getPath());
                getActivity().playLocalVideo(mineLocal, msg.getVideoDuration());
            } else {

                File cache = CacheFileUtil.loadFile(msg.getVideoUrl(), new CacheFileUtil.FileCallback() {

                    @Override
                    public void fileLoaded(File file, String url) {
                        if (file != null && file.exists()) {
                            Util.print("视频下载完成，播放视频:" + file.getPath());
                            getActivity().playLocalVideo(file.getPath(), msg.getVideoDuration());
                        }
                        // The progress bar and play icon are restored whether or not a usable file
                        // arrived.
                        loadPb.setVisibility(View.GONE);
                        playIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void loadError(String url) {
                        // The error toast shows the failed URL itself; the visibility reset is
                        // posted to the view so that it runs on the UI thread.
                        ToastUtils.sendErrorVToast(url);
                        BaseVideoView.this.post(new Runnable() {

                            @Override
                            public void run() {
                                loadPb.setVisibility(View.GONE);
                                playIcon.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
                // A non-null existing file returned here is played at once; otherwise the view
                // shows loading and relies on the callback.
                if (cache != null && cache.exists()) {
                    Util.print("存在本地视频缓存，播放缓存:" + cache.getPath());
                    getActivity().playLocalVideo(cache.getPath(), msg.getVideoDuration());
                } else {
                    loadPb.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                }


            }
        }

    }

    /**
     * Reloads the thumbnail, invalidating Picasso's cached copy for its URL and skipping the
     * memory cache.
     */
    private void refreshImage(MessageVO msg, ImageView imageIv) {
        showImage(msg, imageIv, true);
    }

    /**
     * Returns {width, height} for the thumbnail. Unknown dimensions give a square of
     * message_image_max_size; otherwise the longer side takes that size and the shorter follows
     * the aspect ratio, raised to message_image_min_width or message_min_height if smaller.
     * Example with a max size of 300 px: 720×1280 gives bl 0.5625 and 168×300, 1280×720 gives
     * 300×168, and a square video takes the landscape branch and gives 300×300.
     */
    private int[] calViewSize(int width, int height) {
        int diemen = getContext().getResources().getDimensionPixelSize(R.dimen.message_image_max_size);
        int height_diemen = getContext().getResources().getDimensionPixelSize(R.dimen.message_min_height);
        int width_diemen = getContext().getResources().getDimensionPixelSize(R.dimen.message_image_min_width);
        if (width == 0 || height == 0) {
            return new int[]{diemen, diemen};

        } else {
            float bl = width * 1.0f / height;
            if (bl < 1) {// 竖
                int width_view = (int) (diemen * bl);
                width_view = Math.max(width_view, width_diemen);
                int height_view = diemen;
                return new int[]{width_view, height_view};

            } else {// 扁
                int width_view = diemen;
                int height_view = (int) (diemen / bl);
                height_view = Math.max(height_view, height_diemen);
                return new int[]{width_view, height_view};
            }
        }
    }

    /**
     * 显示图片
     *
     * @param msg 消息
     * @param v   控件
     */
    protected void showImage(MessageVO msg, final ImageView v, boolean refresh) {
        int[] sizes = calViewSize(msg.getVideoWidth(), msg.getVideoHeight());
        final Bitmap sharp = ImageTool.ninePngToBitmap(getMsgSharp(), sizes[0], sizes[1]);
        Util.print("消息图片尺寸：" + sizes[0] + "|" + sizes[1]);
        Drawable old = getResources().getDrawable(R.drawable.msg_pic_default);// 默认图片
        final Bitmap oldc;
        // When the view already shows this same message (its tag equals the mark id, with null
        // read as blank), its current picture becomes the placeholder, so rebinding does not flash
        // the default image. Otherwise the default image cut to the bubble shape is used, and the
        // tag is then updated for the next bind.
        if (StringUtil.null2blank(msg.getMessage().getMarkId()).equals(v.getTag()) && v.getDrawable() != null) {
            oldc = ImageTool.drawableToBitmapByBD(v.getDrawable());
        } else {
            oldc = ImageTool.cutBySharpBitmapCrop(ImageTool.drawableToBitmapByBD(old), sharp);
        }
        v.setTag(msg.getMessage().getMarkId());
        Drawable etdra = getResources().getDrawable(R.drawable.msg_pic_failed);// 错误图片
        final Bitmap et = ImageTool.cutBySharpBitmapCrop(ImageTool.drawableToBitmapByBD(etdra), sharp);
        final String uri = buildImageUrl(msg);
        // On refresh the URL is invalidated in Picasso's cache, and the request below also skips
        // the memory cache.
        if (refresh) {
            PicassoUtil.Picasso().invalidate(uri);
        }
        PicassoUtil.Picasso();
        RequestCreator creator = Picasso.get()
                .load(uri).placeholder(ImageTool.bitmapToDrawable(getActivity(), oldc))
                .error(ImageTool.bitmapToDrawable(getActivity(), et))
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        // The loaded bitmap is cut to the bubble shape and the source is recycled,
                        // so the cut must be a separate bitmap.
                        Bitmap cl = ImageTool.cutBySharpBitmap(source, sharp);
                        source.recycle();
                        return cl;
                    }

                    @Override
                    public String key() {
                        return uri;
                    }
                });
        if (refresh) {
            creator.memoryPolicy(MemoryPolicy.NO_CACHE);
        }
        creator.into(v);
    }

    /**
     * Uses the message's picture URL when it is not blank, or else a file URI for the thumbnail
     * path derived from the local path. It always appends the marker picInMsgView as a query part:
     * "p.jpg" becomes "p.jpg?picInMsgView" and "p.jpg?a=1" becomes "p.jpg?a=1&picInMsgView".
     */
    private String buildImageUrl(MessageVO msg) {
        String videoPicUrl = msg.getVideoPic();
        if (!StringUtil.isNotBlank(videoPicUrl)) {
            videoPicUrl = "file://" + MessageVO.getVideoPicLocalPath(msg.getMessage().getLocalPath());
        }
        if (videoPicUrl.contains("?")) {
            videoPicUrl = videoPicUrl + "&picInMsgView";
        } else {
            videoPicUrl = videoPicUrl + "?picInMsgView";
        }
        Util.print("消息图片url：" + videoPicUrl);
        return videoPicUrl;
    }

    /**
     * Default bubble shape; a subclass can override it to change the nine-patch used to cut the
     * thumbnail, placeholder and error images.
     */
    @DrawableRes
    protected int getMsgSharp() {
        return R.drawable.btn_other;
    }

}
