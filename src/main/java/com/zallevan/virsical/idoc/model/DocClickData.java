package com.zallevan.virsical.idoc.model;

public class DocClickData {

    private String docId;
    private String categoryId;
    private String token;

    public DocClickData(String docId, String categoryId, String token) {
        this.docId = docId;
        this.categoryId = categoryId;
        this.token = token;
    }
}
