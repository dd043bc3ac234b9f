package com.zallevan.virsical.multi_image_selector.bean;

import android.text.TextUtils;

/**
 * One picture or video of the media store.
 */
public class Image {
    public String path;
    public String name;
    public long time;
    public boolean isVideo;

    public Image(String path, String name, long time, boolean isVideo) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.isVideo = isVideo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Image && TextUtils.equals(((Image) o).path, path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
