package com.zallevan.virsical.mydownload.cons;

/**
 * HTTP header names used by the download and upload runnables.
 */
public enum HttpConnPars {
    REFERER("Referer");

    public final String content;

    HttpConnPars(String content) {
        this.content = content;
    }
}
