package com.zallevan.virsical.activity;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.PicassoUtil;

/**
 * Shows a user's or an app's photo from its URL.
 */
public class CurrUserUtil {

    private static final CurrUserUtil INSTANCE = new CurrUserUtil();

    public static CurrUserUtil getInstance() {
        return INSTANCE;
    }

    public void setUserPhoto(String url, ImageView imageView) {
        setUserPhoto(url, imageView, R.drawable.nophoto);
    }

    public void setUserPhoto(String url, ImageView imageView, @DrawableRes int placeHolder) {
        PicassoUtil.displayPhoto(imageView, url, placeHolder, placeHolder);
    }
}
