package com.zallevan.virsical.activity.appstore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.zallevan.virsical.activity.appstore.banner.AppBannerItem;
import com.zallevan.virsical.util.PicassoUtil;

/**
 * Banner page: a built-in drawable or the item's image URL.
 */
public class NetworkImageHolderView implements Holder<AppBannerItem> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AppBannerItem data) {
        if (data.getRes() != 0) {
            PicassoUtil.displayDrawable(imageView, data.getRes());
        } else {
            PicassoUtil.displayImage(imageView, data.getPicPath());
        }
    }
}
