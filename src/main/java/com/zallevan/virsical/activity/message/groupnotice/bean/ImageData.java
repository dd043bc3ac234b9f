/*
 * Holds one group-notice image as either a local File or a remote URL. Each constructor sets only
 * one of the two, and the class is Serializable so it can be passed along.
 */
package com.zallevan.virsical.activity.message.groupnotice.bean;

import com.zallevan.virsical.util.StringUtil;

import java.io.File;
import java.io.Serializable;

public class ImageData implements Serializable {

    private static final long serialVersionUID = -3086667144767893501L;

    private File file;
    private String url;

    public ImageData(File file) {
        this.file = file;
    }

    public ImageData(String url) {
        this.url = url;
    }

    /**
     * True only when the URL is blank and a file is set, so a value holding both counts as remote.
     */
    public boolean isLocalFile() {
        return StringUtil.isBlank(url) && file != null;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Taking an ImageData overloads Object.equals rather than overriding it; two values match on
     * equal non-null files first, otherwise on equal non-null URLs.
     */
    public boolean equals(ImageData obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getFile() != null && getFile() != null && obj.getFile().equals(getFile())) {
            return true;
        } else if (obj.getUrl() != null && getUrl() != null && obj.getUrl().equals(getUrl())) {
            return true;
        } else {
            return false;
        }
    }
}
