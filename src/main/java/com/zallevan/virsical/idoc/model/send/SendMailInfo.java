package com.zallevan.virsical.idoc.model.send;

public class SendMailInfo {

    private String recipients;
    private String docIds;
    private String docName;

    public SendMailInfo(String recipients, String docIds, String docName) {
        this.recipients = recipients;
        this.docIds = docIds;
        this.docName = docName;
    }
}
