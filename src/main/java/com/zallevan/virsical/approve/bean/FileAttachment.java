package com.zallevan.virsical.approve.bean;

import java.io.Serializable;

public class FileAttachment implements Serializable {

    private String docName;
    private String url;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
