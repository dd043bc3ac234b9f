/*
 * Shows one notice picture in a zoomable view for a pager page. A remote picture first shows a
 * small preview, and the full image then replaces it; hasImageLoaded keeps a late preview from
 * covering the full image. A local picture loads straight from its file. Tapping the picture
 * closes the host activity, and long-pressing a loaded http picture opens a dialog for it.
 */
package com.zallevan.virsical.activity.message.groupnotice;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.groupnotice.bean.ImageData;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.ImageUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.BigImageLongPressDialog;
import com.zallevan.virsical.view.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment {
    /**
     * Bundle key for the ImageData passed through setArguments, which Android restores when it
     * recreates the fragment.
     */
    private static final String ARG_IMAGE_DATA = "arg_image_data";
    /**
     * Set once the full image has loaded; the preview callback reads it and skips the preview.
     */
    private boolean hasImageLoaded = false;
    private ProgressBar progressBar;
    private PhotoViewAttacher mAttacher;
    private ImageView mImageView;
    private ImageData mImageData;

    /**
     * The picture travels in the arguments bundle as a Serializable, and onCreate reads it back.
     */
    public static ImageFragment newInstance(ImageData data) {
        ImageFragment imageFragment = new ImageFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_IMAGE_DATA, data);
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageData = (ImageData) getArguments().getSerializable(ARG_IMAGE_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) rootView.findViewById(R.id.image);
        // The attacher adds zoom and tap handling to the ImageView. It is updated after each new
        // bitmap and cleaned up in onDestroy.
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView, because both loaders need mImageView, mAttacher
        // and progressBar. For a remote picture, the preview load and the full load run side by
        // side.
        if (null != mImageData) {
            if (!mImageData.isLocalFile()) {
                showThumbnailImage(ImageUtil.getImagePreUrl(mImageData.getUrl()));
            }
            showImage(mImageData);
        }
    }

    /**
     * 显示一张网络图片作为缩略图.
     *
     * @param preUrl the pre url
     */
    private void showThumbnailImage(final String preUrl) {
        // A blank preview URL skips the preview entirely.
        if (StringUtil.isBlank(preUrl)) {
            return;
        }
        Util.printVerbose("加载小图:" + preUrl);
        PicassoUtil.loadBitmap(preUrl, new PicassoUtil.OnGetBitmap() {
            @Override
            public void onGet(Bitmap bitmap) {
                Util.printVerbose("加载小图成功:" + preUrl);
                //如果大图已经加载，则不显示小图
                if (!hasImageLoaded) {
                    //将白色背景去掉
                    final Bitmap convertedBitmap = ImageTool.convertWhitPng(bitmap);
                    // Only the converted bitmap is displayed, and the source is recycled. update
                    // refreshes the attacher for the new bitmap.
                    bitmap.recycle();
                    mImageView.setImageBitmap(convertedBitmap);
                    mAttacher.update();
                    Util.printVerbose("显示小图:" + preUrl);
                }
            }

            @Override
            public void onFail() {
                Util.printVerbose("显示小图失败:" + preUrl);
            }
        });
    }

    /**
     * Loads the full picture from its URL or file through Picasso and converts it in the
     * transformation, where the long-press dialog is also attached. Success marks the image as
     * loaded and hides the spinner. Failure only hides the spinner, leaving any preview on screen.
     */
    private void showImage(final ImageData imageData) {
        if (null == imageData) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        RequestCreator request;
        if (!imageData.isLocalFile()) {
            request = Picasso.get().load(imageData.getUrl());
        } else {
            request = Picasso.get().load(imageData.getFile());
        }
        //后再处理一下png图片的白色透明背景.
        request.transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap bitmap = ImageTool.convertWhitPng(source);
                source.recycle();
                //为网络图片设置长按监听
                setLongClickListener(mImageData.getUrl(), bitmap);
                return bitmap;
            }

            @Override
            public String key() {
                // The key becomes part of Picasso's cache key, so it must differ per picture: the
                // file path for a local picture, the URL otherwise.
                return imageData.getFile() == null ? imageData.getUrl() : imageData.getFile().getPath();
            }
        }).into(mImageView, new Callback() {

            @Override
            public void onSuccess() {
                mAttacher.update();
                setImageHadLoaded(true);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                mAttacher.update();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private synchronized void setImageHadLoaded(boolean hadLoaded) {
        hasImageLoaded = hadLoaded;
    }

    /**
     * Sets long click listener.
     * 仅对http开头的网络图片显示长按监听
     * @param url    the url
     * @param bitmap the bitmap
     */
    public void setLongClickListener(final String url, final Bitmap bitmap) {
        // Blank URLs and URLs not starting with http get no long-press action. Returning true
        // consumes the long press.
        if (StringUtil.isNotBlank(url) && url.startsWith("http")) {
            mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View vw) {
                    new BigImageLongPressDialog.Builder(getActivity(), bitmap, url).show();
                    return true;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The attacher is created in onCreateView and released here.
        super.onDestroy();
        // 释放资源
        mAttacher.cleanup();
    }
}
