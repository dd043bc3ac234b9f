/*
 * Serializable record used for both document and category entries: display name and type,
 * thumbnail, file and download URLs, numeric ids, a selection flag, size, and download progress
 * and status. Every field is a plain get/set pair, except that getDocPreviewType derives the icon
 * type from the download URL. Lists of these objects travel inside the category, undownloaded and
 * zip result wrappers.
 */
package com.zallevan.virsical.idoc.model;

import com.zallevan.virsical.util.StringUtil;

import java.io.Serializable;

/**
 * 文档实体类对象
 *
 */
public class DocInfo implements Serializable {
    /**
     * 文档名 标题
     */
    private String name;
    /**
     * 文档类型
     */
    private String type;
    /**
     * 文档文件缩略地址
     */
    private String docThumbUrl;
    /**
     * 文档文件地址
     */
    private String docUrl;
    /**
     * 文档所识别的信息类型
     */
    private String docType;
    private int cId;
    private int dId;
    /**
     * 是否选中
     */
    private boolean isChecked = false;
    /**
     * 用于计算 信息源文件大小
     */
    private int docSize;

    private int progress;

    private int status;

    private String docDownUrl;

    /**
     * A non-blank value here switches getDocPreviewType to PDF.
     */
    public String getDocDownUrl() {
        return docDownUrl;
    }

    public void setDocDownUrl(String docDownUrl) {
        this.docDownUrl = docDownUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocThumbUrl() {
        return docThumbUrl;
    }

    public void setDocThumbUrl(String docThumbUrl) {
        this.docThumbUrl = docThumbUrl;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getDocType() {
        return docType;
    }

    //获取展示文件图标时类型
    public String getDocPreviewType() {
        // A non-blank download URL forces PDF whatever docType holds; e.g. docDownUrl "/f/1" with
        // docType "DOC" yields "PDF", while a blank docDownUrl returns docType unchanged.
        if (StringUtil.isNotBlank(docDownUrl)) {
            return "PDF";
        } else {
            return docType;
        }
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public int getDocSize() {
        return docSize;
    }

    public void setDocSize(int docSize) {
        this.docSize = docSize;
    }

    public int getdId() {
        return dId;
    }

    public void setdId(int dId) {
        this.dId = dId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
