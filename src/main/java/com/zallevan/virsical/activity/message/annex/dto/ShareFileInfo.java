package com.zallevan.virsical.activity.message.annex.dto;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * One file shared in a group; natural order is newest first.
 */
public class ShareFileInfo implements Serializable, Comparable<ShareFileInfo> {
    private static final long serialVersionUID = -3183306457214720338L;
    private String name;
    private String url;
    private long size;
    private long timeStamp;
    private String picPre;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPicPre() {
        return picPre;
    }

    public void setPicPre(String picPre) {
        this.picPre = picPre;
    }

    @Override
    public int compareTo(@NonNull ShareFileInfo o) {
        return timeStamp == o.timeStamp ? 0 : (timeStamp > o.timeStamp ? -1 : 1);
    }
}
