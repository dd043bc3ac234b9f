/*
 * Shows one image full screen and closes the host activity when it is tapped. A remote URL is
 * shown from its local original file if one exists, with the zoomable subsampling view, and
 * otherwise downloaded into the PhotoView-backed ImageView. A smaller preview image (preUrl) can
 * be loaded at the same time and is shown only until the full image arrives; hasImageLoaded is the
 * shared flag that keeps the preview from overwriting it. showOriginal lets the host call
 * showImage again once an original file has finished downloading.
 */
package com.zallevan.virsical.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.photoview.PhotoViewAttacher;

import java.io.File;

public class ImageDetailFragment extends Fragment {
    private static final int THUMBNAIL_IMAGE_SIZE = 720;
    private String mImageUrl;
    private ImageView mImageView;
    private ProgressBar progressBar;
    private PhotoViewAttacher mAttacher;
    private SubsamplingScaleImageView largeImage;
    /**
     * Held only in this field, not in the arguments bundle, so it has to be set on each new
     * instance.
     */
    private String preUrl = null; //需要先展示的小图
    /**
     * Set when the full download succeeds; the preview callback checks it so that a late preview
     * never replaces the full image.
     */
    private boolean hasImageLoaded = false;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    /**
     * 当图片有小图时，在createview时设置小图，让页面马上显示图片
     */
    public static ImageDetailFragment newInstance(String imageUrl, String preUrl) {
        ImageDetailFragment idFragment = newInstance(imageUrl);
        idFragment.setPreUrl(preUrl);
        return idFragment;
    }

    /**
     * Empty constructor as per the Fragment documentation
     */
    public ImageDetailFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = v.findViewById(R.id.image);
        largeImage = v.findViewById(R.id.largeImage);
        progressBar = v.findViewById(R.id.loading);
        // Adds zoom and tap handling to the ImageView that is used for downloaded images; it is
        // updated after each new bitmap is set.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                getActivity().finish();
            }
        });

        largeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hasImageLoaded = false;
        showImage();

        // Skips the preview when it would be the same URL as the full image.
        if (!StringUtil.null2blank(mImageUrl).equals(preUrl)) {
            showThumbnailImage();
        }
    }

    public void setPreUrl(String url) {
        preUrl = url;
    }

    private void showThumbnailImage() {
        if (StringUtil.isBlank(preUrl)) {
            return;
        }

        // A non-http preUrl is turned into a file URI for its own path.
        if (!preUrl.startsWith("http://") && !preUrl.startsWith("https://")) {
            preUrl = "file://" + preUrl;
        }

        Util.printVerbose("加载小图:" + preUrl);

        PicassoUtil.loadBitmap(preUrl, new PicassoUtil.OnGetBitmap() {
            public void onGet(Bitmap bitmap) {
                Util.printVerbose("加载小图成功:" + preUrl);
                if (!hasImageLoaded) {
                    // The preview is capped at 720 pixels on its larger side.
                    bitmap = ImageTool.resizeByMaxSize(ImageTool.convertWhitPng(bitmap), THUMBNAIL_IMAGE_SIZE);
                    mImageView.setImageBitmap(bitmap);
                    mAttacher.update();
                    Util.printVerbose("显示小图:" + preUrl);
                }
            }

            
			public void onFail() {
				Util.printVerbose("显示小图失败:" + mImageUrl);
            }
        });
    }

    private void showImage() {
        progressBar.setVisibility(View.VISIBLE);

        // With a blank URL the spinner stays visible and nothing is loaded.
        if (StringUtil.isBlank(mImageUrl)) {
            return;
        }

        Util.printVerbose("加载大图:" + mImageUrl);

        if (!mImageUrl.startsWith("http://") && !mImageUrl.startsWith("https://")) {
            showLocalImage(mImageUrl);
            return;
        }

        // Looks up the on-disk file for the URL's original form; when that file is present it is
        // shown directly instead of being downloaded again.
        File file = ImagePagerActivity.buildImageFile(ImagePagerActivity.buildOriginalUrl(mImageUrl));
        if (file.exists()) {
            showLocalImage(file.getAbsolutePath());
            return;
        }

        mImageView.setVisibility(View.VISIBLE);
        largeImage.setVisibility(View.GONE);

        Util.printVerbose("加载大图最终地址:" + mImageUrl);

        RequestCreator request = Picasso.get()
                .load(mImageUrl);

        // The transform gives each loaded bitmap to the long-press handler. It recycles the source
        // because a new bitmap is returned, and key() names the transformation by URL for Picasso.
        request.transform(new Transformation() {
            public Bitmap transform(Bitmap source) {
                Bitmap bitmap = ImageTool.convertWhitPng(source);
                setLongClickListener(mImageUrl, bitmap);
                source.recycle();
                return bitmap;
            }

            public String key() {
                return mImageUrl;
            }
        });
        // Skips both reading from and writing to Picasso's memory cache for this request.
        request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);

        request.into(mImageView, new Callback() {
            public void onSuccess() {
                hasImageLoaded = true;
                progressBar.setVisibility(View.GONE);
                mAttacher.update();
                Util.printVerbose("加载大图成功:" + mImageUrl);
            }

            public void onError(Exception e) {
                progressBar.setVisibility(View.GONE);
                mAttacher.update();
                Util.printVerbose("加载大图失败:" + mImageUrl);
            }
        });
    }

    /**
     * 直接加载本地文件
     *
     * @param path 路径
     */
    private void showLocalImage(String path) {
        Util.printVerbose("直接加载本地本地文件:" + path);
        // Large local files go to the subsampling view, which replaces the ImageView, and the
        // attacher bound to the hidden ImageView is cleaned up.
        largeImage.setImage(ImageSource.uri(path));
        largeImage.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        mAttacher.cleanup();
    }

    public void setLongClickListener(final String url, final Bitmap bitmap) {
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            
            public boolean onLongClick(View arg0) {
                // Long-pressing opens a dialog given the loaded bitmap and its URL.
                BigImageLongPressDialog.Builder builder = new BigImageLongPressDialog.Builder(getActivity(), bitmap, url);
                builder.show();
                return true;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAttacher.cleanup();
    }

    public void showOriginal(String url) {
        // Compares against the original form of this fragment's URL. On a match, showImage runs
        // again and now finds the local file, so it switches to showLocalImage.
        if (StringUtil.null2blank(ImagePagerActivity.buildOriginalUrl(mImageUrl)).equals(url)) {
            Util.print("原图下载完成，更新显示原图");
            showImage();
        } else {
            Util.print("不是当前IamgeFragment，忽略");
        }
    }
}
