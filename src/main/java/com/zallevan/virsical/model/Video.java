package com.zallevan.virsical.model;

/**
 * A video file on the device.
 */
public class Video {

    private String title;
    private long size;
    private String path;

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
