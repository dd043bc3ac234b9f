package com.zallevan.virsical.model;

/**
 * One followed public account with its latest article and unread count.
 */
public class PublicAccountMsgList {

    private int id;
    private String account;
    private String name;
    private int type;
    private String icon;
    private int mesCount;
    private String article;
    private long date;

    public int getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public int getMesCount() {
        return mesCount;
    }

    public void setMesCount(int mesCount) {
        this.mesCount = mesCount;
    }

    public String getArticle() {
        return article;
    }

    public long getDate() {
        return date;
    }
}
