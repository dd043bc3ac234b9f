/*
 * Singleton enum with display methods that take an image source (a content Uri, asset path,
 * drawable resource id or SD card path) and a target ImageView.
 */
package com.zallevan.virsical.util;

import android.widget.ImageView;

public enum LoadLocalImageUtil {

    INSTANCE;


    public void displayFromContent(String imageUri, ImageView imageView) {
    }

    public void dispalyFromAssets(String imageUri, ImageView imageView) {

    }

    public void displayFromDrawable(int imageRes, ImageView imageView) {
    }

    public void displayFromSDCard(String imageUri, ImageView imageView) {
    }

}
